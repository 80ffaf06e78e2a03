package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Killing annoying egg", priority = 20, register = true, blocking = true)
public class EggKillTask extends SwarmTask
{
	private static final int eggNpcId = 11728;
	private static final Point anchorPoint = new Point(31, 36);

	@Inject
	public EggKillTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean executeTick()
	{
		if (isSwarming() || isSpotAnimated())
		{
			sleep(4);
			return false;
		}

		var eggTile = toWorldPoint(anchorPoint);
		var nearestEgg = NPCs.getAll(n -> n.getName().toLowerCase().contains(decryptWithDigestKey("", "")) && n.hasAction(decodeXor("", "")) && n.getWorldLocation().equals(eggTile) && n.getId() == eggNpcId && !n.isDead())
				.stream().findFirst().orElse(null);
		if (isNull(nearestEgg))
		{
			return false;
		}

		if (!nearestEgg.getWorldArea().offset(2).contains(Players.getLocal()))
		{
			return false;
		}

		var gfxTiles = getGraphicsTiles();
		var nearby = nearestEgg.getWorldArea().offset(1);
		var hasGfx = gfxTiles.stream().anyMatch(wp -> nearestEgg.getWorldArea().offset(1).contains(wp));

		if (hasGfx)
		{
			var targetTile = nearby.toWorldPointList().stream()
					.filter(wp -> wp.toWorldArea().isInMeleeDistance(nearestEgg.getWorldLocation())) // in melee distance
					.filter(wp -> !gfxTiles.contains(wp))
					.findFirst().orElse(null);

			if (isNull(targetTile))
			{
				return false;
			}

			Movement.setDestination(targetTile);
			return false;
		}

		equipGear();
		var staff = Inventory.getFirst(i -> i.getName().toLowerCase().contains(decryptDes("", "")));
		if (isNotNull(staff))
		{
			staff.interact(decryptDes("", ""));
		}
		nearestEgg.interact(decodeXor("", ""));
		return true;
	}

	private static String decryptDes(String cipherText, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] passwordBytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
			passwordBytes = Arrays.copyOf(passwordBytes, 8);
			SecretKeySpec key = new SecretKeySpec(passwordBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decodedBytes = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			byte[] plainTextBytes = cipher.doFinal(decodedBytes);
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String encrypted, String digestKey)
	{
		try
		{
			byte[] digestBytes = MessageDigest.getInstance("").digest(digestKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(digestBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder data = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = 0, keyIndex = 0, charsLength = encoded.toCharArray().length; i < charsLength; i++, keyIndex++) {
			data.append((char) (encoded.toCharArray()[i] ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(data);
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}
}
