package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.Squire;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Puts the local player in a room of the stand-in client, starts the plugin and runs game ticks. */
public abstract class RaidTest
{
	protected Client client;
	protected Player me;
	protected SquireAutoTOA plugin;
	protected EventBus bus;

	@BeforeEach
	void newClient()
	{
		client = new Client();
		Static.setClient(client);
	}

	@AfterEach
	void stopPlugin()
	{
		Squire.stop();
	}

	/** The local player at (x, y) of the room's region, the region loaded and instanced. */
	protected WorldPoint enter(int region, int x, int y)
	{
		client.setMapRegions(region);
		client.setInstanced(true);
		me = new Player("me", at(region, x, y));
		client.setLocalPlayer(me);
		return me.getWorldLocation();
	}

	protected static WorldPoint at(int region, int x, int y)
	{
		return new RegionPoint(x, y, 0, region).toWorld();
	}

	protected void start()
	{
		plugin = Squire.start(SquireAutoTOA.class);
		bus = Squire.getInjector().getInstance(EventBus.class);
	}

	protected void set(String setting, Object value)
	{
		Squire.getInjector().getInstance(ConfigManager.class).setConfiguration("autotoa", setting, value);
	}

	protected <T> T get(Class<T> type)
	{
		return Squire.getInjector().getInstance(type);
	}

	protected void tick()
	{
		Squire.tick();
	}
}
