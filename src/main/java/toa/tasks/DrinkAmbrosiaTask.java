package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking Ambrosia", priority = 105)
public class DrinkAmbrosiaTask extends ToaTask
{
	// Decoded once when the class is loaded
	private static final String[] STRINGS = { decryptDes13("fexhn4v2GUI=", "YRqga") };
	
	private final BankItemTracker itemTracker;
	private final SquireAutoTOA autoToa;
	
	@Inject
	protected DrinkAmbrosiaTask(Client client, BankItemTracker itemTracker, SquireAutoTOA autoToa)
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
		
		if (!checkInstanceState())
			return false;
		
		if (!itemTracker.isIdle())
			return false;
		
		int healthThreshold = Inventory.contains(p -> CounterKey.NECTAR.matches(p.getId())) ? 20 : 45;
		if (hasNearbyNpc())
			healthThreshold = 50;
		
		if (Combat.getCurrentHealth() > healthThreshold)
			return false;
		
		Item ambrosia = Inventory.getFirst(b -> CounterKey.AMBROSIA.matches(b.getId()));
		
		if (ambrosia == null)
			return false;
		
		ambrosia.interact(STRINGS[0]);
		itemTracker.markResetTick();
		
		return true;
	}
	
	private static String decryptDes13(String encrypted, String key) {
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
	
}
