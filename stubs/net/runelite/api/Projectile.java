// Stand-in for the host: a projectile flying to a tile or an actor until its end cycle.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class Projectile
{
	private final int id;
	private final LocalPoint target;
	private final Actor interacting;
	private final int endCycle;

	public Projectile(int id, LocalPoint target, Actor interacting, int endCycle)
	{
		this.id = id;
		this.target = target;
		this.interacting = interacting;
		this.endCycle = endCycle;
	}

	public int getId()
	{
		return id;
	}

	public LocalPoint getTarget()
	{
		return target;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public int getEndCycle()
	{
		return endCycle;
	}
}
