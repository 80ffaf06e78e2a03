// Stand-in for the host: the client's log. A null or empty format logs its arguments alone.
package gg.normetro.client.util;

import java.util.Arrays;

public class Log
{
	private Log()
	{
	}

	public static void info(String format, Object... args)
	{
		String text;
		try
		{
			text = format == null || format.isEmpty() ? Arrays.toString(args) : String.format(format.replace("{}", "%s"), args);
		}
		catch (RuntimeException e)
		{
			text = format + " " + Arrays.toString(args);
		}
		System.out.println("[info] " + text);
	}
}
