package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class ConsumablesTest extends RaidTest
{
	@Test
	void drinkBrewDrinksNectarBelow80HitpointsWhileAP3WardenIsThere()
	{
		enter(15696, 32, 37);
		client.setSkill(Skill.PRAYER, 99, 99);
		client.setSkill(Skill.HITPOINTS, 99, 80);
		Item nectar = new Item(27315, "Nectar(4)", 1, false, "Drink", "Drop");
		client.getInventory().add(nectar);
		start();
		NPC warden = new NPC(11761, "Elidinis' Warden", at(15696, 32, 44));
		client.getNpcs().add(warden);
		bus.post(new NpcSpawned(warden));

		idle();
		assertTrue(client.getClicks().isEmpty());

		client.setSkill(Skill.HITPOINTS, 99, 79);
		tick();
		assertEquals(List.of(new Client.Click(nectar, "Drink", null)), client.getClicks());
	}

	@Test
	void drinkAmbrosiaDrinksAt45HitpointsUnlessNectarIsLeft()
	{
		enter(14676, 32, 32);
		client.setSkill(Skill.PRAYER, 99, 99);
		client.setSkill(Skill.HITPOINTS, 99, 45);
		Item ambrosia = new Item(27347, "Ambrosia (2)", 1, false, "Drink", "Drop");
		Item nectar = new Item(27315, "Nectar(4)", 1, false, "Drink", "Drop");
		client.getInventory().addAll(List.of(ambrosia, nectar));
		start();

		idle();
		assertTrue(client.getClicks().isEmpty());

		client.getInventory().remove(nectar);
		tick();
		assertEquals(List.of(new Client.Click(ambrosia, "Drink", null)), client.getClicks());
	}

	// The supply tracker lets the player drink from the 4th tick on
	private void idle()
	{
		for (int i = 0; i < 4; i++)
		{
			tick();
		}
	}
}
