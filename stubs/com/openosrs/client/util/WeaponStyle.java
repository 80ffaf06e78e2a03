// Stand-in for the host: the combat style a weapon attacks with.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE,
	RANGE,
	MAGIC
}
