package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class AkkhaDpsSkipTask extends AkkhaTaskBase
{

	private int retryCount;
	private boolean skipFlag;
	private static final int SPEC_ANIMATION;
	private static int[] intConsts;
	private static final int SHADOW_ID;
	private static String[] strConsts;

	static {
		initIntConsts();
		initStrConsts();
		SHADOW_ID = intConsts[2];
		SPEC_ANIMATION = intConsts[5];
	}

	@Inject
	protected AkkhaDpsSkipTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		ElementalAttack next = getNextAttack();
		if (isNull(next))
		{
			return false;
		}

		WorldPoint nextAttackTile = next.resolve(client);
		NPC akkha = NPCs.getNearest(nextAttackTile, npc -> npc.getName().equals(strConsts[0]) && lessThan(npc.getWorldLocation().distanceTo(nextAttackTile), intConsts[6]));
		if (!isNotNull(akkha) || akkha.isDead())
		{
			return false;
		}

		NPC shadowAkkha = NPCs.getNearest(SHADOW_ID);
		if (!isNotNull(shadowAkkha) || intEquals(shadowAkkha.getHealthRatio(), intConsts[3]))
		{
			return false;
		}

		if (isNull(getBoss()))
		{
			return false;
		}
		if (lessThan(shadowAkkha.getHealthRatio() + intConsts[4], shadowAkkha.getHealthScale())
				&& intNotEquals(akkha.getAnimation(), SPEC_ANIMATION) )
		{
			return false;
		}

		WorldArea area = akkha.getWorldArea();
		WorldPoint nearestTile = area.toWorldPointList().stream().min(Comparator.comparingDouble(c -> c.distanceTo2DHypotenuse(nextAttackTile))).orElse(null);
		if (isNull(nearestTile))
		{
			return false;
		}
		WorldPoint farthestTile = area.toWorldPointList().stream().max(Comparator.comparingDouble(c -> c.distanceTo2DHypotenuse(nextAttackTile))).orElse(null);
		if (isNull(farthestTile))
		{
			return false;
		}
		WorldPoint destination = nearestTile;

		// Past the first animation frame, go to the far side of Akkha instead
		if (greaterThan(akkha.getAnimationFrame(), intConsts[1]))
		{
			destination = farthestTile;
		}
		Movement.setDestination(destination);

		return true;
	}


	private static void initIntConsts() {
		intConsts = new int[7];
		intConsts[0] = (0x7A ^ 0x3E) & (0x54 ^ 0x10 ^ -1) & (0xE ^ 0x4D ^ (0x10 ^ 0x53 ^ -1));
		intConsts[1] = 1;
		intConsts[2] = ~0x11C0 & 0x3FDD;
		intConsts[3] = -1;
		intConsts[4] = 0x27 ^ 0x22;
		intConsts[5] = -(~0x1210 & 0x5BDB) & (~0x1004 & 0x7FFF);
		intConsts[6] = 0x50 ^ 0x55 ^ 3;
	}

	private static void initStrConsts() {
		strConsts = new String[1];
		strConsts[0] = xorDecode("", "");
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(); int k = intConsts[0]; char[] enc = encoded.toCharArray(); int l = enc.length; char[] keys = key.toCharArray(); for (int i = intConsts[0]; lessThan(i, l); i++, k++) { sb.append((char)( enc[i] ^ keys[k % keys.length])); }return String.valueOf(sb);
	}
	private static boolean isNull(Object var) {return var == null; }
	private static boolean lessThan(int nr1, int nr2) { return nr1 < nr2; }
	private static boolean isNotNull(Object var) { return var != null; }
	private static boolean greaterThan(int nr1, int nr2) { return nr1 > nr2; }
	private static boolean intEquals(int nr1, int nr2) { return nr1 == nr2; }
	private static boolean intNotEquals(int nr1, int nr2) { return nr1 != nr2; }
}
