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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Doing task",
        priority = 50, blocking = true, register = true)
public class PillarVentTask extends InteractTask {
	private static final int ventObjectId = 45499;
	private static final int pillarGraphicId = 2134;
	private static final int pillarObjectId = 45494;
	private PillarMode mode;
	private static String[] strings;

	static {
		initStrings();
	}

	private static boolean isGreaterThan(int a, int b) {
		return a > b;
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static void initStrings() {
		strings = new String[5];
		strings[0] = decodeXor("", "");
		strings[1] = decodeDes("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decodeDes("", "");
		strings[4] = decodeDes("", "");
	}

	// Base64-decodes the text, then XORs it with the repeating key.
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (isLessThan(i, chars.length)) {
			builder.append((char) (chars[i] ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(builder);
	}

	// Base64-decodes the text and decrypts it with DES, keyed by the first 8 bytes of the key's digest.
	private static String decodeDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		String message = event.getMessage();
		if (message.contains(strings[0])
		|| message.contains(strings[1])
		|| message.contains(strings[2])) {
			mode = null;
			return;
		}
	}

	@Override
	public void reset() {
		mode = null;
	}

	@Inject
	protected PillarVentTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
		if (isEqual(event.getGraphicsObject().getId(), pillarGraphicId)) {
			LocalPoint localPoint = event.getGraphicsObject().getLocation();
			WorldPoint worldPoint = WorldPoint.fromLocal(client, localPoint);

			int distanceToPillar = TileObjects.getNearest(worldPoint, pillarObjectId).distanceTo(worldPoint);
			int distanceToVent = TileObjects.getNearest(worldPoint, ventObjectId).distanceTo(worldPoint);

			if (isLessThan(distanceToPillar, distanceToVent)) {
				mode = PillarMode.PILLARS;
			} else {
				mode = PillarMode.VENTS;
			}
		}
	}

	@Override
	public boolean doFallback() {
		if (isNull(mode)) {
			return false;
		}

		switch (mode) {
			case PILLARS:
				handlePillar();
				break;
			case VENTS:
				handleVent();
				break;
		}
		return true;
	}

	private void handleVent() {
		TileObject vent = TileObjects.getNearest(ventObjectId);
		if (isNull(vent)) {
			return;
		}

		if (!Players.getLocal().getWorldLocation().equals(vent.getWorldLocation())) {
			WorldPoint worldPoint = getNearestFreeTile(Players.getLocal().getWorldLocation(), vent.getWorldLocation());
			Movement.setDestination(worldPoint);
			return;
		}

		Item noxious = Inventory.getFirst(27297);
		if (isNull(noxious)) {
			return;
		}

		noxious.interact(strings[4]);
	}

	private void handlePillar() {
		TileObject pillar = TileObjects.getNearest(pillarObjectId);
		if (isNull(pillar)) {
			return;
		}

		WorldPoint worldPoint = Players.getLocal().getWorldLocation();
		if (isGreaterThan(pillar.distanceTo(worldPoint), 3)) {
			Movement.setDestination(getNearestFreeTile(worldPoint, pillar.getWorldLocation()));
			return;
		}
		pillar.interact(strings[3]);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig() {
		return config.meleeGearAkkha();
	}
}
