// Stand-in for the host: the definition an NPC had, as NpcChanged reports it.
package net.runelite.api;

public class NPCComposition
{
	private final int id;

	public NPCComposition(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
