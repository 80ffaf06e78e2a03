// Stand-in for the host: one task of the framework, run once each game tick unless asleep.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	int sleepTicks;

	/** One step of the task; true when it acted. */
	public abstract boolean run();

	/** Skips this task for the given number of game ticks. */
	public void sleep(int ticks)
	{
		sleepTicks = ticks;
	}
}
