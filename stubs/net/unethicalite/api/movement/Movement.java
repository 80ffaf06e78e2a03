// Stand-in for the host: walking and run. A walk records the destination on the client; the player stands
// there after the next tick when a path reaches it. Varp 173 is run on, varbit 25 the stamina boost; run energy is kept ×100.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

public class Movement
{
	private Movement()
	{
	}

	public static void setDestination(WorldPoint point)
	{
		Static.getClient().setDestination(point);
	}

	public static void walkTo(WorldPoint point)
	{
		setDestination(point);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy() / 100;
	}

	public static boolean isRunEnabled()
	{
		return Vars.getVarp(173) == 1;
	}

	public static void toggleRun()
	{
		Static.getClient().setVarp(173, isRunEnabled() ? 0 : 1);
	}

	public static boolean isStaminaBoosted()
	{
		return Vars.getBit(25) > 0;
	}
}
