// Stand-in for the host: menu opcodes.
package net.runelite.api;

/**
 * Only two of RuneLite's opcodes.
 */
public enum MenuAction
{
	NPC_SECOND_OPTION(10),
	WIDGET_TARGET_ON_NPC(8);

	private final int id;

	MenuAction(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
