// The start: does the host's part in the stand-in. It puts the player in Ba-Ba's room beside Ba-Ba,
// loads and starts the plugin, runs the given number of game ticks (10 unless one is given),
// printing each tick which task acted and the clicks and walks recorded, then stops the plugin.
package example;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.Squire;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

public class RaidExample
{
	private static final int BABA_ROOM = 15188;

	public static void main(String[] args)
	{
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 10;
		Client client = new Client();
		Static.setClient(client);
		client.setMapRegions(BABA_ROOM);
		client.setInstanced(true);
		client.setLocalPlayer(new Player("me", new RegionPoint(25, 39, 0, BABA_ROOM).toWorld()));
		client.getNpcs().add(new NPC(11780, "Ba-Ba", new RegionPoint(23, 40, 0, BABA_ROOM).toWorld()));

		SquireAutoTOA plugin = Squire.start(SquireAutoTOA.class);
		for (int tick = 1; tick <= ticks; tick++)
		{
			Squire.tick();
			System.out.println("tick " + tick + ": task " + plugin.getManager().getCurrentTask()
				+ ", clicks " + client.getClicks() + ", walk " + client.getDestination());
			client.getClicks().clear();
		}
		Squire.stop();
		System.out.println("stopped");
		// The host closes: tasks may have left threads running
		System.exit(0);
	}
}
