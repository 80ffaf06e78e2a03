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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking mage scarab", priority = 25, blocking = true)
public class MageScarabTask extends SwarmTask {
	private static int[] taskInts;
	private static String[] taskStrings;

	static {
		initTaskInts();
		initTaskStrings();
	}

	@Inject
	protected MageScarabTask(
			Client client,
			ToaGearSwapper gearSwapper,
			TOAConfig config
	) {
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean executeTick() {
		NPC npc = NPCs.getNearest(npcEntity -> {
			if (npcEntity.getName().equals(taskStrings[taskInts[1]]) && !npcEntity.isDead()) {
				return true;
			}
			return false;
		});

		if (npc == null) {
			return taskInts[0] != 0;
		}

		Actor interacting = Players.getLocal().getInteracting();
		if (interacting != null && interacting.equals(npc)) {
			return taskInts[1] != 0;
		}

		equipGear();
		npc.interact(taskStrings[taskInts[0]]);
		return taskInts[1] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetups() {
		return config.kephriMager();
	}

	private static void initTaskStrings() {
		taskStrings = new String[2];
		taskStrings[0] = decryptWithDigest("", "");
		taskStrings[1] = decryptDesDigest("", "");
	}

	private static void initTaskInts() {
		taskInts = new int[4];
		taskInts[0] = 0;
		taskInts[1] = 1;
		taskInts[2] = 2;
		taskInts[3] = 8;
	}

	private static String decryptWithDigest(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.
					getInstance("").digest(key.getBytes(StandardCharsets.
					UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(taskInts[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesDigest(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), taskInts[3]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(taskInts[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
