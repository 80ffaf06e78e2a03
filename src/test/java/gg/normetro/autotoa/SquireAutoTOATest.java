package gg.normetro.autotoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.List;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;
import toa.tasks.RaidTest;

class SquireAutoTOATest extends RaidTest
{
	@Test
	void startBuildsEveryListedTaskHighestPriorityFirstAndAddsTheOverlays()
	{
		enter(13454, 32, 32);
		start();

		List<Task> tasks = plugin.getManager().getTasks();
		// 97 listed classes, less the abstract SwarmTask
		assertEquals(96, tasks.size());
		for (int i = 1; i < tasks.size(); i++)
		{
			assertTrue(priority(tasks.get(i - 1)) >= priority(tasks.get(i)));
		}
		assertEquals(8, get(OverlayManager.class).getOverlays().size());

		plugin.forceStop();
		assertTrue(get(OverlayManager.class).getOverlays().isEmpty());
	}

	@Test
	void mutesTheRaidSoundsOnly()
	{
		enter(13454, 32, 32);
		start();

		SoundEffectPlayed raidSound = new SoundEffectPlayed(2690);
		SoundEffectPlayed other = new SoundEffectPlayed(1);
		bus.post(raidSound);
		bus.post(other);

		assertTrue(raidSound.isConsumed());
		assertFalse(other.isConsumed());
	}

	private static int priority(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class).priority();
	}
}
