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
	private static final int HAZARD_MIN_FRAME = 8;


	@Inject
	protected BoulderDodgeTask2(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		// Don't interrupt a walk already under way.
		if (Players.getLocal().isMoving())
		{
			return false;
		}

		if (autoTOA.getActive())
		{
			return false;
		}

		final Set<WorldPoint> hazards = getHazardTiles(HAZARD_MIN_FRAME);
		if (hazards.isEmpty())
		{
			return false;
		}

		final WorldPoint playerTile = Players.getLocal().getWorldLocation();

		// Nothing to dodge unless the current tile is a hazard.
		if (!hazards.contains(playerTile))
		{
			return false;
		}

		if (Players.getLocal().isMoving())
		{
			return false;
		}

		// The only escape tried is one tile north (y + 1). If that tile isn't walkable, the task
		// gives up this tick.
		WorldPoint dst = Stream.of(playerTile.dy(1))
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
}
