package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.Callback;
import toa.tasks.CallbackHolder;
import toa.tasks.ToaTask;

// Walks to the entrance of the path being followed, or of the first configured path that is there.
@TaskDesc(
	name = "Walking to next path",
	priority = 25,
	blocking = true
)
public class RoomTransitionTask extends ToaTask {
	private final CallbackHolder roomWalker;
	private final TOAConfig config;

	@Inject
	protected RoomTransitionTask(final Client client, final CallbackHolder roomWalker, final TOAConfig config) {
		super(client);
		this.roomWalker = roomWalker;
		this.config = config;
	}

	@Override
	public boolean run() {
		// Out of the raid, forget the followed path and the registered ones
		if (!client.isInInstancedRegion()) {
			roomWalker.reset();
			return false;
		}

		// Only acts in the Nexus
		if (!inToaRegion()) {
			return false;
		}

		final Callback current = roomWalker.getCurrent();
		TileObject entrance = current == null ? null : TileObjects.getNearest(current.getId());

		// Otherwise follow the first configured path whose entrance is there, as EnterNextPathTask picks it
		if (entrance == null) {
			final Callback[] priorityRooms = new Callback[]{
					config.firstRoom(),
					config.secondRoom(),
					config.thirdRoom(),
					config.fourthRoom()
			};

			for (final Callback cb : priorityRooms) {
				entrance = TileObjects.getNearest(cb.getId());

				if (entrance != null) {
					roomWalker.setCurrent(cb);
					break;
				}
			}
		}

		// Nothing to follow, or close enough for EnterNextPathTask to enter it
		if (entrance == null || Reachable.isInteractable(entrance)) {
			return false;
		}

		Movement.setDestination(entrance.getWorldLocation());
		return true;
	}
}
