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
	private final BankItemTracker tracker2;

	@Inject
	protected WithdrawSuppliesTask(Client client, BankItemTracker tracker2) {
		super(client);
		this.tracker2 = tracker2;
	}

	@Override
	public boolean run() {
		Item vial = Inventory.getFirst(strings[0]);
		if (isNull(vial)) {
			return constants[1] != 0;
		}

		if (isNonZero(tracker2.getItemCounts().isEmpty() ? 1 : 0)) {
			vial.interact(strings[1]);
			return constants[0] != 0;
		}

		if (isNonZero(withdrawPotion(CounterKey.SMELLING_SALTS) ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isZero(isInTunnel() ? 1 : 0)) {
			return constants[1] != 0;
		}

		if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(item -> CounterKey.LIQUID_ADRENALINE.matches(item.getId())) ? 1 : 0)) {
			useItemMatching(item -> {
				if (isZero(item.getName().toLowerCase().contains(strings[5]) ? 1 : 0)
						&& isZero(item.getName().toLowerCase().contains(strings[6]) ? 1 : 0)
						&& !isNonZero(item.getName().toLowerCase().contains(strings[7]) ? 1 : 0))
				{
					return constants[1] != 0;
				}
				return constants[0] != 0;
			});
		}

		if (isNonZero(isInTunnel() ? 1 : 0) && isGreater(Inventory.getFreeSlots(), constants[0])
				&& isNonZero(Prayers.anyActive() ? 1 : 0)) {
			vial.interact(strings[2]);
		}

		if (isNonZero(withdrawPotion(CounterKey.LIQUID_ADRENALINE) ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isNonZero(withdrawPotion(CounterKey.AMBROSIA) ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isNonZero(withdrawPotion(CounterKey.NECTAR) ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isNonZero(withdrawPotion(CounterKey.SILK_DRESSING) ? 1 : 0)) {
			return constants[0] != 0;
		}

		if (isNonZero(withdrawPotion(CounterKey.TEARS_OF_ELIDINIS) ? 1 : 0)) {
			return constants[0] != 0;
		}

		return constants[1] != 0;
	}

	private boolean withdrawPotion(CounterKey counterKey) {
		Item vial = Inventory.getFirst(strings[3]);
		if (isNull(vial)) {
			return constants[1] != 0;
		}

		if (isNonPositive(tracker2.getItemCounts().getOrDefault(counterKey, constants[1]))) {
			return constants[1] != 0;
		}

		if (isNull(Inventory.getFirst(item -> counterKey.getItemIds().contains(item.getId())))) {
			if (isNonZero(Inventory.isFull() ? 1 : 0)) {
				return constants[1] != 0;
			}

			if (isPositive(getVarpValue())) {
				return constants[1] != 0;
			}

			if (isNonZero(tracker2.isBankVisible() ? 1 : 0)) {
				tracker2.withdrawItem(counterKey);
				return constants[0] != 0;
			}

			vial.interact(strings[4]);
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isZero(int n) {
		return n == 0;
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
