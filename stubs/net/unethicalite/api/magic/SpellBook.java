// Stand-in for the host: the spellbooks; varbit 4070 holds the current one (1 = ancient).
package net.unethicalite.api.magic;

import net.unethicalite.api.game.Vars;

public enum SpellBook
{
	ANCIENT;

	public static SpellBook getCurrent()
	{
		return Vars.getBit(4070) == 1 ? ANCIENT : null;
	}

	public enum Ancient implements Spell
	{
	}
}
