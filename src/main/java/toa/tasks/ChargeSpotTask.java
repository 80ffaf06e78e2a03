package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        register = true,
        name = "Moving to right spot with charging",
        priority = 100
)
public class ChargeSpotTask extends ObeliskTask {
    private static final int chargeObjectId = 45750;
    private static final Point firstSpot = new Point(34, 34);
    private static final Point secondSpot = new Point(34, 35);

    private boolean reachedSpot = false;
    private static String[] lookupStrings;
    private static int[] constants;

    static {
        initIntConstants();
        initStrings();
    }

    @Inject
    protected ChargeSpotTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    protected boolean isTargetPresent() {
        return constants[1] != 0;
    }

    @Override
    public boolean isPersistent() {
        return constants[0] != 0;
    }

    @Override
    public boolean isObjectNearby() {
        var npc = NPCs.getNearest(o ->
                o.getName().contains(lookupStrings[constants[0]]) &&
                        o.hasAction(new String[] {lookupStrings[constants[1]]})
        );

        return isNull(npc);
    }

    private static boolean isNull(Object j) {
        return j == null;
    }

    @Override
    public boolean execute() {
        WorldPoint toGoTo = toWorldPoint(firstSpot);

        if (reachedSpot && !Players.getLocal().getWorldLocation().equals(toGoTo)) {
            return false;
        }

        // Once the charge object has spawned, move on to the second spot
        if (reachedSpot) {
            toGoTo = toWorldPoint(secondSpot);

            if (Players.getLocal().getWorldLocation().equals(toGoTo)) {
                return false;
            }

            Movement.setDestination(toGoTo);
            return true;
        }

        if (Players.getLocal().getWorldLocation().equals(toGoTo)) {
            return false;
        }


        Movement.setDestination(toGoTo);

        return true;
    }

    @Subscribe
    public void onObjectSpawned(GameObjectSpawned event) {
        if (isEqual(event.getGameObject().getId(), (chargeObjectId))) {
            reachedSpot = constants[1] != 0;
        }
    }

    private static boolean isEqual(int i, int j) {
        return i == j;
    }

    @Subscribe
    public void onActorDeath(ActorDeath event) {
        if (event.getActor().equals(Players.getLocal())) {
            reachedSpot = constants[0] != 0;
        }
    }

    @Override
    public void reset() {
        reachedSpot = constants[0] != 0;
    }
    private static void initIntConstants() {
        constants = new int[7];
        constants[0] = 0x0;
        constants[1] = 0x1;
        constants[2] = 0xb2b6;
        constants[3] = 0x22;
        constants[4] = 0x23;
        constants[5] = 0x2;
        constants[6] = 0x8;
    }
    private static String decodeXor(String str, String k) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = k.toCharArray();
        int ki = constants[0];
        for (char c : str.toCharArray()) {
            sb.append((char) (c ^ key[ki % key.length]));
            ki++;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String passedString, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(passedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static void initStrings() {
        lookupStrings = new String[constants[5]];
        lookupStrings[constants[0]] = decodeXor("", "");
        lookupStrings[constants[1]] = decryptDes("", "");
    }
}
