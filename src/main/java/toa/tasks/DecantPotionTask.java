package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Decanting potions", priority = 1000, blocking = true)
public class DecantPotionTask extends ToaTask {

	@Inject
	protected DecantPotionTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		Item vial = Inventory.getFirst(strings[0]);
		if (isNotNull(vial)) {
			vial.interact(strings[1]);
			return constants[0] != 0;
		}

		Set<String> potionTypes = Inventory.getAll(item -> item.getName().contains(strings[7])).stream()
				.filter(item -> item.hasAction(strings[6]))
				.map(item -> item.getName().split(strings[5])[constants[1]].trim())
				.collect(Collectors.toSet());

		for (String type : potionTypes) {
			if (decantMatching(type)) {
				return constants[0] != 0;
			}
		}
		return constants[1] != 0;
	}

	private boolean decantMatching(String type) {
		List<Item> matchingPotions = Inventory.getAll(potion ->
				isNull(CounterKey.fromItemId(potion.getId()))
						&& potion.getName().contains(type)
						&& !potion.getName().contains(strings[4]));

		if (isAtMost(matchingPotions.size(), constants[0])) {
			return constants[1] != 0;
		}

		// Use the potion with the fewest doses on the one with the most
		Item fromPotion = matchingPotions.stream()
				.min(Comparator.comparingInt(p -> parseDose(p.getName())))
				.orElse(null);

		Item targetPotion = matchingPotions.stream()
				.filter(p -> notSame(p, fromPotion))
				.max(Comparator.comparingInt(p -> parseDose(p.getName())))
				.orElse(null);

		if (isNull(targetPotion)) {
			return constants[1] != 0;
		}

		fromPotion.useOn(targetPotion);
		return constants[0] != 0;
	}

	private int parseDose(String name) {
		String[] split = name.split(strings[2]);
		split = split[constants[0]].split(strings[3]);
		return Integer.parseInt(split[constants[1]]);
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isAtMost(int a, int b) {
		return a <= b;
	}

	private static boolean notSame(Object a, Object b) {
		return a != b;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static int[] constants;
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	private static String decryptWithDigest(String data, String key) {
		try {
			byte[] dataBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");

			cipher.init(constants[2], secretKey);

			byte[] decryptedBytes = cipher.doFinal(dataBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String data, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKey);
			byte[] dataBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(dataBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initStrings() {
		strings = new String[constants[8]];
		strings[0] = decryptDes("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptWithDigest("", "");
		strings[3] = decryptWithDigest("", "");
		strings[4] = decryptWithDigest("", "");
		strings[5] = decryptWithDigest("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decryptWithDigest("", "");
	}

	private static void initConstants() {
		constants = new int[9];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
	}
}
