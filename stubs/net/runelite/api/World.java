// Stand-in for the host: a game world in the world list.
package net.runelite.api;

/**
 * Two flags stand in for RuneLite's set of world types.
 */
public class World
{
	private final int id;
	private final int location;
	private final int playerCount;
	private final boolean members;
	private final boolean normal;

	public World(int id, int location, int playerCount, boolean members, boolean normal)
	{
		this.id = id;
		this.location = location;
		this.playerCount = playerCount;
		this.members = members;
		this.normal = normal;
	}

	public int getId()
	{
		return id;
	}

	public int getLocation()
	{
		return location;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}

	public boolean isMembers()
	{
		return members;
	}

	public boolean isNormal()
	{
		return normal;
	}
}
