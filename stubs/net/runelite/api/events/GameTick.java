// Stand-in for the host: the GameTick event, as the client posts it.
package net.runelite.api.events;

public class GameTick
{
	public GameTick()
	{
	}
}
