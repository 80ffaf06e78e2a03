// Stand-in for the host: the combat style of each weapon, by item id, as a test puts them in.
package com.openosrs.client.util;

import java.util.HashMap;

public class WeaponMap
{
	/**
	 * Empty until a test fills it, unlike OpenOSRS's WeaponMap, which fills StyleMap in its own
	 * static block.
	 */
	public static final HashMap<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}
