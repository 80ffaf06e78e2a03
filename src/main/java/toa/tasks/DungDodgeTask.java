package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging dung attack", priority = 8, blocking = true)
public class DungDodgeTask extends SwarmTask
{
	@Inject
	protected DungDodgeTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean executeTick()
	{
		if (!isSpotAnimated())
		{
			return false;
		}

		WorldPoint safeTile = findSafeTile();
		if (isNull(safeTile))
		{
			return false;
		}

		setSwarming(true);
		Movement.setDestination(safeTile);
		return true;
	}

	private int totalDistanceTo(WorldPoint wp)
	{
		var total = 0.0D;
		for (var obj : getSwarmObjects())
		{
			total += obj.getWorldLocation().distanceToHypotenuse(wp);
		}
		return (int) total;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}
}
