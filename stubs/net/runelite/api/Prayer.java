// Stand-in for the host: prayers, each with the widget that toggles it.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

/**
 * Lists only some of RuneLite's prayers.
 */
public enum Prayer
{
	PROTECT_ITEM,
	RAPID_HEAL,
	EAGLE_EYE,
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	ULTIMATE_STRENGTH,
	CHIVALRY,
	PIETY,
	RIGOUR,
	AUGURY;

	public WidgetInfo getWidgetInfo()
	{
		return new WidgetInfo(541, 9 + ordinal());
	}
}
