// Stand-in for the host: clicks a widget's first action.
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
	private WidgetPackets()
	{
	}

	public static void widgetFirstOption(Widget widget)
	{
		if (widget != null && widget.getActions() != null && widget.getActions().length > 0)
		{
			Static.getClient().click(widget, widget.getActions()[0], null);
		}
	}
}
