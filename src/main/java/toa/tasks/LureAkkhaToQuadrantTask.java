package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Luring Akkha to Quadrant"
)
public class LureAkkhaToQuadrantTask extends AkkhaTaskBase {
	private static int[] ints;
	private static String[] strings;

	// Base64-decodes the value and XORs it with the repeating key.
	private static String decodeXor(String val, final String key) {
		val = new String(Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = ints[0];
		for(char c : val.toCharArray()) {
			sb.append(((char)(c ^ keyChars[index % keyChars.length])));
			++index;
		}
		return String.valueOf(sb);
	}

	private final SquireAutoTOA autoTOA;
	private final ActionTracker akkhaTracker;

	@Inject
	protected LureAkkhaToQuadrantTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config, final ActionTracker akkhaTracker, final SquireAutoTOA autoTOA) {
		super(client, gearSwapper, config);
		this.akkhaTracker = akkhaTracker;
		this.autoTOA = autoTOA;
	}

	@Override
	public boolean execute() {
		if(this.isActive()) {
			return ints[0] != 0;
		}
		List<NPC> npcs = this.akkhaTracker.getTrackedNpcs();
		NPC target = this.getBoss();
		if(target == null) {
			return ints[0] != 0;
		}
		if(this.isTargetable(target) && npcs.size() == ints[1] || this.autoTOA.getActive()) {
			return ints[0] != 0;
		}
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		WorldArea area = playerLocation.createWorldArea(ints[2]);
		// Farthest walkable tile that still keeps a distance from the nearest matching NPC
		WorldPoint destination = area.toWorldPointList().stream().filter(point -> {
				NPC nearest = this.findNearestNpc(point);
				return nearest != null && nearest.distanceTo(point) > ints[2];
			}).filter(point -> Reachable.isWalkable(point.getWorldLocation())).max(Comparator.comparingDouble((point -> 
				point.getWorldLocation().distanceToHypotenuse(this.findNearestNpc(point.getWorldLocation()).getWorldLocation())
			))).orElse(null);
		if(destination == null) {
			return ints[0] != 0;
		}
		int minDistance;
		if(this.isTargetable(target)) {
			minDistance = ints[1];
		}
		else {
			minDistance = ints[3];
		}
		if(this.isTargetable(target) && target.distanceTo(playerLocation) > ints[4] && this.config.keepBack()) {
			Movement.setDestination(target.getWorldLocation());
			return ints[3] != 0;
		}
		if(playerLocation.distanceTo(destination.getWorldLocation()) < minDistance) {
			return ints[0] != 0;
		}
		if(this.akkhaTracker.isActive() && npcs.stream().allMatch(npc -> npc.getAnimation() == ints[5])) {
			return ints[3] != 0;
		}
		this.autoTOA.setAutoRun(ints[0] != 0);
		this.walkTo(destination.getWorldLocation());
		return ints[3] != 0;
	}

	private NPC findNearestNpc(final WorldPoint worldPoint) {
		return NPCs.getNearest(worldPoint, new String[]{strings[ints[0]]});
	}

	private static void initInts() {
		ints = new int[6];
		ints[0] = 0;
		ints[1] = 4;
		ints[2] = 10;
		ints[3] = 1;
		ints[4] = 3;
		ints[5] = -1;
	}

	private static void initStrings() {
		strings = new String[ints[3]];
		strings[ints[0]] = LureAkkhaToQuadrantTask.decodeXor("", "");
	}

	static {
		initInts();
		initStrings();
	}
}
