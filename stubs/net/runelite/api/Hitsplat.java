// Stand-in for the host: one hitsplat, and whether the local player dealt it.
package net.runelite.api;

/**
 * Mine is a plain flag here, not derived from a hitsplat type.
 */
public class Hitsplat
{
	private final int amount;
	private final boolean mine;

	public Hitsplat(int amount, boolean mine)
	{
		this.amount = amount;
		this.mine = mine;
	}

	public int getAmount()
	{
		return amount;
	}

	public boolean isMine()
	{
		return mine;
	}
}
