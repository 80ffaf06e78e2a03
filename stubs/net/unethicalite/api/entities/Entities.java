// Stand-in for the host: the nearest-first lookups shared by NPCs, TileObjects and TileItems.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * nearest ranks matches by 2D distance from the given point, else from the local player; with
 * neither it takes the first match, and null when none match.
 */
final class Entities
{
	private Entities()
	{
	}

	static <T extends Locatable> List<T> all(List<T> source, Predicate<? super T> filter)
	{
		return source.stream().filter(filter).collect(Collectors.toList());
	}

	static <T extends Locatable> T nearest(List<T> source, WorldPoint to, Predicate<? super T> filter)
	{
		WorldPoint from = to;
		if (from == null)
		{
			Player local = Static.getClient().getLocalPlayer();
			from = local == null ? null : local.getWorldLocation();
		}
		final WorldPoint origin = from;
		return source.stream().filter(filter)
			.min(Comparator.comparingDouble(e -> origin == null ? 0 : e.getWorldLocation().distanceTo2DHypotenuse(origin)))
			.orElse(null);
	}

	static boolean idIn(int id, int... ids)
	{
		return Arrays.stream(ids).anyMatch(i -> i == id);
	}

	static boolean nameIn(String name, String... names)
	{
		return names != null && Arrays.stream(names).anyMatch(n -> n != null && Objects.equals(n, name));
	}
}
