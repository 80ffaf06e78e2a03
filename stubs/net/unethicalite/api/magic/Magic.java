// Stand-in for the host: the selected spell.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
	private static Spell selected;

	private Magic()
	{
	}

	public static boolean isSpellSelected(Spell spell)
	{
		return spell != null && spell == selected;
	}

	public static void selectSpell(Spell spell)
	{
		selected = spell;
		Static.getClient().click(spell, "Cast", null);
	}
}
