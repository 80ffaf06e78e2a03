// Stand-in for the host: a non-player character with its id, name, actions and state.
package net.runelite.api;

import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	private static int nextIndex;

	private final int id;
	/**
	 * Indexes come from one static counter shared by every NPC made in the process, not from the
	 * client's NPC slots as in RuneLite.
	 */
	private final int index = nextIndex++;
	private final String[] actions;
	private boolean dead;
	private int healthRatio = -1;
	private int healthScale = -1;
	private int orientation;
	private int animationFrame;

	public NPC(int id, String name, WorldPoint location, String... actions)
	{
		super(name, location);
		this.id = id;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public int getHealthScale()
	{
		return healthScale;
	}

	public void setHealth(int ratio, int scale)
	{
		this.healthRatio = ratio;
		this.healthScale = scale;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public void setAnimationFrame(int animationFrame)
	{
		this.animationFrame = animationFrame;
	}

	public boolean hasAction(String... wanted)
	{
		return Actions.pick(actions, wanted) != null;
	}

	public void interact(String... wanted)
	{
		Actions.interact(this, actions, wanted);
	}

	/** The outline of the tiles the NPC stands on. */
	public Shape getConvexHull()
	{
		// The hull here is the square of tiles from Perspective, where RuneLite gives the outline
		// of the NPC's model.
		LocalPoint lp = getLocalLocation();
		return lp == null ? null : Perspective.tileAreaPoly(Static.getClient(), lp, getWorldArea().getWidth());
	}

	@Override
	public String toString()
	{
		return "NPC " + id + " " + getName() + " at " + getWorldLocation();
	}
}
