package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Running water", priority = 50, register = true)
public class RunningWaterTask extends BaseTask3 {
	private static final int ID_45415;
	private static final int ID_9563;
	private static final int ID_45403;
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
		ID_45415 = intConstants[9];
		ID_9563 = intConstants[10];
		ID_45403 = intConstants[11];
	}

	// Fields
	private Point anchorPoint = new Point(intConstants[0], intConstants[1]);
	private boolean waterSpawned;
	private int anchorReached = intConstants[2];

	@Inject
	protected RunningWaterTask(
			Client client,
			ToaGearSwapper toaGearSwapper,
			TOAConfig config
	) {
		super(client, toaGearSwapper, config);
	}

	@Override
	public boolean execute() {
		if (!Inventory.contains(intConstants[4])) {
			anchorReached = intConstants[2];
			return takeNearestItem();
		}

		WorldPoint targetLoc = toWorldPoint(anchorPoint);

		if (!targetLoc.equals(Players.getLocal().getWorldLocation()) && anchorReached == intConstants[2]) {
			Log.info(stringConstants[0]);
			Movement.setDestination(targetLoc);
			return intConstants[3] != 0;
		}

		if (targetLoc.equals(Players.getLocal().getWorldLocation())) {
			anchorReached = intConstants[3];
		}

		if (!waterSpawned) {
			return useItemOnObject();
		} else {
			return useItemOnNpc();
		}
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		// Check if received chat message is game related
		if (event.getType() != ChatMessageType.GAMEMESSAGE) {
			return;
		}

		String chatMsg = event.getMessage();
		if (chatMsg.contains(stringConstants[1])) {
			waterSpawned = intConstants[3] != 0;
		} else if (chatMsg.contains(stringConstants[2])) {
			waterSpawned = intConstants[2] != 0;
		}
	}

	/****************** Private Methods *******************/

	private boolean useItemOnObject() {
		TileObject object = findWaterObject();

		if (object == null) {
			return intConstants[2] != 0;
		}
		Item item = Inventory.getFirst(intConstants[4]);
		if (item == null)
			return intConstants[2] != 0;

		item.useOn(object);

		return intConstants[3] != 0;
	}

	private TileObject findWaterObject() {
		return TileObjects.getNearest(object -> {
			return object.getName().equals(stringConstants[4]) && object.hasAction(stringConstants[5]);
		});
	}

	private boolean useItemOnNpc() {
		NPC npc = NPCs.getNearest(
				getNpcId());
		if (npc == null)
			return intConstants[2] != 0;
		Item item = Inventory.getFirst(intConstants[4]);
		if (item == null)
			return intConstants[2] != 0;

		item.useOn(npc);

		return intConstants[3] != 0;
	}

	private boolean takeNearestItem() {
		TileObject obj = findWaterObject();
		if (obj == null) {
			return intConstants[2] != 0;
		}

		if (Inventory.isFull()) {
			useCheapestItem();
			return intConstants[3] != 0;
		}

		TileItem item = TileItems.getNearest(intConstants[4]);
		if (item != null) {
			item.interact(stringConstants[3]);
			return intConstants[3] != 0;
		}
		return intConstants[2] != 0;
	}

	private static void initIntConstants() {
		intConstants = new int[14];
		intConstants[0] = 40;
		intConstants[1] = 45;
		intConstants[2] = 0;
		intConstants[3] = 1;
		intConstants[4] = 27295;
		intConstants[5] = 2;
		intConstants[6] = 3;
		intConstants[7] = 4;
		intConstants[8] = 5;
		intConstants[9] = 45415;
		intConstants[10] = 9563;
		intConstants[11] = 45403;
		intConstants[12] = 6;
		intConstants[13] = 8;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[12]];
		stringConstants[0] = decryptDes("", "");
		stringConstants[1] = decryptEncoded("", "");
		stringConstants[2] = decryptDes("", "");
		stringConstants[3] = xorDecode("", "");
		stringConstants[4] = xorDecode("", "");
		stringConstants[5] = decryptDes("", "");
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.
					getInstance("").digest(key.getBytes(StandardCharsets.
					UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKey);
			final byte[] array = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.
					UTF_8)));
			return new String(array, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptEncoded(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.
					getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(2, secretKey);
			final byte[] array = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
			return new String(array, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = 0;
		final char[] charArray2 = encoded.toCharArray();
		for (int length = charArray2.length, i = 0; i < length; ++i) {
			final char c = charArray2[i];
			sb.append((char) (c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

}
