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

@TaskDesc(name = "Applying Silk", priority = 100)
public class ApplySilkTask extends ToaTask {
	private final BankItemTracker itemTracker;
	private final SquireAutoTOA toa;
	private int lastSilkTick;
	@Inject
	protected ApplySilkTask(Client client, BankItemTracker itemTracker, SquireAutoTOA toa) {
		super(client);
		this.itemTracker = itemTracker;
		this.toa = toa;
	}

	@Override
	public boolean run() {
		if (toa.getVisible())
			return intConstants[0] != 0;
		if (!isInTunnel())
			return intConstants[0] != 0;
		if (Combat.getMissingHealth() < intConstants[1] || !itemTracker.isClickReady())
			return intConstants[0] != 0;
		// wait before using silk again
		if (client.getTickCount() - lastSilkTick < intConstants[2])
			return intConstants[0] != 0;
		Item silk = Inventory.getFirst(i -> i.getName().startsWith(stringConstants[intConstants[3]]));
		if (silk != null) {
			silk.interact(stringConstants[intConstants[0]]);
			lastSilkTick = client.getTickCount();
			itemTracker.markClickTick();
			return intConstants[3] != 0;
		}
		return intConstants[0] != 0;
	}
	private static int[] intConstants;
	private static String stringConstants[];
	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[6];
		intConstants[0] = (3 ^ 4) & (~(20 ^ 19));
		intConstants[1] = 88 ^ 68 ^ "  ".length();
		intConstants[2] = 239 ^ 187 ^ (61 ^ 13);
		intConstants[3] = " ".length();
		intConstants[4] = "  ".length();
		intConstants[5] = (52 + 43) ^ 87;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[0]] = decryptDes("",
				"");
		stringConstants[intConstants[3]] = decryptDes("",
				"");
	}

	private static String decryptDes(String input, String key) {
		try {
			final MessageDigest sha = MessageDigest.getInstance(new String());
			final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[5]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}
}
