package toa.internal;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import toa.tasks.SwarmTask;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Moving into Kephri's room", priority = 20, blocking = true)
public class KephriRoomTask extends SwarmTask
{
	@Inject
	protected KephriRoomTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean executeTick()
	{
		// Let a walk already under way finish first
		if (!isDestinationClose())
		{
			return false;
		}

		return approach(getNearestSwarmNpc());
	}
}
