package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Solving Light Puzzle",
        register = true
)
public class LightPuzzleTask extends RoomTask
{

	@Inject
	protected LightPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	private static final int itemId;
	private static final int tickOffset;
	private static final int objectId2;
	private int lastEventTick = -1;
	private static final Set<Integer> graphicIds;

	private boolean miningChanged;

	@Override
	public boolean execute()
	{
		var maybeBoss = NPCs.getNearest(11707);
		if (maybeBoss != null)
		{
			var objects = TileObjects.getAll(strings[0]);
			if (objects.isEmpty())
			{
				if (!Players.getLocal().isAnimating())
				{
					interactWith(maybeBoss, strings[1], 4);
				}
				return true;
			}
		}

		miningChanged = false;

		var board = PuzzleBoard.getCurrent();
		if (board == null)
		{
			return false;
		}

		Log.info(strings[2], board);

		Log.info(strings[3], lastEventTick, client.getTickCount());

		if (Inventory.isFull())
		{
			var primaryItem = Inventory.getFirst(item -> item.hasAction(action -> strings[17].equals(action)));
			Log.info(strings[4], primaryItem);
			if (primaryItem != null)
			{
				primaryItem.interact(strings[5]);
				return true;
			}

			var fallbackItem = Inventory.getFirst(item -> item.hasAction(action -> strings[16].equals(action)));
			Log.info(strings[6], fallbackItem);
			if (fallbackItem != null)
			{
				fallbackItem.interact(strings[7]);
				return true;
			}
		}

		for (var pos : board.getActionPoints())
		{
			var tile = board.toWorldPoint(pos);
			var glyph = TileObjects.getNearest(x -> x.hasAction(strings[15]) && x.getWorldLocation().equals(tile));
			if (glyph != null)
			{
				glyph.interact(strings[8]);
				sleep(4);
				return true;
			}
		}

		WorldPoint next = null;
		var moveCount = 0;

		// Visit positions ordered by their distance from row 32
		List<Point> mirrorPoints = new ArrayList<>(board.getTargetOrientations().keySet());
		mirrorPoints.sort(Comparator.comparingInt((Point p) -> Math.abs(p.y - 32)));
		for (var point : mirrorPoints)
		{
			final var tile = board.toWorldPoint(point);
			var glyph = (GameObject) TileObjects.getNearest(x -> x.getName().equals(strings[14]) && x.getWorldLocation().equals(tile));
			if (glyph == null || glyph.getOrientation() != board.getTargetOrientations().get(point))
			{
				moveCount++;
				next = tile;
			}
		}

		if (next == null)
		{
			Log.info(strings[9]);
			var wanderer = NPCs.getNearest(11706);
			if (client.getTickCount() == lastEventTick - 1 && wanderer != null)
			{
				wanderer.interact(strings[10]);
				return true;
			}
			if (wanderer != null)
			{
				if (!Players.getLocal().isMoving())
				{
					var pos = board.getWaitPoint();
					if (pos == null)
					{
						return false;
					}

					Movement.setDestination(board.toWorldPoint(pos));
				}
			}

			return false;
		}

		final var target = next;
		var obj = (GameObject) TileObjects.getNearest(x -> x.getId() == objectId2 && x.getWorldLocation().equals(target));
		if (obj != null)
		{
			if (moveCount > 1 || Math.abs(client.getTickCount() - lastEventTick) > 6)
			{
				obj.interact(strings[11]);
			}
			return true;
		}

		if (Inventory.getCount(itemId) < moveCount)
		{
			var caster = TileObjects.getAll(objectId2).stream()
					.filter(x -> !board.contains(x.getWorldLocation()))
					.min(Comparator.comparingInt(x -> x.getWorldLocation().distanceTo(client.getLocalPlayer())))
					.orElse(null);

			if (caster == null)
			{
				return false;
			}

			caster.interact(strings[12]);
			return true;
		}

		if (!Players.getLocal().getWorldLocation().equals(next))
		{
			Movement.setDestination(next);
		}
		else
		{
			Inventory.getFirst(itemId).interact(strings[13]);
		}

		return true;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated e)
	{
		if (graphicIds.contains(e.getGraphicsObject().getId()))
		{
			lastEventTick = client.getTickCount() + tickOffset;
		}
	}

	@Subscribe
	public void onNpcChanged(NpcChanged e)
	{
		if (e.getOld().getId() == 11707 && e.getNpc().getId() == 11706)
		{
			lastEventTick = client.getTickCount() + tickOffset + 1;
		}
		else if (e.getOld().getId() == 11706 && e.getNpc().getId() == 11707)
		{
			lastEventTick = -1;
		}
	}

	@Subscribe
	public void onStatChanged(StatChanged e)
	{
		if (e.getSkill() == Skill.MINING)
		{
			miningChanged = true;
		}
	}

	static
	{
		initConstants();
		initStrings4();
		tickOffset = LightPuzzleTask.constants[11];
		objectId2 = LightPuzzleTask.constants[16];
		itemId = LightPuzzleTask.constants[15];
		graphicIds = Set.of(LightPuzzleTask.constants[24], LightPuzzleTask.constants[25], LightPuzzleTask.constants[26]);
	}

	private static String decryptDes4(String stringToDecrypt, String keyString)
	{
		try
		{
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), 8);
			SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] base64DecodedBytes = Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8));
			byte[] stringBytes = cipher.doFinal(base64DecodedBytes);
			return new String(stringBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String stringToDecrypt, String keyString)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] stringBytes = cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(stringBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor2(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = 0;
		for (char c : input.toCharArray())
		{
			output.append((char) (c ^ keyChars[i++ % keyChars.length]));
		}
		return String.valueOf(output);
	}

	private static int[] constants;

	/**
	 * Initializes the constants array.
	 */
	private static void initConstants()
	{
		constants = new int[28];
		constants[0] = -1;
		constants[1] = 1;
		constants[2] = 0;
		constants[3] = 11707;
		constants[4] = 4;
		constants[5] = 2;
		constants[6] = 3;
		constants[7] = 5;
		constants[8] = 6;
		constants[9] = 7;
		constants[10] = 8;
		constants[11] = 9;
		constants[12] = 11706;
		constants[13] = 10;
		constants[14] = 11;
		constants[15] = 27296;
		constants[16] = 45455;
		constants[17] = 12;
		constants[18] = 13;
		constants[19] = 14;
		constants[20] = 32;
		constants[21] = 15;
		constants[22] = 16;
		constants[23] = 17;
		constants[24] = 2114;
		constants[25] = 2064;
		constants[26] = 2120;
		constants[27] = 18;
	}

	/**
	 * Initializes the strings array.
	 */
	private static void initStrings4()
	{
		strings = new String[constants[27]];
		strings[0] = decryptDes4("", "");
		strings[1] = decryptDes4("", "");
		strings[2] = decryptDes4("", "");
		strings[3] = decryptCipher("", "");
		strings[4] = decodeXor2("", "");
		strings[5] = decodeXor2("", "");
		strings[6] = decodeXor2("", "");
		strings[7] = decryptDes4("", "");
		strings[8] = decryptCipher("", "");
		strings[9] = decryptCipher("", "");
		strings[10] = decodeXor2("", "");
		strings[11] = decryptCipher("", "");
		strings[12] = decryptDes4("", "");
		strings[13] = decryptCipher("", "");
		strings[14] = decryptDes4("", "");
		strings[15] = decryptDes4("", "");
		strings[16] = decryptCipher("", "");
		strings[17] = decryptCipher("", "");
	}

	/**
	 * The strings array.
	 */
	private static String[] strings;

}
