// Stand-in for the host: a saved bank loadout, the item ids the player should carry.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	private final int[] ids;

	public BankLoadout(int... ids)
	{
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}

	/** True while the player carries or wears not every item of the loadout. */
	public boolean needsToBank()
	{
		return Arrays.stream(ids).anyMatch(id -> !Inventory.contains(id) && !Equipment.contains(i -> i.getId() == id));
	}
}
