// Stand-in for the host: walkability from the client's loaded scene, its blocked tiles and its flooded tiles.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	private Reachable()
	{
	}

	/** A loaded tile that nothing blocks and no water floods. */
	public static boolean isWalkable(WorldPoint point)
	{
		Client client = Static.getClient();
		return client.isLoaded(point) && !client.getBlockedTiles().contains(point) && !client.getFloodedTiles().contains(point);
	}

	public static boolean isObstacle(WorldPoint point)
	{
		return Static.getClient().getBlockedTiles().contains(point);
	}

	/** True when the local player can walk onto or next to the entity's tile. */
	public static boolean isInteractable(Locatable locatable)
	{
		Player local = Static.getClient().getLocalPlayer();
		if (locatable == null || local == null)
		{
			return false;
		}
		WorldPoint target = locatable.getWorldLocation();
		for (WorldPoint p : target.createWorldArea(1).toWorldPointList())
		{
			if (p.equals(local.getWorldLocation()) || (isWalkable(p) && !local.getWorldLocation().pathTo(Static.getClient(), p).isEmpty()))
			{
				return true;
			}
		}
		return false;
	}
}
