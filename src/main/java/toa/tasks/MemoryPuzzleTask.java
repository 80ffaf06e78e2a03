package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class MemoryPuzzleTask extends AkkhaTaskBase
{
	private final ActionTracker akkhaTracker;

	@Inject
	protected MemoryPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, ActionTracker akkhaTracker)
	{
		super(client, gearSwapper, config);
		this.akkhaTracker = akkhaTracker;
	}

	@Override
	public boolean execute()
	{

		if (getBoss() != null)
		{
			return false;
		}

		Queue<ElementalAttack> queue = akkhaTracker.getActionQueue();
		if (queue.isEmpty())
		{
			return false;
		}

		WorldPoint next = queue.peek().resolve(client);
		if (next == null)
		{
			return false;
		}


		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		if (next.distanceTo(playerLocation) <= 1)
		{
			List<NPC> walkedOn = NPCs.getAll(n -> n.getName() != null && n.getName().toLowerCase().contains(strConsts[1]) && n.getWorldLocation().equals(playerLocation));
			// Wait while no matching NPC shares the player's tile
			if (walkedOn.isEmpty())
			{
				return true;
			}
		}

		if (!Movement.isRunEnabled())
		{
			Movement.toggleRun();
		}

		try {
			walkTo(next);
		}
		catch (NullPointerException e)
		{
			Log.info(strConsts[0]);
			e.printStackTrace();
			Movement.setDestination(next);
		}

		return true;
	}

	@Override
	public void reset()
	{
		akkhaTracker.getActionQueue().clear();
	}




	private static int[] intConsts;

	private static String[] strConsts;

	static {
		initIntConsts();
		initStrConsts();
	}

	private static void initIntConsts() {
		intConsts = new int[4];
		intConsts[0] = (54 + 123 - 146 + 105 ^ 121 + 145 - 250 + 139) & (74 + 126 - 132 + 63 ^ 41 + 79 - 30 + 54 ^ -1);
		intConsts[1] = 1;
		intConsts[2] = 2;
		intConsts[3] = 121 ^ 113;
	}

	private static void initStrConsts() {
		strConsts = new String[2];
		strConsts[0] = xorDecode("", "");
		strConsts[1] = decryptDes("", "");
	}
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(); int k = intConsts[0]; char[] enc = encoded.toCharArray(); int l = enc.length; char[] keys = key.toCharArray(); for (int i = intConsts[0]; lessThan(i, l); i++, k++) { sb.append((char)( enc[i] ^ keys[k % keys.length])); }return String.valueOf(sb);
	}
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConsts[3]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConsts[2], spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	private static boolean lessThan(int nr1, int nr2) { return nr1 < nr2; }

}
