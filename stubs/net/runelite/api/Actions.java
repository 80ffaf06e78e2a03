// Stand-in for the host: how an entity's own menu actions answer hasAction and interact.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import net.unethicalite.client.Static;

public final class Actions
{
	private Actions()
	{
	}

	/** The first wanted action that the entity itself has, or null. */
	public static String pick(String[] own, String... wanted)
	{
		if (own == null || wanted == null)
		{
			return null;
		}
		for (String w : wanted)
		{
			if (w != null && Arrays.stream(own).anyMatch(a -> Objects.equals(a, w)))
			{
				return w;
			}
		}
		return null;
	}

	public static boolean has(String[] own, Predicate<String> test)
	{
		return own != null && Arrays.stream(own).filter(Objects::nonNull).anyMatch(test);
	}

	/** Records the click on the client when the entity has one of the actions; does nothing otherwise. */
	public static void interact(Object target, String[] own, String... wanted)
	{
		String action = pick(own, wanted);
		if (action != null)
		{
			Static.getClient().click(target, action, null);
		}
	}
}
