package toa.internal;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.ToaTask;

// The exit's action is hidden, so this walks to the exit that LootingChestTask clicks.
@TaskDesc(name = "Leaving the raid", priority = 1001, blocking = true)
public class LeaveRaidTask extends ToaTask {
	private static final int lootRoomRegion = 14672;
	private static final int exitObjectId = 46220;

	@Inject
	protected LeaveRaidTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		if (!hasMapRegion(lootRoomRegion)) {
			return false;
		}

		// Leave only once the reward chest has been opened and emptied
		final ItemContainer rewardChest = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		if (rewardChest == null) {
			return false;
		}

		for (final Item item : rewardChest.getItems()) {
			if (item.getId() > 0) {
				return false;
			}
		}

		final TileObject exit = TileObjects.getNearest(exitObjectId);
		if (exit == null || Reachable.isInteractable(exit)) {
			return false;
		}

		Movement.setDestination(exit.getWorldLocation());
		return true;
	}
}
