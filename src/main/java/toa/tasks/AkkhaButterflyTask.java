package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Akkha (Butterfly)")
public class AkkhaButterflyTask extends AkkhaTaskBase
{

	@Inject
	protected AkkhaButterflyTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	private static final int MAX_DIST = 2;
	private int stepIndex = intConsts[0];

	@Override
	public boolean execute()
	{
		if (isZero(isActive()? 1 : 0))
		{
			return false;
		}

		if (isNonZero(Players.getLocal().isMoving()? 1 : 0))
		{
			onMoving();
		}

		PuzzleLayout layout = getLayout();
		if (isNull(layout))
		{
			return false;
		}

		// The tile after the one the player stands on, wrapping around the path
		WorldPoint tilePoint = null;
		for (int i = intConsts[0]; lessThan(i, layout.getPath().size()); i++)
		{
			WorldPoint playerLocation = Players.getLocal().getWorldLocation();
			WorldPoint ptLocation =  toWorldPoint((Point) layout.getPath().get(i));
			if (isNonZero(ptLocation.equals(playerLocation)? 1 : 0))
			{
				int next = ((i + intConsts[1]) % layout.getPath().size());
				tilePoint = toWorldPoint((Point) layout.getPath().get(next));
				break;
			}
		}

		NPC npc = getBoss();
		if (isZero(isTargetable(npc)? 1 : 0))
		{
			WorldPoint pt = getNextAttack().resolve(client);
			npc = NPCs.getNearest(pt, strConsts[0]);
		}

		if (isNull(npc))
		{
			return false;
		}


		WorldPoint player = Players.getLocal().getWorldLocation();
		for (Object point : layout.getAttackTiles())
		{
			WorldPoint pt2 = toWorldPoint((Point) point);
			if (isNonZero(player.equals(pt2)? 1 : 0 ))
			{
				npc.interact(strConsts[1]);
			}
		}

		if (isNull(tilePoint) && isZero(Players.getLocal().isMoving()? 1 : 0))
		{
			WorldPoint pointNotInSet = toWorldPoint((Point) layout.getPath().get(intConsts[0]));
			walkTo(pointNotInSet);
			return true;
		}


		if (greaterThan(getBoss().getWorldArea().distanceTo(Players.getLocal()), MAX_DIST))
		{
			return false;
		}

		if (isNull(tilePoint))
		{
			return false;
		}

		Movement.setDestination(tilePoint);
		return true;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getStyleConfig()
	{
		if (isZero(isTargetable(getBoss())? 1 : 0))
		{
			return config.shadowAttackStyle();
		}

		return super.getStyleConfig();
	}


	private static int[] intConsts;

	private static String[] strConsts;

	static {
		initIntConsts();
		initStrConsts();
	}

	private static void initIntConsts() {
		intConsts = new int[3];
		intConsts[0] = (0x64 ^ 0x45) & (0xE7 ^ 0xC6 ^ -1);
		intConsts[1] = 1;
		intConsts[2] = 2;
	}

	private static void initStrConsts() {
		strConsts = new String[2];
		strConsts[0] = decryptDes("", "");
		strConsts[1] = xorDecode("", "");
	}
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(); int k = intConsts[0]; char[] enc = encoded.toCharArray(); int l = enc.length; char[] keys = key.toCharArray(); for (int i = intConsts[0]; lessThan(i, l); i++, k++) { sb.append((char)( enc[i] ^ keys[k % keys.length])); }return String.valueOf(sb);
	}
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConsts[2], spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	private static boolean isZero(int nr) { return nr == 0; }
	private static boolean isNull(Object obj) {return obj == null; }
	private static boolean isNonZero(int nr) { return nr != 0; }
	private static boolean greaterThan(int nr1, int nr2) { return nr1 > nr2; }
	private static boolean lessThan(int nr1, int nr2) { return nr1 < nr2; }
}
