// Stand-in for the host: static access to the one client and the item manager.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
	private static Client client = new Client();
	private static ItemManager itemManager = new ItemManager();

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}

	/** A fresh client (and item manager) for a new run. */
	public static void setClient(Client newClient)
	{
		client = newClient;
		itemManager = new ItemManager();
	}
}
