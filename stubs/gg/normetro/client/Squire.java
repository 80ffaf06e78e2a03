// Stand-in for the host: the client's plugin host. It builds a plugin in an injector holding the one
// client (Static.getClient()), the event bus, the overlay manager and the config manager, starts it,
// and runs game ticks.
package gg.normetro.client;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import gg.normetro.client.plugins.SquirePlugin;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class Squire
{
	private static SquirePlugin plugin;
	private static Injector injector;

	private Squire()
	{
	}

	@SuppressWarnings("unchecked")
	public static <T extends SquirePlugin> T start(Class<T> pluginClass)
	{
		final T instance;
		try
		{
			instance = pluginClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		injector = Guice.createInjector(new AbstractModule()
		{
			@Override
			protected void configure()
			{
				bind(Client.class).toInstance(Static.getClient());
				bind(EventBus.class).in(Singleton.class);
				bind(OverlayManager.class).in(Singleton.class);
				bind(ConfigManager.class).in(Singleton.class);
				bind((Class<SquirePlugin>) pluginClass).toInstance(instance);
			}
		}, instance);
		plugin = instance;
		instance.start();
		return instance;
	}

	/** One game tick: the client advances, GameTick is posted, then the plugin's tasks run. */
	public static void tick()
	{
		Static.getClient().tick();
		if (plugin != null && plugin.isRunning())
		{
			injector.getInstance(EventBus.class).post(new GameTick());
			plugin.getManager().tick();
		}
	}

	/** Stops the running plugin. */
	public static void stop()
	{
		if (plugin != null)
		{
			plugin.forceStop();
		}
	}

	public static Injector getInjector()
	{
		return injector;
	}
}
