package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Avoiding Blood Cloud", priority = 15, blocking = true)
public class AvoidBloodCloudTask extends BaseWaveTask
{
	
	
	private static int[] constants;
	
	
	static
	{
		initConstants();
	}
	
	@Override
	public boolean runWaveLogic()
	{
		NPC cloud = getNearestBloodCloud();
		if (isNull(cloud))
		{
			return constants[0] != 0;
		}
		
		Player player = Players.getLocal();
		int cloudDistance = cloud.distanceTo(player);
		if (isGreater(cloudDistance, constants[1]))
		{
			return constants[0] != 0;
		}
		
		// free walkable tile around the player that is farthest from the cloud
		WorldPoint target = player.getWorldArea()
			.offset(constants[2]).toWorldPointList().stream()
			.filter(wp -> !isObjectAt(wp))
			.filter(Reachable::isWalkable)
			.max(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(cloud.getWorldLocation())))
			.orElse(null);
		if (isNull(target))
		{
			return constants[0] != 0;
		}
		
		Movement.setDestination(findNearestWalkable(player.getWorldLocation(), target));
		return constants[3] != 0;
	}
	
	@Inject
	protected AvoidBloodCloudTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}
	
	private static boolean isNull(final Object h)
	{
		return h == null;
	}
	
	private static boolean isGreater(final int o, final int q)
	{
		return o > q;
	}
	
	private static void initConstants()
	{
		constants = new int[4];
		constants[0] = 0;
		constants[1] = 2;
		constants[2] = 3;
		constants[3] = 1;
	}
	
}
