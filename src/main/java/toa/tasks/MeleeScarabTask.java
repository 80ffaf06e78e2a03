package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
@Singleton
public class MeleeScarabTask extends SwarmTask
{
	private boolean useMelee;

	@Override
	protected boolean executeTick()
	{
		NPC scarab = NPCs.getNearest(e ->
			List.of(stringConstants[2], stringConstants[3])
				.contains(e.getName()) &&
				!e.isDead()
		);

		if(scarab == null) return intConstants[0] != 0;

		useMelee = scarab.getName().equals(stringConstants[0]);

		if(!Reachable.isInteractable(scarab))
		{
			// an unreachable scarab is only attacked when the gear holds this item
			boolean hasShadow = intConstants[0] != 0;
			for(int id : gearSwapper.getSetupIds(getGearSetups()))
			{
				if(id == intConstants[1])
				{
					hasShadow = intConstants[2] != 0;
				}
			}

			if(!hasShadow) {
				return intConstants[0] != 0;
			}
		}

		Actor interacting = Players.getLocal().getInteracting();
		if(interacting != null && interacting.equals(scarab))
		{
			return intConstants[2] != 0;
		}

		Set<WorldPoint> graphicsTiles = getGraphicsTiles();
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		if(!graphicsTiles.isEmpty() && (graphicsTiles.contains(playerLocation) || !scarab.getWorldArea().isInMeleeDistance(playerLocation)))
		{
			return intConstants[2] != 0;
		}

		equipGear();

		scarab.interact(stringConstants[intConstants[2]]);
		return intConstants[2] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetups()
	{
		if (useMelee) {
			return configHolder.kephriMelee();
		}
		return configHolder.kephriRanger();
	}

	@Inject
	protected MeleeScarabTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config, null);
	}
	
	/* ============ Constant pool ============ */
	private static int[] intConstants;
	private static String[] stringConstants;
	
	static {
		initInts();
		initStrings();
	}
	
	private static void initInts() {
		intConstants = new int[7];
		intConstants[0] = false ? 1 : 0;
		intConstants[1] = 0x6a8b;
		intConstants[2] = true ? 1 : 0;
		intConstants[3] = 2;
		intConstants[4] = 2+1;
		intConstants[5] = 2+2;
		intConstants[6] = 5+3;
	}
	
	private static void initStrings() {
		stringConstants = new String[intConstants[5]];
		stringConstants[0] = decryptDes(
			"",
			""
		);
		stringConstants[1] = decryptDes(
			"",
			""
		);
		stringConstants[2] = decodeXor(
			"",
			""
		);
		stringConstants[3] = decodeXor(
			"",
			""
		);
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, intConstants[6]);
			
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			
			Cipher decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
			
			return new String(decryptCipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private static String decodeXor(String s, String k) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder b = new StringBuilder();
		char[] key = k.toCharArray();

		/* For the keypos*/
		int l = 0;

		for(char c : s.toCharArray())
			b.append((char) (c ^ key[l++ % key.length]));

		return String.valueOf(b);
	}
	
}
