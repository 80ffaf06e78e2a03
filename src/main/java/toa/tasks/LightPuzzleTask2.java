package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Solving light puzzle", register = true, priority = 5, blocking = true)
public class LightPuzzleTask2 extends WardenPhaseTask
{
	private boolean puzzleActive;
	private Set<WorldPoint> destinations;
	private int lightMask;

	private static final int toggleObjectId;
	private static final int litObjectId;

	private static final int[] toggleMasks;
	private static final Point[] cornerPoints;

	private static int[] intConstants;

	@Inject
	protected LightPuzzleTask2(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState)
	{
		super(client, gearSwapper, config, phaseState);

		lightMask = intConstants[0];
		destinations = Collections.emptySet();
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (!puzzleActive && hasReachableTarget())
		{
			updateState();
		}
	}

	@Subscribe
	public void onObjectSpawned(GameObjectSpawned event)
	{
		if (event.getGameObject().getId() == toggleObjectId)
		{
			puzzleActive = false;
		}
	}

	@Subscribe
	public void onObjectDespawned(GameObjectDespawned event)
	{
		if (event.getGameObject().getId() == toggleObjectId)
		{
			puzzleActive = false;
		}
	}

	@Override
	public int getTargetX()
	{
		return TileObjects.getNearest(litObjectId).getWorldX();
	}

	@Override
	public boolean isComplete()
	{
		return TileObjects.getAll(toggleObjectId).size() == intConstants[4];
	}

	@Override
	public boolean hasReachableTarget()
	{
		return TileObjects.getAll(litObjectId).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public boolean execute()
	{
		WorldPoint next = destinations.stream().findFirst().orElse(null);

		if (isNull(next))
		{
			return false;
		}

		Movement.setDestination(next);

		return true;
	}

	private void updateState()
	{
		Tile[][] tiles = client.getScene().getTiles()[client.getPlane()];

		Point corner = findLitCorner(tiles);
		if (isNull(corner))
		{
			return;
		}

		puzzleActive = true;

		lightMask = computeLightMask(tiles, corner);
		destinations = computeDestinations(corner);
	}

	@Override
	public void reset()
	{
		puzzleActive = false;
		lightMask = intConstants[0];
		destinations = Collections.emptySet();
	}

	private Point findLitCorner(Tile[][] tiles)
	{
		for (Point p : cornerPoints)
		{
			GroundObject groundObject = tiles[p.getX()][p.getY()].getGroundObject();

			if (isNotNull(groundObject) && intEquals(groundObject.getId(), intConstants[5]))
			{
				return p;
			}
		}

		return null;
	}

	private int computeLightMask(Tile[][] tiles, Point corner)
	{
		int mask = intConstants[2];

		for (int i = intConstants[2]; isLessThan(i, intConstants[4]); i++)
		{
			// 3x3 grid without its centre cell: indices above 3 shift by one
			int adj = isGreaterThan(i, intConstants[6]) ? i + intConstants[1] : i;
			int x = adj % intConstants[6];
			int y = adj / intConstants[6];

			boolean lit = Arrays.stream(tiles[corner.getX() + x * intConstants[7]][corner.getY() - y * intConstants[7]].getGameObjects())
					.filter(Objects::nonNull)
					.mapToInt(TileObject::getId)
					.anyMatch(objId -> intEquals(objId, intConstants[3]));

			if (lit)
			{
				mask |= intConstants[1] << i;
			}
		}

		return mask;
	}

	private Set<WorldPoint> computeDestinations(Point corner)
	{
		int cellsToToggle = intConstants[2];

		// every unlit cell contributes the set of cells that must be toggled to light it
		for (int i = intConstants[2]; isLessThan(i, intConstants[4]); i++)
		{
			int bit = intConstants[1] << i;

			if (intNotEquals(lightMask & bit, bit))
			{
				cellsToToggle ^= toggleMasks[i];
			}
		}

		Set<WorldPoint> destinations = new HashSet<>();

		for (int i = intConstants[2]; isLessThan(i, intConstants[4]); i++)
		{
			int bit = intConstants[1] << i;

			if (intEquals(cellsToToggle & bit, bit))
			{
				int adj = isGreaterThan(i, intConstants[6]) ? i + intConstants[1] : i;
				int x = adj % intConstants[6];
				int y = adj / intConstants[6];

				destinations.add(WorldPoint.fromScene(client, corner.getX() + x * intConstants[7], corner.getY() - y * intConstants[7], client.getPlane()));
			}
		}

		return destinations;
	}

	static
	{
		initIntConstants();

		toggleObjectId = intConstants[3];
		litObjectId = intConstants[5];

		Point[] cp = new Point[intConstants[8]];
		cp[intConstants[2]] = new Point(intConstants[9], intConstants[10]);
		cp[intConstants[1]] = new Point(intConstants[9], intConstants[11]);
		cp[intConstants[7]] = new Point(intConstants[12], intConstants[10]);
		cp[intConstants[6]] = new Point(intConstants[12], intConstants[11]);
		cornerPoints = cp;

		int[] tm = new int[intConstants[4]];
		tm[intConstants[2]] = intConstants[13];
		tm[intConstants[1]] = intConstants[14];
		tm[intConstants[7]] = intConstants[15];
		tm[intConstants[6]] = intConstants[16];
		tm[intConstants[8]] = intConstants[17];
		tm[intConstants[18]] = intConstants[19];
		tm[intConstants[20]] = intConstants[21];
		tm[intConstants[22]] = intConstants[23];
		toggleMasks = tm;
	}

	private static void initIntConstants()
	{
		intConstants = new int[24];
		intConstants[0] = -1;
		intConstants[1] = 1;
		intConstants[2] = 0;
		intConstants[3] = 45384;
		intConstants[4] = 8;
		intConstants[5] = 45344;
		intConstants[6] = 3;
		intConstants[7] = 2;
		intConstants[8] = 4;
		intConstants[9] = 36;
		intConstants[10] = 56;
		intConstants[11] = 44;
		intConstants[12] = 53;
		intConstants[13] = 117;
		intConstants[14] = 186;
		intConstants[15] = 205;
		intConstants[16] = 206;
		intConstants[17] = 115;
		intConstants[18] = 5;
		intConstants[19] = 179;
		intConstants[20] = 6;
		intConstants[21] = 93;
		intConstants[22] = 7;
		intConstants[23] = 174;
	}

	private static boolean isLessThan(int left, int right)
	{
		return left < right;
	}

	private static boolean isGreaterThan(int left, int right)
	{
		return left > right;
	}

	private static boolean intEquals(int left, int right)
	{
		return left == right;
	}

	private static boolean intNotEquals(int left, int right)
	{
		return left != right;
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

}
