package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class CrackScarabTask extends ToaTask {
	private final BankItemTracker itemTracker;
	private final SquireAutoTOA toa;
	private int lastScarabTick;
	@Inject
	protected CrackScarabTask(Client client, BankItemTracker itemTracker, SquireAutoTOA toa) {
		super(client);
		this.itemTracker = itemTracker;
		this.toa = toa;
	}

	@Override
	public boolean run() {
		if (client.getTickCount() - lastScarabTick < intConstants[0])
			return intConstants[1] != 0;
		if (Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER) < intConstants[2])
			return intConstants[1] != 0;
		Item crystalScarab = Inventory.getFirst(i -> CounterKey.BLESSED_CRYSTAL_SCARAB.matches(i.getId()));
		if (crystalScarab == null)
			return intConstants[1] != 0;
		crystalScarab.interact(stringConstants[intConstants[1]]);
		lastScarabTick = client.getTickCount();
		return intConstants[3] != 0;
	}
	private static int[] intConstants;
	private static String stringConstants[];
	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[5];
		intConstants[0] = 180 ^ 156;
		intConstants[1] = (206 ^ 177 ^ (139 ^ 164)) & ~(60 + 20);
		intConstants[2] = 212 ^ 148 ^ (178 ^ 248);
		intConstants[3] = " ".length();
		intConstants[4] = "  ".length();
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[1]] = decryptBlowfish("",
				"");
	}

	private static String decryptBlowfish(String input, String key) {
		try {
			final MessageDigest sha = MessageDigest.getInstance(new String());
			final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}
}
