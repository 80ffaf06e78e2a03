package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Grabbing Pickaxe", priority = 100, blocking = true)
public class GrabPickaxeTask extends RoomTask
{
	private static int[] constants;
	private static String[] strings;

	static {
		GrabPickaxeTask.initConstants();
		GrabPickaxeTask.initStrings();
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static String decryptWithKeyHash(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(GrabPickaxeTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean execute() {
		if (isZero(Vars.getBit(GrabPickaxeTask.constants[0]))) {
            return GrabPickaxeTask.constants[1] != 0;
		}
		else {
			final TileObject nearest = TileObjects.getNearest(tileObject -> intEquals(tileObject.getId(), GrabPickaxeTask.constants[9]) && Reachable.isInteractable(tileObject));
			if (isNull(nearest)) {
                return GrabPickaxeTask.constants[1] != 0;
			}
			if (Inventory.isFull()) {
				int n = GrabPickaxeTask.constants[1];
				final List<Item> all = Inventory.getAll(item -> item.hasAction(action -> GrabPickaxeTask.strings[GrabPickaxeTask.constants[7]].equals(action))
						&& item.hasAction(action -> GrabPickaxeTask.strings[GrabPickaxeTask.constants[8]].equals(action)));
				if (!all.isEmpty()) {
					for (int i = GrabPickaxeTask.constants[1]; isLessThan(i, Math.min(GrabPickaxeTask.constants[2], all.size() - GrabPickaxeTask.constants[3])); ++i) {
						all.get(i).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[1]]);
						n = GrabPickaxeTask.constants[3];
						final String s = GrabPickaxeTask.strings[GrabPickaxeTask.constants[3]];
						final Object[] array = new Object[GrabPickaxeTask.constants[3]];
						array[GrabPickaxeTask.constants[1]] = all.get(i).getName();
						Log.info(s, array);
						"".length();
						if ("  ".length() <= " ".length()) {
							return ((0x2F ^ 0x6D) & ~(0x69 ^ 0x2B) & 1) != 0x0;
						}
					}
				}
				if (isNonZero(n)) {
					return GrabPickaxeTask.constants[3] != 0;
				}
				final List<Item> all2 = Inventory.getAll(item -> item.hasAction(action -> GrabPickaxeTask.strings[GrabPickaxeTask.constants[5]].equals(action))
						&& item.hasAction(action -> GrabPickaxeTask.strings[GrabPickaxeTask.constants[6]].equals(action)));
				if (!all2.isEmpty()) {
					int j = GrabPickaxeTask.constants[1];
					while (isLessThan(j, Math.min(GrabPickaxeTask.constants[2], all2.size() - GrabPickaxeTask.constants[3]))) {
						all2.get(j).interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[4]]);
						++j;
						"".length();
						if (" ".length() == "  ".length()) {
							return ((0x25 ^ 0x50 ^ (0x66 ^ 0x9)) & (0x45 ^ 0x5A ^ (0xB2 ^ 0xB7) ^ -" ".length()) & 1) != 0x0;
						}
					}
                    return GrabPickaxeTask.constants[3] != 0;
				}
			}
			nearest.interact(GrabPickaxeTask.strings[GrabPickaxeTask.constants[2]]);
            return GrabPickaxeTask.constants[3] != 0;
		}
	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static void initConstants() {
		constants = new int[11];
		constants[0] = -(~0x3214 & 0x7717) & (~0x14 & 0x7D7E);
		constants[1] = (28 + 35 - -22 + 90 ^ 40 + 8 - -51 + 62) & (0x68 ^ 0x52 ^ (0x75 ^ 0x41) ^ -" ".length());
		constants[2] = "   ".length();
		constants[3] = " ".length();
		constants[4] = "  ".length();
		constants[5] = 0x1C ^ 0x18;
		constants[6] = 0x6B ^ 0x52 ^ (0x7 ^ 0x3B);
		constants[7] = 0x66 ^ 0x44 ^ (0x20 ^ 0x4);
		constants[8] = 0x9F ^ 0xB4 ^ (0x73 ^ 0x5F);
		constants[9] = ~0x641 & 0xB7DD;
		constants[10] = 0x12 ^ 0x5D ^ (0x0 ^ 0x47);
	}

	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), GrabPickaxeTask.constants[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(2, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		strings = new String[GrabPickaxeTask.constants[10]];
		strings[GrabPickaxeTask.constants[1]] = decryptDes("", "");
		strings[GrabPickaxeTask.constants[3]] = decryptWithKeyHash("", "");
		strings[GrabPickaxeTask.constants[4]] = decryptXor("", "");
		strings[GrabPickaxeTask.constants[2]] = decryptDes("", "");
		strings[GrabPickaxeTask.constants[5]] = decryptWithKeyHash("", "");
		strings[GrabPickaxeTask.constants[6]] = decryptWithKeyHash("", "");
		strings[GrabPickaxeTask.constants[7]] = decryptDes("", "");
		strings[GrabPickaxeTask.constants[8]] = decryptWithKeyHash("", "");
	}

    @Inject
    protected GrabPickaxeTask(final Client client, final ToaGearSwapper toaGearSwapper, final TOAConfig toaConfig) {
        super(client, toaGearSwapper, toaConfig);
    }

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static String decryptXor(String s, final String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = GrabPickaxeTask.constants[1];
		for (char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[n++ % charArray.length]));
			"".length();
			if (" ".length() < 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
}
