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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Withdrawing supplies", priority = 5000, blocking = true)
public class WithdrawSuppliesTask extends ToaTask {
	private final BankItemTracker itemTracker;

	@Inject
	protected WithdrawSuppliesTask(Client client, BankItemTracker itemTracker) {
		super(client);
		this.itemTracker = itemTracker;
	}

	@Override
	public boolean run() {
		Item vial = Inventory.getFirst(strings[0]);
		if (isNull(vial)) {
			return constants[1] != 0;
		}

		if (itemTracker.getItemCounts().isEmpty()) {
			vial.interact(strings[1]);
			return constants[0] != 0;
		}

		if (withdrawPotion(CounterKey.SMELLING_SALTS)) {
			return constants[0] != 0;
		}

		if (!isInTunnel()) {
			return constants[1] != 0;
		}

		if (Inventory.isFull() && !Inventory.contains(item -> CounterKey.LIQUID_ADRENALINE.matches(item.getId()))) {
			useItemMatching(item -> {
				if (!item.getName().toLowerCase().contains(strings[5])
						&& !item.getName().toLowerCase().contains(strings[6])
						&& !item.getName().toLowerCase().contains(strings[7]))
				{
					return constants[1] != 0;
				}
				return constants[0] != 0;
			});
		}

		if (isInTunnel() && isGreater(Inventory.getFreeSlots(), constants[0])
				&& Prayers.anyActive()) {
			vial.interact(strings[2]);
		}

		if (withdrawPotion(CounterKey.LIQUID_ADRENALINE)) {
			return constants[0] != 0;
		}

		if (withdrawPotion(CounterKey.AMBROSIA)) {
			return constants[0] != 0;
		}

		if (withdrawPotion(CounterKey.NECTAR)) {
			return constants[0] != 0;
		}

		if (withdrawPotion(CounterKey.SILK_DRESSING)) {
			return constants[0] != 0;
		}

		if (withdrawPotion(CounterKey.TEARS_OF_ELIDINIS)) {
			return constants[0] != 0;
		}

		return constants[1] != 0;
	}

	private boolean withdrawPotion(CounterKey counterKey) {
		Item vial = Inventory.getFirst(strings[3]);
		if (isNull(vial)) {
			return constants[1] != 0;
		}

		if (isNonPositive(itemTracker.getItemCounts().getOrDefault(counterKey, constants[1]))) {
			return constants[1] != 0;
		}

		if (isNull(Inventory.getFirst(item -> counterKey.getItemIds().contains(item.getId())))) {
			if (Inventory.isFull()) {
				return constants[1] != 0;
			}

			if (isPositive(getVarpValue())) {
				return constants[1] != 0;
			}

			if (itemTracker.isBankVisible()) {
				itemTracker.withdrawItem(counterKey);
				return constants[0] != 0;
			}

			vial.interact(strings[4]);
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isLess(int n, int n1) {
		return n < n1;
	}

	private static boolean isGreater(int n, int n1) {
		return n > n1;
	}

	private static boolean isNonPositive(int n) {
		return n <= 0;
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	private static int[] constants;
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	private static String decryptXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] dataChars = data.toCharArray();
		int end = dataChars.length;
		for (int i = constants[1]; isLess(i, end); i++) {
			char c1 = dataChars[i];
			char c2 = keyChars[keyIndex % keyChars.length];
			result.append((char) (c1 ^ c2));
			keyIndex++;
		}
		return String.valueOf(result);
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
		strings[0] = decryptWithDigest("", "");
		strings[1] = decryptXor("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptWithDigest("", "");
		strings[5] = decryptWithDigest("", "");
		strings[6] = decryptWithDigest("", "");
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
