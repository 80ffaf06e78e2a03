// Stand-in for the host: a player; the local player walks to the client's destination each tick.
package net.runelite.api;

import java.util.HashSet;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Player extends Actor
{
	private final Set<Integer> spotAnims = new HashSet<>();
	private int poseAnimation = -1;

	public Player(String name, WorldPoint location)
	{
		super(name, location);
	}

	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	public void setPoseAnimation(int poseAnimation)
	{
		this.poseAnimation = poseAnimation;
	}

	public boolean hasSpotAnim(int id)
	{
		return spotAnims.contains(id);
	}

	public Set<Integer> getSpotAnims()
	{
		return spotAnims;
	}

	public boolean isAnimating()
	{
		return getAnimation() != -1;
	}

	/** Moving while the client holds a destination other than where the player stands. */
	public boolean isMoving()
	{
		WorldPoint destination = Static.getClient().getDestination();
		return this == Static.getClient().getLocalPlayer() && destination != null && !destination.equals(getWorldLocation());
	}

	@Override
	public String toString()
	{
		return "Player " + getName() + " at " + getWorldLocation();
	}
}
