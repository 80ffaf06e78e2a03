/*
 * Runs the reward-room step. lootChest does one of three things. When the reward widget is open,
 * it checks the reward container and clicks the widget. Otherwise it walks to a chest object or an
 * alternate chest object, matched by id and action text. When neither is found, it goes to an exit
 * object. The static chestEmpty flag links lootChest to isChestNearby, and clearCache resets it.
 * handleDialog moves any dialog forward or talks to a named NPC. Every id, index and action text
 * is read from two static tables that the static initialiser fills once.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Looting chest room", priority = 1000, blocking = true)
public class LootingChestTask extends BaseTask2
{
	private static final int LOOT_ROOM_OBJECT_ID;
	private static final int REWARD_WIDGET_GROUP_ID;
	private static String[] stringConstants;
	private static final int REWARD_WIDGET_CHILD_ID;
	/**
	 * Lookup tables for the whole class. An index such as intConstants[7] is a position in this
	 * table, not a literal value. For example, intConstants[1] is 1 and intConstants[2] is 0.
	 */
	private static int[] intConstants;
	private static final int EXIT_OBJECT_ID;
	// Set once the reward chest has been opened and holds no more items
	private static boolean chestEmpty;
	// Set by the warden attack task; nothing reads it
	private static int state;
	
	static {
		// The int table must be filled first. initStringConstants sizes its array from
		// intConstants[20] (12) and indexes through intConstants, and the four final ids below
		// copy from it.
		initIntConstants();
		initStringConstants();
		LOOT_ROOM_OBJECT_ID = intConstants[3];
		REWARD_WIDGET_CHILD_ID = intConstants[5];
		EXIT_OBJECT_ID = intConstants[12];
		REWARD_WIDGET_GROUP_ID = intConstants[4];
	}
	
	/**
	 * Returns true only when two things hold: no object with id intConstants[17] offers text entry
	 * 11, and chestEmpty is set. If that object still shows the action, the lookup is non-null and
	 * result becomes 0, so the method returns false.
	 */
	@Override
	public boolean isChestNearby() {
		final int result;
		if (isNull(TileObjects.getNearest((final TileObject obj) -> {
					final int matches;
					if (intEquals(obj.getId(), intConstants[17])) {
						final String[] actions = new String[intConstants[1]];
						actions[intConstants[2]] = stringConstants[intConstants[19]];
						matches = (obj.hasAction(actions) ? 1 : 0);
					} else {
						matches = intConstants[2];
					}
					return (matches & 1) != 0;
				})) && chestEmpty) {
			result = intConstants[1];
		} else {
			result = intConstants[2];
		}
		// result is always 1 or 0, so its low bit gives the boolean. Every method here ends the
		// same way.
		return (result & 1) != 0;
	}
	
	@Override
	public int getTaskId() {
		return intConstants[0];
	}
	
	@Override
	public boolean isChestObjectPresent() {
		final int result;
		// True whenever the nearest object with LOOT_ROOM_OBJECT_ID exists.
		final TileObject chest = TileObjects.getNearest(LOOT_ROOM_OBJECT_ID);
		result = isNotNull(chest) ? intConstants[1] : intConstants[2];
		return (result & 1) != 0;
	}
	
	@Override
	public void reset() {
		clearCache();
	}
	
	/**
	 * Sets chestEmpty to false, because intConstants[2] is 0. isChestNearby then returns false
	 * until lootChest again sees an empty container. reset calls this.
	 */
	public static void clearCache() {
		chestEmpty = intConstants[2] != 0;
	}
	
	public static void setState(final int value) {
		state = value;
	}
	
	/**
	 * Returns false only when no chest, alternate chest or exit can be found. Every other branch
	 * acts and returns true.
	 */
	@Override
	public boolean lootChest() {
		final int result;
		final Widget rewardWidget = Widgets.get(REWARD_WIDGET_GROUP_ID, REWARD_WIDGET_CHILD_ID);
		final ItemContainer rewardChest = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		// Enters only when the reward widget is visible and the reward container exists.
		if (!((!Widgets.isVisible(rewardWidget)) || isNull(rewardChest))) {
			// Starts true, so a container with no items counts as empty.
			boolean empty = intConstants[1] != 0;
			for (final Item item : rewardChest.getItems()) {
				final int slotEmpty;
				if (isLessOrEqual(item.getId(), intConstants[1])) {
					slotEmpty = intConstants[1];
				} else {
					slotEmpty = intConstants[2];
				}
				// Any slot id of 1 or less counts as empty. For ids [-1, 500], the first slot
				// keeps empty true, then 500 sets it false and the loop breaks.
				empty = slotEmpty != 0;
				
				if (!empty) {
					break;
				}
			}
			chestEmpty = empty;
			// The widget is clicked with text entry 0 whether or not the container was empty.
			rewardWidget.interact(stringConstants[intConstants[2]]);
			result = intConstants[1];
		} else {
			final TileObject chest = TileObjects.getNearest((final TileObject obj) -> {
				final int matches;
				if (intEquals(obj.getId(), intConstants[17])) {
					final String[] actions = new String[intConstants[1]];
					actions[intConstants[2]] = stringConstants[intConstants[18]];
					matches = (obj.hasAction(actions) ? 1 : 0);
				} else {
					matches = intConstants[2];
				}
				return (matches & 1) != 0;
			});
			final TileObject altChest = TileObjects.getNearest((final TileObject obj) -> {
				final int matches;
				// Matches any of ids 44787, 44788 or 44789, but only if the object also offers
				// text entry 9.
				if (List.of(intConstants[13], intConstants[14], intConstants[15]).contains(obj.getId())) {
					String[] actions = new String[intConstants[1]];
					actions[intConstants[2]] = stringConstants[intConstants[16]];
					boolean hasAction = obj.hasAction(actions);
					matches = hasAction ? intConstants[1] : intConstants[2];
				} else {
					matches = intConstants[2];
				}
				return (matches & 1) != 0;
			});
			// The exit is used only when neither chest was found.
			if (isNull(chest) && isNull(altChest)) {
				TileObject exit = TileObjects.getNearest((final TileObject obj) -> {
					final int matches;
					if (intEquals(obj.getId(), intConstants[12])) {
						matches = intConstants[1];
					} else {
						matches = intConstants[2];
					}
					return (matches & 1) != 0;
				});
				
				// Fall back to a name match when the object id is not found
				if (isNull(exit) && isNull(exit = TileObjects.getNearest(obj -> obj.getName().toLowerCase().contains(stringConstants[intConstants[11]])))) {
					// Gives up when the exit can be found neither by id nor by name.
					return intConstants[2] != 0;
				}
				// Passes text entries 1 and 2 as the interaction actions.
				exit.interact(stringConstants[intConstants[1]], stringConstants[intConstants[6]]);
				
				result = intConstants[1];
			} else {
				// The chest takes precedence over altChest when both are found.
				if (isNotNull(chest)) {
					chest.interact(stringConstants[intConstants[7]]);
					result = intConstants[1];
				} else {
					altChest.interact(stringConstants[intConstants[5]]);
					result = intConstants[1];
				}
			}
		}
		return (result & 1) != 0;
	}
	
	/**
	 * Checks in a fixed order. First it picks text entry 5 from an option menu, then it continues
	 * a continue prompt. Only with no dialog does it look for the NPC named by entry 6 and use
	 * action entry 7. It returns false only when there is no dialog and no such NPC.
	 */
	@Override
	public boolean handleDialog() {
		final int result;
		if (Dialog.isViewingOptions()) {
			Dialog.chooseOption(new String[] { stringConstants[intConstants[8]] });
			result = intConstants[1];
			// Waits with a value of 5 after choosing the option.
			sleep(intConstants[8]);
		}
		else if (Dialog.canContinue()) {
			Dialog.continueSpace();
			result = intConstants[1];
		}
		else {
			final NPC npc = NPCs.getNearest(new String[] { stringConstants[intConstants[9]] });
			if (isNull(npc)) {
				result = intConstants[2];
			} else {
				npc.interact(stringConstants[intConstants[10]]);
				result = intConstants[1];
			}
		}
		return ((result) & 1) != 0;
	}
	
	@Inject
	protected LootingChestTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
		super(client, gearSwapper, config);
	}
	
	/**
	 * Fills slots 0 to 11, each placed by an index read from intConstants. For example,
	 * intConstants[9] is 6, so that line fills slot 6.
	 */
	private static void initStringConstants() {
		stringConstants = new String[intConstants[20]];
		stringConstants[intConstants[2]] = decryptBase64Xor("", "");
		stringConstants[intConstants[1]] = decryptCipher("", "");
		stringConstants[intConstants[6]] = decryptDes("", "");
		stringConstants[intConstants[7]] = decryptDes("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = decryptBase64Xor("", "");
		stringConstants[intConstants[10]] = decryptBase64Xor("", "");
		stringConstants[intConstants[11]] = decryptBase64Xor("", "");
		stringConstants[intConstants[16]] = decryptBase64Xor("", "");
		stringConstants[intConstants[18]] = decryptBase64Xor("", "");
		stringConstants[intConstants[19]] = decryptDes("", "");
	}

	private static String decryptCipher(final String encrypted, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// intConstants[6] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(intConstants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in key setup or decryption leaves this string entry null.
			return null;
		}
	}

	private static String decryptDes(final String encrypted, final String key) {
		try {
			// Cuts the digest down to intConstants[11], which is 8 bytes, the key length DES
			// takes.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static void initIntConstants() {
		intConstants = new int[21];
		intConstants[0] = 14672;
		intConstants[1] = 1;
		intConstants[2] = 0;
		intConstants[3] = 44942;
		intConstants[4] = 771;
		intConstants[5] = 4;
		intConstants[6] = 2;
		intConstants[7] = 3;
		intConstants[8] = 5;
		intConstants[9] = 6;
		intConstants[10] = 7;
		intConstants[11] = 8;
		intConstants[12] = 46220;
		intConstants[13] = 44787;
		intConstants[14] = 44788;
		intConstants[15] = 44789;
		intConstants[16] = 9;
		intConstants[17] = 29994;
		intConstants[18] = 10;
		intConstants[19] = 11;
		intConstants[20] = 12;
	}

	private static String decryptBase64Xor(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final char[] keyChars = key.toCharArray();
		final StringBuilder builder = new StringBuilder();
		int index = intConstants[2];
		for (char c : encoded.toCharArray()) {
			// The key repeats over the text. With a 3-character key, the fourth character (index
			// 3) uses key character 3 % 3 = 0.
			char decoded = (char) (c ^ keyChars[index % keyChars.length]);
			builder.append(decoded);
			index++;
		}
		return String.valueOf(builder);
	}

	private static boolean isLessOrEqual(final int n, final int n2) {
		return n <= n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	/**
	 * Supplies no equipment setup for this task.
	 */
	@Override
	public ConfigStorageBox<EquipmentSetup> getConfigBox() {
		return null;
	}
	
}
