// Stand-in for the host: text helpers.
package net.runelite.api.util;

public class Text
{
	private Text()
	{
	}

	/** The text without its <tag> markup. */
	public static String removeTags(String text)
	{
		return text == null ? null : text.replaceAll("<[^>]*>", "");
	}
}
