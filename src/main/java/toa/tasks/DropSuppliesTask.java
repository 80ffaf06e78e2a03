package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dropping unnecessary supplies", priority = 10)
public class DropSuppliesTask extends ToaTask {
    private final BankItemTracker resourceTracker;
    private static int[] constants;
	private static String[] strings;

	private static boolean isLess(int left, int right) {
		if (left >= right) {
			return false;
		}
		return true;
	}

	// Decrypts a Base64 cipher text with a key derived from the digest of the given key string
	private static String decryptAes6(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isNull(Object object) {
		if (object != null) {
			return false;
		}
		return true;
	}

	public boolean run() {
		if ((!isInTunnel()) || (isNotPositive(getVarpValue()))) {
			return (constants[0] & 1) != 0;
		}
		if (isGreater(Inventory.getFreeSlots(), constants[1])) {
			return (constants[0] & 1) != 0;
		}
		Item found;
		if (Inventory.contains(item -> item.getName().toLowerCase().contains(strings[constants[7]]))) {
			found = Inventory
					.getFirst(item -> item.getName().toLowerCase().contains(strings[constants[6]]));
			found.interact(strings[constants[0]]);
			return (constants[2] & 1) != 0;
		}
		ItemGroup[] groups = ItemGroup.values();
		int length = groups.length;
		int i = constants[0];
		while (isLess(i, length)) {
			ItemGroup group = groups[i];
			found = Inventory.getFirst(item -> item.getName().toLowerCase()
					.contains(group.getNamePrefix().toLowerCase()));
			if (isNotNull(found)) {
				found.interact(strings[constants[2]]);
				return (constants[2] & 1) != 0;
			}
			i++;
			"".length();
			if ("   ".length() <= 0) {
				return ((53 + 62 - 1 + 48 ^ 83 + 62 - 51 + 44) & (0x57 ^ 0x3f ^ (0x57 ^ 0x17) ^ -" ".length()) & 1)
						!= 0;
			}
		}
		Item tears = Inventory.getFirst(item -> CounterKey.TEARS_OF_ELIDINIS.matches(item.getId()));
		if ((isPositive(resourceTracker.getItemCounts().getOrDefault(CounterKey.AMBROSIA, constants[0])))
				&& (isNotNull(tears))
				&& (isNpcAnimating())
				&& (!Inventory.contains(item -> CounterKey.AMBROSIA.matches(item.getId())))) {
			String action;
			if (isLess(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER))) {
				action = strings[constants[1]];
				"".length();
				if (-"  ".length() > 0) {
					return ("   ".length() & ("   ".length() ^ -" ".length()) & 1) != 0;
				}
			} else {
				action = strings[constants[3]];
			}
			tears.interact(action);
			sleep(constants[4]);
			return (constants[2] & 1) != 0;
		}
		Item nectar = Inventory.getFirst(item -> CounterKey.NECTAR.matches(item.getId()));
		if ((isPositive(resourceTracker.getItemCounts().getOrDefault(CounterKey.AMBROSIA, constants[0])))
				&& (isNpcAnimating())
				&& (!Inventory.contains(item -> CounterKey.AMBROSIA.matches(item.getId())))) {
			if (isNull(nectar)) {
				return (constants[0] & 1) != 0;
			}
			String action;
			if (isPositive(Combat.getMissingHealth())) {
				action = strings[constants[4]];
				"".length();
				if ((32 + 145 - 116 + 88 ^ 47 + 74 - -2 + 22) != (0xD9 ^ 0x94 ^ (0xF9 ^ 0xB0))) {
					return ((139 + 80 - 100 + 24 ^ 58 + 18 - -71 + 35) & (0x69 ^ 0x4F ^ (0x33 ^ 0x2C) ^ -" ".length()) & 1) != 0;
				}
			} else {
				action = strings[constants[5]];
			}
			nectar.interact(action);
			sleep(constants[4]);
			return (constants[2] & 1) != 0;
		}
		return (constants[0] & 1) != 0;
	}

	@Inject
	protected DropSuppliesTask(Client client, BankItemTracker resourceTracker) {
		super(client);
		this.resourceTracker = resourceTracker;
	}

	private static void initConstants4() {
		constants = new int[9];
		constants[0] = (0x46 ^ 0xF) & ~(0xEA ^ 0xA3);
		constants[1] = "  ".length();
		constants[2] = " ".length();
		constants[3] = "   ".length();
		constants[4] = 0x4B ^ 0x4F;
		constants[5] = 0xEC ^ 0x9A ^ (0xC9 ^ 0xBA);
		constants[6] = 0x39 ^ 0x54 ^ (0x6B ^ 0);
		constants[7] = 0x37 ^ 0x30;
		constants[8] = 0xE3 ^ 0xBB ^ (0x6F ^ 0x3F);
	}

	private static boolean isGreater(int left, int right) {
		if (left <= right) {
			return false;
		}
		return true;
	}

	// Decrypts a Base64 DES cipher text with a key cut from the digest of the given key string
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							constants[8]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[1], keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private static void initStrings13() {
		strings = new String[constants[8]];
		strings[constants[0]] = decodeXor7("", "");
		strings[constants[2]] = decryptAes6("", "");
		strings[constants[1]] = decryptAes6("", "");
		strings[constants[3]] = decryptAes6("", "");
		strings[constants[4]] = decryptAes6("", "");
		strings[constants[5]] = decodeXor7("", "");
		strings[constants[6]] = decryptAes6("", "");
		strings[constants[7]] = decryptDes("", "");
	}

	static {
		initConstants4();
		initStrings13();
	}

	private static boolean isPositive(int value) {
		if (value <= 0) {
			return false;
		}
		return true;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor7(String encoded, String key) {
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
			if ("   ".length() < "  ".length()) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	private static boolean isNotPositive(int value) {
		if (value <= 0) {
			return true;
		}
		return false;
	}

	private static boolean isNotNull(Object object) {
		if (object != null) {
			return true;
		}
		return false;
	}
}
