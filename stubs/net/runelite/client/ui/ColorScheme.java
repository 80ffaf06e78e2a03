// Stand-in for the host: the client's brand colours.
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme
{
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);
	public static final Color BRAND_YELLOW = new Color(255, 230, 0);

	private ColorScheme()
	{
	}
}
