package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Not blocking; it only acts when the player stands idle on a hazard tile.
 */
@TaskDesc(name = "Dodging ba-ba boulder", priority = 101)
public class BoulderDodgeTask2 extends AbstractZebakTask
{
	private static final int SAFE = 8;


	@Inject
	protected BoulderDodgeTask2(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		// Don't interrupt a walk already under way.
		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
		{
			return false;
		}

		if (isNonZero(autoTOA.getActive() ? 1 : 0))
		{
			return false;
		}

		final Set<WorldPoint> hazards = getHazardTiles(SAFE);
		if (isNonZero(hazards.isEmpty() ? 1 : 0))
		{
			return false;
		}

		final WorldPoint p = Players.getLocal().getWorldLocation();

		// Nothing to dodge unless the current tile is a hazard.
		if (isZero(hazards.contains(p) ? 1 : 0))
		{
			return false;
		}

		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
		{
			return false;
		}

		// The only escape tried is one tile north (y + 1). If that tile isn't walkable, the task
		// gives up this tick.
		WorldPoint dst = Stream.of(p.dy(1))
			.filter(Reachable::isWalkable)
			.findFirst()
			.orElse(null);

		if (isNull(dst))
		{
			return false;
		}

		Movement.setDestination(dst);
		return true;
	}

	private static boolean isNull(Object obj)

	{
		return obj == null;
	}

	private static boolean isNonZero(int val)

	{
		return val != 0;
	}

	private static boolean isZero(int val)

	{
		return val == 0;
	}
}
