package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 100)
public class DrinkStaminaTask extends ToaTask {
    private static String[] strings;
	private static int[] constants;

	private static boolean isGreater(int left, int right) {
		if (left <= right) {
			return false;
		}
		return true;
	}

	private static void initConstants3() {
		constants = new int[5];
		constants[0] = (5 ^ 0x21 ^ (0x68 ^ 0x5c)) & (46 + 63 - 96 + 114 ^ (0x1e ^ 0x71) ^ -" ".length());
		constants[1] = -(~0x4929 & 0x4bff) & (~0 & 0x3add);
		constants[2] = 0xB6 ^ 0xBC;
		constants[3] = " ".length();
		constants[4] = "  ".length();
	}

	private static boolean isPositive(int value) {
		if (value <= 0) {
			return false;
		}
		return true;
	}

	private static boolean isNull(Object object) {
		if (object != null) {
			return false;
		}
		return true;
	}

	static {
		initConstants3();
		initStrings12();
	}

	@Inject
	protected DrinkStaminaTask(Client client) {
		super(client);
	}

	private static boolean isLess(int left, int right) {
		if (left >= right) {
			return false;
		}
		return true;
	}

	private static void initStrings12() {
		strings = new String[constants[4]];
		strings[constants[0]] = decryptAes5("", "");
		strings[constants[3]] = decodeXor6("", "");
	}

	public boolean run() {
		if (Movement.isStaminaBoosted()) {
			return (constants[0] & 1) != 0;
		}
		if (isPositive(Vars.getBit(constants[1]))) {
			return (constants[0] & 1) != 0;
		}
		Item potion = Inventory.getFirst(item -> item.getName().startsWith(strings[constants[3]]));
		if (isNull(potion)) {
			return (constants[0] & 1) != 0;
		}
		// Only drink once run energy has dropped low enough
		if (isGreater(Movement.getRunEnergy(), constants[2])) {
			return (constants[0] & 1) != 0;
		}
		potion.interact(strings[constants[0]]);
		return " ".length() != 0;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor6(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = constants[0];
		char[] chars = encoded.toCharArray();
		int j = chars.length;
		int k = constants[0];
		while (isLess(k, j)) {
			char c = chars[k];
			builder.append((char) (c ^ keyChars[i % keyChars.length]));
			"".length();
			i++;
			k++;
			"".length();
			if (-" ".length() == ((0x60 ^ 0x50 ^ (0x4D ^ 0x58)) & (133 + 100 - 191 + 104
					^ 41 + 77 - 8 + 73 ^ -" ".length()))) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	// Decrypts a Base64 cipher text with a key derived from the digest of the given key string
	private static String decryptAes5(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[4], keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
}
