package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
@Singleton
public class KephriAttackTask extends SwarmTask {
	private int lastAttackTick;
	private boolean waiting;
	@Override
	@Subscribe
	public void onChatMessage(ChatMessage e) {
		if (e.getMessage().contains(stringConstants[intConstants[0]]) && client.getTickCount() - lastAttackTick < intConstants[1])
			waiting = intConstants[2] != 0;
		if (e.getMessage().contains(stringConstants[intConstants[2]])) {
			waiting = intConstants[0] != 0;
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear() {
		return configHolder.kephriSpecialGear();
	}
	@Override
	public void reset() {
		lastAttackTick = intConstants[0];
		waiting = intConstants[0] != 0;
		setSwarming(intConstants[0] != 0);
	}
	@Override
	public boolean isWaiting() {
		return waiting;
	}
	@Inject
	protected KephriAttackTask(Client client, ToaGearSwapper gearSwapper, TOAConfig configHolder) {
		super(client, gearSwapper, configHolder, TaskType.ATTACK);
	}
	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetups() {
		if (waiting) {
			if (configHolder.butterfly()) {
				return configHolder.mageGearAkkha();
			}
			else {
				return configHolder.rangeGearAkkha();
			}
		}
		return super.getGearSetups();
	}
	@Override
	protected boolean executeTick() {
		Player local = Players.getLocal();
		Actor interacting = local.getInteracting();
		if (interacting != null && !interacting.getName().contains(stringConstants[intConstants[3]])) {
			return intConstants[0] != 0;
		}
		NPC npc = getNearestSwarmNpc();
		if (npc == null) {
			waiting = intConstants[0] != 0;
			return intConstants[0] != 0;
		}
		if (!isSpotAnimated() && !isSwarming()) {
			if (npc.getWorldArea().isInMeleeDistance(local.getWorldLocation()))
				waiting = intConstants[0] != 0;
			prepareAttack(npc, intConstants[2] != 0);
			npc.interact(stringConstants[intConstants[4]]);
			LootingChestTask.clearCache();
			lastAttackTick = client.getTickCount();
			return intConstants[2] != 0;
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
		intConstants = new int[7];
		intConstants[0] = (6 + 58 - 52 + 117) & (-(34 + 85 - 96 + 111));
		intConstants[1] = 130 ^ 135;
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 140 ^ 136;
		intConstants[6] = 150 ^ 158;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[5]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[2]] = xorDecode("",
				"");
		stringConstants[intConstants[3]] = decryptDes("", "");
		stringConstants[intConstants[4]] = decryptCipher("", "");
	}

	private static String xorDecode(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyArray = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] charArray;
		for (int length = (charArray = input.toCharArray()).length, i = intConstants[0]; i < length; ++i) {
			char c = charArray[i];
			builder.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
			++keyIndex;
		}
		return String.valueOf(builder);
	}

	private static String decryptCipher(String input, String key) {
		try {
			final MessageDigest sha = MessageDigest.getInstance(new String());
			final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, new String());
			final Cipher cipher = Cipher.getInstance(new String());
			cipher.init(intConstants[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String input, String key) {
		try {
			final MessageDigest sha = MessageDigest.getInstance(new String());
			final byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}
}
