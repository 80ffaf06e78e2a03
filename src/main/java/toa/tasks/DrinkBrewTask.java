package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking brew", priority = 100)
public class DrinkBrewTask extends ToaTask
{
	// Decoded once when the class is loaded
	private static final String[] STRINGS = {
		decryptDes14("ugk/8hcxtQU=", "tYnBl"),
		decryptBlowfish("Y17WIGzrSPU=", "tQmPu")
	};
	
	private final BankItemTracker itemTracker;
	private final SquireAutoTOA autoToa;
	
	@Inject
	protected DrinkBrewTask(Client client, BankItemTracker itemTracker, SquireAutoTOA autoToa)
	{
		super(client);
		
		this.itemTracker = itemTracker;
		this.autoToa = autoToa;
	}
	
	@Override
	public boolean run()
	{
		if (autoToa.getVisible())
		{
			return false;
		}
		
		Item brew = Inventory.getFirst(i -> CounterKey.NECTAR.matches(i.getId()) || i.getName().contains(STRINGS[1]));
		
		if (brew == null)
			return false;
		
		if (!checkInstanceState())
		{
			Item weapon = Inventory.getFirst(27291);
			
			if (weapon != null && Combat.getSpecEnergy() > 70 && Combat.getCurrentHealth() > 40)
			{
				return false;
			}
		}
		
		final boolean needsBrew = hasNearbyNpc() && !(Combat.getCurrentHealth() >= 80) || itemTracker.shouldAttack();
		
		if (!itemTracker.isIdle() || !needsBrew)
			return false;
		
		brew.interact(STRINGS[0]);
		itemTracker.markResetTick();
		
		return true;
	}
	
	private static String decryptDes14(String encrypted, String key) {
		try {
			// Create a key object
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] desKey = Arrays.copyOf(keyBytes, 8);
			SecretKeySpec keySpec = new SecretKeySpec(desKey, "DES");
			
			// Initialize the cipher
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			
			// Decrypt the message
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptBlowfish(String encrypted, String key) {
		try {
			// Create a key object
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
			
			// Initialize the cipher
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			
			// Decrypt the message
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
