package toa.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution
{
	
	
	private final boolean diagonal;
	final NPC boulder;
	final NPC secondBoulder;
	final WorldPoint towards;
	final boolean needsAttack;
	private static int[] constants;
	
	
	static
	{
		initConstants();
	}
	
	@Override
	public boolean equals(final Object o)
	{
		if (isSame(o, this))
		{
			return constants[0] != 0;
		}
		if (!(o instanceof BoulderSolution))
		{
			return constants[1] != 0;
		}
		final BoulderSolution other = (BoulderSolution) o;
		if (this.isDiagonal() != other.isDiagonal())
		{
			return constants[1] != 0;
		}
		if (this.isNeedsAttack() != other.isNeedsAttack())
		{
			return constants[1] != 0;
		}
		final NPC thisBoulder = this.getBoulder();
		final NPC otherBoulder = other.getBoulder();
		if (isNull(thisBoulder))
		{
			if (isNotNull(otherBoulder))
			{
				return constants[1] != 0;
			}
		}
		else if (!thisBoulder.equals(otherBoulder))
		{
			return constants[1] != 0;
		}
		final NPC thisSecondBoulder = this.getSecondBoulder();
		final NPC otherSecondBoulder = other.getSecondBoulder();
		if (isNull(thisSecondBoulder))
		{
			if (isNotNull(otherSecondBoulder))
			{
				return constants[1] != 0;
			}
		}
		else if (!thisSecondBoulder.equals(otherSecondBoulder))
		{
			return constants[1] != 0;
		}
		final WorldPoint thisTowards = this.getTowards();
		final WorldPoint otherTowards = other.getTowards();
		if (isNull(thisTowards))
		{
			if (isNotNull(otherTowards))
			{
				return constants[1] != 0;
			}
		}
		else if (!thisTowards.equals(otherTowards))
		{
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}
	
	public BoulderSolution(final NPC boulder, final NPC secondBoulder, final WorldPoint towards, final boolean diagonal, final boolean needsAttack)
	{
		this.boulder = boulder;
		this.secondBoulder = secondBoulder;
		this.towards = towards;
		this.diagonal = diagonal;
		this.needsAttack = needsAttack;
	}
	
	@Override
	public String toString()
	{
		return "ClearBoulder.BoulderSolution(boulder=" + this.getBoulder() + ", secondBoulder=" + this.getSecondBoulder() + ", towards=" + this.getTowards() + ", diagonal="
			+ this.isDiagonal() + ", needsAttack=" + this.isNeedsAttack() + ")";
	}
	
	// Tile next to the second boulder, stepping away from the target (diagonal or along the row) or from the first boulder
	public WorldPoint getDestination()
	{
		if (this.isDiagonal())
		{
			return this.secondBoulder.getWorldLocation().dx((int) Math.signum(this.secondBoulder.getWorldX() - this.towards.getWorldX())).dy((int) Math
				.signum(this.secondBoulder.getWorldY() - this.towards.getWorldY()));
		}
		if (isNotEqual(this.secondBoulder.getWorldY(), this.boulder.getWorldY())
			&& !isEqual(this.secondBoulder.getWorldY(), this.towards.getWorldY()))
		{
			return this.secondBoulder.getWorldLocation()
				.dy((int) Math.signum(this.secondBoulder.getWorldY() - this.boulder.getWorldY()));
		}
		return this.secondBoulder.getWorldLocation()
			.dx((int) Math.signum(this.secondBoulder.getWorldX() - this.towards.getWorldX()));
	}
	
	@Override
	public int hashCode()
	{
		final int PRIME = constants[2];
		int result = constants[0] * PRIME;
		int diagonalHash;
		if (this.isDiagonal())
		{
			diagonalHash = constants[3];
		}
		else
		{
			diagonalHash = constants[4];
		}
		result = (result + diagonalHash) * PRIME;
		int needsAttackHash;
		if (this.isNeedsAttack())
		{
			needsAttackHash = constants[3];
		}
		else
		{
			needsAttackHash = constants[4];
		}
		final int n4 = result + needsAttackHash;
		final NPC thisBoulder = this.getBoulder();
		int n5 = n4 * PRIME;
		int boulderHash;
		if (isNull(thisBoulder))
		{
			boulderHash = constants[5];
		}
		else
		{
			boulderHash = thisBoulder.hashCode();
		}
		final int n7 = n5 + boulderHash;
		final NPC thisSecondBoulder = this.getSecondBoulder();
		int n8 = n7 * PRIME;
		int secondBoulderHash;
		if (isNull(thisSecondBoulder))
		{
			secondBoulderHash = constants[5];
		}
		else
		{
			secondBoulderHash = thisSecondBoulder.hashCode();
		}
		final int n10 = n8 + secondBoulderHash;
		final WorldPoint thisTowards = this.getTowards();
		return n10 * PRIME + ((thisTowards == null) ? constants[5] : thisTowards.hashCode());
	}
	
	public WorldPoint getTowards()
	{ return this.towards; }
	
	public boolean isNeedsAttack()
	{ return this.needsAttack; }
	
	public NPC getBoulder()
	{ return this.boulder; }
	
	public NPC getSecondBoulder()
	{ return this.secondBoulder; }
	
	public boolean isDiagonal()
	{ return this.diagonal; }
	
	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}
	
	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 59;
		constants[3] = 79;
		constants[4] = 97;
		constants[5] = 43;
	}
	
	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}
	
	private static boolean isEqual(final int c, final int d)
	{
		return c == d;
	}
	
	private static boolean isNull(final Object o)
	{
		return o == null;
	}
	
	private static boolean isNotEqual(final int c, final int d)
	{
		return c != d;
	}
	
}
