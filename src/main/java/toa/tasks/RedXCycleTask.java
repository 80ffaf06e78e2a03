package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Red X Cycle",
    priority = 50,
    register = true
)
public class RedXCycleTask extends BaseTask {
    private static String[] _INIT;

    private static int[] _INIT_VALS;

    static {
        __INIT_INT_VALS_();
        __INIT_STRS_();
    }

    private int lastInteractTick;
    private int lastAnimationTick;
    private int cooldownUntilTick;

    @Override
    public boolean checkReady() {
        if (!configHolder.redX()) return false;
        NPC npc = findNearestNpc();
        if (npc == null)
            return false;

        Set<WorldPoint> greenSquares = getGraphicsPoints();
        Player player = Players.getLocal();
        boolean shouldFinishCycle = client.getTickCount() == cooldownUntilTick;

        if (shouldFinishCycle) {
            WorldPoint npcCenter = npc.getWorldArea().getCenter();
            WorldPoint goalPoint = npcCenter
                .createWorldArea(_INIT_VALS[2])
                .toWorldPointList()
                .stream()
                // only the diagonal tiles around the center
                .filter(wp -> Math.abs(wp.getWorldX() - npcCenter.getWorldX()) == _INIT_VALS[2]
                    && Math.abs(wp.getWorldY() - npcCenter.getWorldY()) == _INIT_VALS[2])
                .filter(Reachable::isWalkable)
                .filter(wp -> !greenSquares.contains(wp))
                .min(Comparator.comparingInt(wp -> wp.distanceTo(player)))
                .orElse(null);
            if (goalPoint == null)
                return false;

            if (!Movement.isRunEnabled())
                Movement.toggleRun();
            Movement.setDestination(goalPoint);
            return true;
        }

        if (npc.getAnimation() == _INIT_VALS[3] &&
            cooldownUntilTick < client.getTickCount() &&
            !npc.getWorldArea().contains(player)
        ) {
            lastAnimationTick = client.getTickCount();
            cooldownUntilTick = client.getTickCount() + (getProgressTier() == _INIT_VALS[4]
                ? _INIT_VALS[5] : _INIT_VALS[6]);
        }

        if (client.getTickCount() - lastInteractTick == 0 &&
            getProgressTier() != _INIT_VALS[4]
        ) {
            if (!Movement.isRunEnabled())
                Movement.toggleRun();

            WorldPoint potentialGoalPos1 = toWorldPoint(
                new Point(_INIT_VALS[7],
                    _INIT_VALS[8]));

            WorldPoint potentialGoalPos2 = toWorldPoint(
                new Point(_INIT_VALS[7],
                    _INIT_VALS[9]));

            WorldPoint worldLoc = player.getWorldLocation();
            var distance1 = potentialGoalPos1.distanceTo2DHypotenuse(worldLoc);
            var distance2 = potentialGoalPos2.distanceTo2DHypotenuse(worldLoc);

            var pos = distance1 > distance2 ? potentialGoalPos2 : potentialGoalPos1;
            if (greenSquares.contains(pos))
                return true;
            Movement.setDestination(pos);
            return true;
        }

        if (player.getInteracting() == npc)
            return true;
        equipGear();

        if (npc.getWorldArea().contains(player) &&
            Movement.isRunEnabled() &&
            npc.getId() != _INIT_VALS[10]
        ) {
            Movement.toggleRun();
            lastInteractTick = client.getTickCount() + _INIT_VALS[4];
            npc.interact(_INIT[_INIT_VALS[2]]);
        }

        if (client.getTickCount() - lastInteractTick > _INIT_VALS[11])
            npc.interact(_INIT[_INIT_VALS[5]]);

        return true;
    }

    private Set<WorldPoint> getGraphicsPoints() {
        Set<WorldPoint> greenSquares = new HashSet<>();
        Iterator<GraphicsObject> goIter = client.getGraphicsObjects().iterator();
        while (goIter.hasNext()) {
            GraphicsObject go = goIter.next();
            if (go.getId() != _INIT_VALS[12]) {
                continue;
            }

            greenSquares.add(WorldPoint.fromLocal(client, go.getLocation()));
        }
        return greenSquares;
    }

    @Override
    public boolean interactNearestObject() {
        reset();
        return super.interactNearestObject();
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage ev) {
        if (ev.getMessage().contains(_INIT[_INIT_VALS[1]]))
            reset();
    }

    @Subscribe
    public void onActorDeath(ActorDeath ev) {
        var actor = ev.getActor();
        if (actor == Players.getLocal())
            reset();
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated ev) {
        if (cooldownUntilTick > client.getTickCount())
            return;

        if (ev.getGraphicsObject().getId() == _INIT_VALS[13]) {
            cooldownUntilTick = client.getTickCount() + _INIT_VALS[2];
        }

        if (ev.getGraphicsObject().getId() == _INIT_VALS[14]
            && WorldPoint.fromLocal(client, ev.getGraphicsObject().getLocation())
                .equals(Players.getLocal().getWorldLocation())) {
            cooldownUntilTick = client.getTickCount() + _INIT_VALS[2];
        }
    }

    @Override
    public void reset() {
        cooldownUntilTick = _INIT_VALS[0];
        lastInteractTick = _INIT_VALS[0];
    }

    @Inject
    protected RedXCycleTask(
        Client client, ToaGearSwapper gearSwapper, TOAConfig configHolder) {
        super(client, gearSwapper, configHolder);
    }

    private static void __INIT_INT_VALS_() {
        int idx = 0;
        _INIT_VALS = new int[16];
        _INIT_VALS[idx++] = -1;
        _INIT_VALS[idx++] = 0;
        _INIT_VALS[idx++] = 1;
        _INIT_VALS[idx++] = 9743;
        _INIT_VALS[idx++] = 3;
        _INIT_VALS[idx++] = 2;
        _INIT_VALS[idx++] = 4;
        _INIT_VALS[idx++] = 22;
        _INIT_VALS[idx++] = 36;
        _INIT_VALS[idx++] = 28;
        _INIT_VALS[idx++] = 11780;
        _INIT_VALS[idx++] = 6;
        _INIT_VALS[idx++] = 2250;
        _INIT_VALS[idx++] = 1103;
        _INIT_VALS[idx++] = 1448;
        _INIT_VALS[idx++] = 8;
    }

    private static void __INIT_STRS_() {
        _INIT = new String[_INIT_VALS[4]];
        _INIT[_INIT_VALS[1]] = decryptFullKey("", "");
        _INIT[_INIT_VALS[2]] = decryptFullKey("", "");
        _INIT[_INIT_VALS[5]] = decryptDes("", "");
    }

    // Decodes an encrypted string constant using a DES key derived from the given key text.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), _INIT_VALS[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes an encrypted string constant using the full digest of the key text as key.
    private static String decryptFullKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
