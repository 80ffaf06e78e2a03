package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.AkkhaTaskBase;
import toa.tasks.ToaGearSwapper;

@TaskDesc(name = "Moving into Akkha's room", priority = 25, blocking = true)
public class AkkhaRoomTask extends AkkhaTaskBase
{
	@Inject
	protected AkkhaRoomTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute()
	{
		NPC boss = getBoss();
		if (boss == null)
		{
			return false;
		}

		// Akkha can already be reached from here
		if (Reachable.isInteractable(boss))
		{
			return false;
		}

		walkTo(boss.getWorldLocation());
		return true;
	}
}
