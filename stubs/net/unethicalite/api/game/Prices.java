// Stand-in for the host: item prices, as a test puts them in the client (0 when unknown).
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Prices
{
	private Prices()
	{
	}

	public static int getItemPrice(int itemId)
	{
		return Static.getClient().getPrices().getOrDefault(itemId, 0);
	}
}
