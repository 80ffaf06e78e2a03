// Stand-in for the host: builds a plugin's tasks and runs them each game tick.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private EventBus eventBus;
	private String currentTask;

	/** The name of the last task that acted in this round, or null. */
	public String getCurrentTask()
	{
		return currentTask;
	}

	/** Builds through the injector each listed class that carries @TaskDesc, highest priority first, and registers those that ask. */
	public void start(Injector injector, Class<?>[] classes)
	{
		eventBus = injector.getInstance(EventBus.class);
		for (Class<?> c : classes)
		{
			if (c == null || Modifier.isAbstract(c.getModifiers()) || !c.isAnnotationPresent(TaskDesc.class) || !Task.class.isAssignableFrom(c))
			{
				continue;
			}
			Task task = (Task) injector.getInstance(c);
			tasks.add(task);
			if (c.getAnnotation(TaskDesc.class).register())
			{
				eventBus.register(task);
			}
		}
		tasks.sort(Comparator.comparingInt((Task t) -> t.getClass().getAnnotation(TaskDesc.class).priority()).reversed());
	}

	/** One round: each awake task runs in order; a blocking task that acted ends the round. A task that throws is logged. */
	public void tick()
	{
		currentTask = null;
		for (Task task : new ArrayList<>(tasks))
		{
			if (task.sleepTicks > 0)
			{
				task.sleepTicks--;
				continue;
			}
			TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (RuntimeException e)
			{
				System.err.println("Exception in task " + desc.name() + ": " + e);
				continue;
			}
			if (acted)
			{
				currentTask = desc.name();
				if (desc.blocking())
				{
					break;
				}
			}
		}
	}

	public void stop()
	{
		for (Task task : tasks)
		{
			if (task.getClass().getAnnotation(TaskDesc.class).register())
			{
				eventBus.unregister(task);
			}
		}
		tasks.clear();
	}

	public List<Task> getTasks()
	{
		return tasks;
	}
}
