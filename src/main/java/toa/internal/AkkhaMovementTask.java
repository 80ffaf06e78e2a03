package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import toa.tasks.AkkhaTaskBase;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Handling Akkha movement", register = true)
public class AkkhaMovementTask extends AkkhaTaskBase
{
	@Inject
	protected AkkhaMovementTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		// Only undoes what the lure task did
		if (autoTOA.getAutoRun())
		{
			return false;
		}

		// Wait until the lure walk is over
		if (Players.getLocal().isMoving())
		{
			return false;
		}

		autoTOA.setAutoRun(true);
		return true;
	}

	// Out of Akkha's room, run is RunEnableTask's again
	@Override
	public void reset()
	{
		autoTOA.setAutoRun(false);
	}

	// Whichever task takes the tick
	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (!hasMapRegion(getTaskId()))
		{
			reset();
		}
	}
}
