// Stand-in for the host: withdraws a loadout from the open bank.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	private BankLoadouts()
	{
	}

	/** Moves each missing item of the loadout from the open bank to the inventory; true when nothing is missing. */
	public static boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		for (int attempt = 0; attempt < retries && loadout.needsToBank() && Bank.isOpen(); attempt++)
		{
			for (int id : loadout.getIds())
			{
				if (Inventory.contains(id) || Equipment.contains(i -> i.getId() == id))
				{
					continue;
				}
				Item item = client.getBank().stream().filter(i -> i.getId() == id).findFirst().orElse(null);
				if (item != null && !Inventory.isFull())
				{
					client.getBank().remove(item);
					client.getInventory().add(item);
				}
			}
		}
		return !loadout.needsToBank();
	}
}
