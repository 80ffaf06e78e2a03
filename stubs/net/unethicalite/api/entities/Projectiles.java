// Stand-in for the host: projectile lookups over the client's projectiles.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

public class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		return Static.getClient().getProjectiles().stream().filter(p -> Entities.idIn(p.getId(), ids)).collect(Collectors.toList());
	}
}
