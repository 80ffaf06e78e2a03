// Stand-in for the host: an interface component, with its actions, item and children.
package net.runelite.api.widgets;

import net.runelite.api.Actions;

/**
 * Holds each value in a plain field; isHidden reads only this widget's own flag here, unlike
 * RuneLite, where a hidden parent also hides it.
 */
public class Widget
{
	private final String[] actions;
	private int itemId = -1;
	private int itemQuantity;
	private boolean hidden;
	private Widget[] children;

	public Widget(String... actions)
	{
		this.actions = actions;
	}

	public String[] getActions()
	{
		return actions;
	}

	public int getItemId()
	{
		return itemId;
	}

	public int getItemQuantity()
	{
		return itemQuantity;
	}

	public void setItem(int itemId, int itemQuantity)
	{
		this.itemId = itemId;
		this.itemQuantity = itemQuantity;
	}

	public Widget[] getChildren()
	{
		return children;
	}

	public void setChildren(Widget... children)
	{
		this.children = children;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void interact(String... wanted)
	{
		Actions.interact(this, actions, wanted);
	}
}
