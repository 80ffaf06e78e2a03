package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(
	name = "Entering next path",
	priority = 20,
	blocking = true
)
public class EnterNextPathTask extends ToaTask {
	private final CallbackHolder roomWalker;
	private final TOAConfig config;

	@Inject
	protected EnterNextPathTask(final Client client, final CallbackHolder roomWalker, final TOAConfig config) {
		super(client);
		this.roomWalker = roomWalker;
		this.config = config;
	}

	@Override
	public boolean run() {
		// Only acts while inside the expected map region
		if (!hasMapRegion(MAP_REGION_ID)) {
			return false;
		}

		final Callback[] priorityRooms = new Callback[]{
				config.firstRoom(),
				config.secondRoom(),
				config.thirdRoom(),
				config.fourthRoom()
		};

		for (final Callback cb : priorityRooms) {
			final TileObject obj = TileObjects.getNearest(cb.getId());

			if (obj != null) {
				obj.interact(interactOptions[0]);
				return true;
			}

			roomWalker.register(cb);
		}

		final TileObject obj = TileObjects.getNearest(interactOptions[1]);

		if (obj != null) {
			obj.interact(interactOptions[2]);
			return true;
		}

		return false;
	}

	// String table, decoded once when the class loads
	private static String[] interactOptions;
	private static final int MAP_REGION_ID;

	private static void initStrings() {
		interactOptions = new String[3];
		interactOptions[0] = decryptDes("", "");
		interactOptions[1] = decryptDes("", "");
		interactOptions[2] = decryptBlank("", "");
	}

	private static String decryptBlank(String encoded, String secret) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String secret) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digest = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digest, 8);
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static int[] constants;

	private static void initConstants() {
		constants = new int[7];
		constants[0] = -(~0x30b & 0x4baf) & (~0 & 0x7ff3);
		constants[1] = ((0x35 ^ 0x30 ^ (9 ^ 0x6d)) & (0x56 ^ 0x26 ^ (0xc ^ 0x1d) ^ -" ".length()));
		constants[2] = (0xec ^ 0xc1 ^ (0x62 ^ 0x4b));
		constants[3] = " ".length();
		constants[4] = "  ".length();
		constants[5] = "   ".length();
		constants[6] = (0xc8 ^ 0xc0);
	}

	static {
		EnterNextPathTask.initConstants();
		EnterNextPathTask.initStrings();
		MAP_REGION_ID = constants[0];
	}

}
