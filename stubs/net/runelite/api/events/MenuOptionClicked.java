// Stand-in for the host: a menu click about to be sent; a consumed one is not sent.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private final String menuOption;
	private final String menuTarget;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry, String menuOption, String menuTarget)
	{
		this.menuEntry = menuEntry;
		this.menuOption = menuOption;
		this.menuTarget = menuTarget;
	}

	public MenuEntry getMenuEntry()
	{
		return menuEntry;
	}

	public String getMenuOption()
	{
		return menuOption;
	}

	public String getMenuTarget()
	{
		return menuTarget;
	}

	public void setConsumed(boolean consumed)
	{
		this.consumed = consumed;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
