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
		if (!isActive())
		{
			return false;
		}

		if (Players.getLocal().isMoving())
		{
			onMoving();
		}

		PuzzleLayout layout = getLayout();
		if (isNull(layout))
		{
			return false;
		}

		// The tile after the one the player stands on, wrapping around the path
		WorldPoint nextTile = null;
		for (int i = intConsts[0]; lessThan(i, layout.getPath().size()); i++)
		{
			WorldPoint playerLocation = Players.getLocal().getWorldLocation();
			WorldPoint pathTile =  toWorldPoint(layout.getPath().get(i));
			if (pathTile.equals(playerLocation))
			{
				int nextIndex = ((i + intConsts[1]) % layout.getPath().size());
				nextTile = toWorldPoint(layout.getPath().get(nextIndex));
				break;
			}
		}

		NPC npc = getBoss();
		if (!isTargetable(npc))
		{
			WorldPoint nextAttackTile = getNextAttack().resolve(client);
			npc = NPCs.getNearest(nextAttackTile, strConsts[0]);
		}

		if (isNull(npc))
		{
			return false;
		}


		WorldPoint playerTile = Players.getLocal().getWorldLocation();
		for (Point point : layout.getAttackTiles())
		{
			WorldPoint attackTile = toWorldPoint(point);
			if (playerTile.equals(attackTile))
			{
				npc.interact(strConsts[1]);
			}
		}

		if (isNull(nextTile) && !Players.getLocal().isMoving())
		{
			WorldPoint pathStart = toWorldPoint(layout.getPath().get(intConsts[0]));
			walkTo(pathStart);
			return true;
		}


		if (greaterThan(getBoss().getWorldArea().distanceTo(Players.getLocal()), MAX_DIST))
		{
			return false;
		}

		if (isNull(nextTile))
		{
			return false;
		}

		Movement.setDestination(nextTile);
		return true;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getStyleConfig()
	{
		if (!isTargetable(getBoss()))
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
	private static boolean isNull(Object obj) {return obj == null; }
	private static boolean greaterThan(int nr1, int nr2) { return nr1 > nr2; }
	private static boolean lessThan(int nr1, int nr2) { return nr1 < nr2; }
}
