// Stand-in for the host: whether the bank (and its PIN window) is open.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isBankOpen();
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().isBankPinOpen();
	}
}
