// Stand-in for the host: a plugin of the framework. It is a Guice module installed in the injector
// that builds it, its tasks and its overlays.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module
{
	@Inject
	private TaskManager manager;

	@Inject
	private EventBus eventBus;

	@Inject
	private Injector injector;

	private Instant started;
	private boolean paintDisabled;

	@Override
	public void configure(Binder binder)
	{
	}

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	public TaskManager getManager()
	{
		return manager;
	}

	public Instant getStarted()
	{
		return started;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public void setPaintDisabled(boolean paintDisabled)
	{
		this.paintDisabled = paintDisabled;
	}

	public boolean isRunning()
	{
		return started != null;
	}

	/** Starts the plugin: its own start, its tasks, and the plugin itself on the event bus. */
	public void start()
	{
		started = Instant.now();
		eventBus.register(this);
		onStart();
		manager.start(injector, tasks());
	}

	/** The framework's stop: the tasks leave the event bus, then the plugin's own stop. */
	public void forceStop()
	{
		if (started == null)
		{
			return;
		}
		started = null;
		manager.stop();
		eventBus.unregister(this);
		onStop();
	}
}
