// Stand-in for the host: the StatChanged event, as the client posts it.
package net.runelite.api.events;

import net.runelite.api.Skill;

public class StatChanged
{
	private final Skill skill;

	public StatChanged(Skill skill)
	{
		this.skill = skill;
	}

	public Skill getSkill()
	{
		return skill;
	}
}
