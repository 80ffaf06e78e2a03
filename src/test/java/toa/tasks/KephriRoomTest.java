package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KephriRoomTest extends RaidTest
{
	private static final int ROOM = 14164;

	@AfterEach
	void stopSwarming()
	{
		SwarmTask.setSwarming(false);
	}

	// Kephri attacking (not the swarm form 11720), 5x5 in the middle of the room, on the boss bar
	private NPC kephri()
	{
		client.setVarp(1683, 11719);
		NPC kephri = new NPC(11719, "Kephri", at(ROOM, 29, 30));
		kephri.setSize(5);
		client.getNpcs().add(kephri);
		return kephri;
	}

	private GraphicsObject graphic(int id, int x, int y)
	{
		GraphicsObject graphic = new GraphicsObject(id, LocalPoint.fromWorld(client, at(ROOM, x, y)));
		client.getGraphicsObjects().add(graphic);
		return graphic;
	}

	@Test
	void kephriAttackWieldsTheSpecialSetupUnlessHitByTheDungAttack()
	{
		enter(ROOM, 20, 20);
		kephri();
		Item godsword = new Item(11802, "Armadyl godsword", 1, true, "Wield");
		Item bow = new Item(25865, "Bow", 1, true, "Wield");
		client.getInventory().addAll(List.of(godsword, bow));
		start();
		set("kephriSpecialGear", new ConfigStorageBox<>(new EquipmentSetup(11802)));
		set("kephriGearSwap", new ConfigStorageBox<>(new EquipmentSetup(25865)));

		// the walk beside Kephri puts on the bow, then the attack its special setup, which stays on
		tick();
		assertEquals(List.of(new Client.Click(bow, "Wield", null), new Client.Click(godsword, "Wield", null)), client.getClicks());

		// hit by the dung attack, only the dodge acts, in its setup
		client.getClicks().clear();
		me.getSpotAnims().add(2146);
		tick();
		assertEquals(List.of(new Client.Click(bow, "Wield", null)), client.getClicks());
	}

	@Test
	void dungAvoidMovesToTheSafeSpotAfterTheNearestWhenHitRightAfterKephrisAnimation()
	{
		enter(ROOM, 40, 34);
		kephri().setAnimation(9578);
		// a danger graphic keeps the best-spot task still
		graphic(1446, 25, 25);
		start();

		tick();
		assertNull(client.getDestination());

		me.getSpotAnims().add(245);
		tick();
		// nearest safe spot (39,34), the next one in the list (39,35)
		assertEquals(at(ROOM, 39, 35), client.getDestination());
	}

	@Test
	void dungDodgePrefersTheSafeSpotHoldingDungAndMarksTheSwarm()
	{
		enter(ROOM, 30, 20);
		kephri();
		client.getObjects().add(new GameObject(45504, "Dung", at(ROOM, 25, 26)));
		me.getSpotAnims().add(2146);
		start();

		tick();
		assertEquals(at(ROOM, 25, 26), client.getDestination());
		assertTrue(SwarmTask.isSwarming());
	}

	@Test
	void moveToBestSpotWalksBesideKephriOnlyWithNoDangerGraphics()
	{
		enter(ROOM, 20, 20);
		kephri();
		GraphicsObject danger = graphic(1446, 25, 25);
		start();

		tick();
		assertNull(client.getDestination());

		client.getGraphicsObjects().remove(danger);
		tick();
		// the melee tile nearest the first safe spot (39,34) but for the corner (34,34)
		assertEquals(at(ROOM, 34, 33), client.getDestination());
	}

	@Test
	void kephriPrayerAddsMagicOnlyFromSixProjectileGraphicsForSixTicks()
	{
		enter(ROOM, 20, 20);
		kephri();
		for (int i = 0; i < 5; i++)
		{
			graphic(2149, 25, 25);
		}
		start();

		tick();
		assertEquals(Set.of(Prayer.PIETY), client.getActivePrayers());

		graphic(2149, 25, 25);
		tick();
		assertEquals(Set.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC), client.getActivePrayers());

		client.getGraphicsObjects().clear();
		for (int i = 0; i < 5; i++)
		{
			tick();
		}
		assertEquals(Set.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC), client.getActivePrayers());
		tick();
		assertEquals(Set.of(Prayer.PIETY), client.getActivePrayers());
	}
}
