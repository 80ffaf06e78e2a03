package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing match puzzle", priority = 50, blocking = true)
public class MatchPuzzleTask extends WardenPhaseTask
{
	@Inject
	protected MatchPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState)
	{
		super(client, gearSwapper, config, phaseState);
	}

	@Override
	public boolean execute()
	{
		GroundObject target = findTargetObject();

		if (isNull(target))
		{
			return false;
		}

		target.interact(stringTable[intTable[0]]);

		return true;
	}

	@Override
	public int getTargetX()
	{
		GroundObject target = findTargetObject();

		return isNull(target) ? intTable[1] : target.getWorldX();
	}

	@Override
	public boolean hasReachableTarget()
	{
		return TileObjects.getAll(stringTable[intTable[1]]).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public boolean isComplete()
	{
		return findTargetObject() == null;
	}

	public GroundObject findTargetObject()
	{
		final String action = stringTable[intTable[2]];

		TileObject target = TileObjects.getAll((o) -> o.hasAction(action))
				.stream()
				.min(Comparator.comparingInt(TileObject::getId).thenComparingInt((o) -> o.getWorldLocation().distanceTo(Players.getLocal())))
				.orElse(null);

		return isNonZero(target instanceof GroundObject ? intTable[0] : intTable[1]) ? (GroundObject) target : null;
	}

	private static String[] stringTable;
	private static int[] intTable;

	static
	{
		initIntTable();
		initStringTable();
	}

	private static void initStringTable()
	{
		stringTable = new String[intTable[3]];
		stringTable[intTable[1]] = decrypt("", "");
		stringTable[intTable[0]] = xorDecode("", "");
		stringTable[intTable[2]] = xorDecode("", "");
	}

	private static void initIntTable()
	{
		intTable = new int[4];
		intTable[0] = 1;
		intTable[1] = 0;
		intTable[2] = 2;
		intTable[3] = 3;
	}

	private static String decrypt(String ciphertext, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[1];

		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int k = intTable[1]; isLess(k, length); k++)
		{
			char c = chars[k];
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(sb);
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isLess(int left, int right)
	{
		return left < right;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}
}
