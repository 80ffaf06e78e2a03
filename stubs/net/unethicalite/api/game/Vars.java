// Stand-in for the host: varbits and varps, read from the client.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
	private Vars()
	{
	}

	public static int getBit(int varbit)
	{
		return Static.getClient().getVarbitValue(varbit);
	}

	public static int getVarp(int varp)
	{
		return Static.getClient().getVarpValue(varp);
	}
}
