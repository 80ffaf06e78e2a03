/*
 * Checks the Zebak room's tasks in region 15700 through the stub client. Each test places the
 * player and calls zebak() to put Zebak in the NPC list and on the boss bar. It adds poison, NPCs,
 * projectiles or flooded tiles, starts the plugin, ticks, and then checks the destination, the
 * clicks or the active prayers. Unlike the wardens' tests, these helpers post no spawn events, so
 * tasks see NPCs and objects only through the client's lists. Events are posted by hand only for
 * projectiles and graphics.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;

class ZebakRoomTest extends RaidTest
{
	private static final int ROOM = 15700;

	// Zebak, 5x5, in the west of the room and on the boss bar
	private NPC zebak()
	{
		// Zebak starts at full health, 100 of 100; the prayer test lowers it by hand.
		client.setVarp(1683, 11730);
		NPC zebak = new NPC(11730, "Zebak", at(ROOM, 14, 30));
		zebak.setSize(5);
		zebak.setHealth(100, 100);
		client.getNpcs().add(zebak);
		return zebak;
	}

	private NPC npc(int id, String name, int x, int y)
	{
		NPC npc = new NPC(id, name, at(ROOM, x, y));
		client.getNpcs().add(npc);
		return npc;
	}

	@Test
	void zebakPrayerProtectsFromMissilesUntilAMagicProjectileComes()
	{
		enter(ROOM, 25, 31);
		zebak();
		start();

		tick();
		// Piety stays on beside the protection prayer in both checks; only the protection prayer
		// changes.
		assertEquals(Set.of(Prayer.PIETY, Prayer.PROTECT_FROM_MISSILES), client.getActivePrayers());

		// The projectile is only posted, not added to the client's list, and has no start point:
		// the event alone switches the prayer.
		bus.post(new ProjectileSpawned(new Projectile(2181, null, me, 0)));
		tick();
		assertEquals(Set.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC), client.getActivePrayers());
	}

	@Test
	void zebakPrayerFlicksMagicTwoTicksAfterGraphic377OnlyAboveAQuarterOfZebaksHealth()
	{
		enter(ROOM, 25, 31);
		NPC zebak = zebak();
		// 25 of 100 is exactly a quarter, which is not above it, so two ticks pass with no magic
		// flick.
		zebak.setHealth(25, 100);
		GraphicsObjectCreated magic = new GraphicsObjectCreated(
			new GraphicsObject(377, LocalPoint.fromWorld(client, me.getWorldLocation())));
		start();

		bus.post(magic);
		tick();
		tick();
		assertFalse(client.getActivePrayers().contains(Prayer.PROTECT_FROM_MAGIC));

		zebak.setHealth(26, 100);
		bus.post(magic);
		// At 26 of 100 the flick comes on the second tick after the graphic, not the first.
		tick();
		assertFalse(client.getActivePrayers().contains(Prayer.PROTECT_FROM_MAGIC));
		tick();
		assertTrue(client.getActivePrayers().contains(Prayer.PROTECT_FROM_MAGIC));
	}

	@Test
	void escapeWaterWalksToItsEscapeObjectFromTheFloodThenUsesItInTheAttackWave() throws ReflectiveOperationException
	{
		enter(ROOM, 26, 31);
		zebak();
		NPC wave = npc(11738, "Wave", 40, 20);
		// the escape object's name and action, as the task decrypts them at run time
		Field names = EscapeWaterTask.class.getDeclaredField("stringConstants");
		names.setAccessible(true);
		// The task's own static stringConstants array supplies the name and the action, so the
		// exit object matches what the task looks for.
		String[] escape = (String[]) names.get(null);
		GameObject exit = new GameObject(45000, escape[0], at(ROOM, 20, 31), escape[1]);
		client.getObjects().add(exit);
		start();

		// (30, 30) dry
		tick();
		assertNull(client.getDestination());

		// Once a tile of the room is flooded, the task walks to the exit's tile but does not use
		// it yet.
		client.getFloodedTiles().add(at(ROOM, 30, 30));
		tick();
		assertEquals(exit.getWorldLocation(), client.getDestination());

		// With the Wave NPC gone, the task clicks the exit, using the second string as its action.
		client.getNpcs().remove(wave);
		tick();
		assertEquals(List.of(new Client.Click(exit, escape[1], null)), client.getClicks());
	}

	@Test
	void avoidBloodCloudStepsAwayFromACloudWithinTwoTiles()
	{
		enter(ROOM, 25, 31);
		zebak();
		NPC cloud = npc(11742, "Blood cloud", 28, 31);
		start();

		// At (28,31) the cloud is three tiles from the player, one more than the task reacts to.
		tick();
		assertNull(client.getDestination());

		cloud.setWorldLocation(at(ROOM, 26, 31));
		tick();
		// two tiles towards the corner farthest from the cloud
		assertEquals(at(ROOM, 23, 29), client.getDestination());
	}

	@Test
	void clearBoulderWaitsOutProjectilesThenWalksEastOfTheBoulder()
	{
		enter(ROOM, 34, 35);
		zebak();
		npc(11737, "Boulder", 30, 35);
		// A projectile 1555 far away at (20,20) is enough to hold the walk while it is in the
		// client's list.
		client.getProjectiles().add(new Projectile(1555, LocalPoint.fromWorld(client, at(ROOM, 20, 20)), null, 0));
		start();

		tick();
		assertNull(client.getDestination());

		client.getProjectiles().clear();
		tick();
		// With the list empty, the player at (34,35) is sent one tile west, to (33,35).
		assertEquals(at(ROOM, 33, 35), client.getDestination());
	}

	@Test
	void clearBoulderStandsBehindTheJugFromTheTileItIsPushedTo()
	{
		enter(ROOM, 34, 37);
		zebak();
		npc(11737, "Boulder", 30, 35);
		for (int x = 31; x <= 33; x++)
		{
			client.getObjects().add(new GameObject(45570, "Poison", at(ROOM, x, 35)));
		}
		// the player stands on poison, so the walk goes straight to the tile
		client.getObjects().add(new GameObject(45570, "Poison", at(ROOM, 34, 37)));
		npc(11735, "Jug", 32, 36);
		start();

		tick();
		tick();
		// the jug is pushed from its west side, east towards (34,36) by the boulder
		assertEquals(at(ROOM, 31, 36), client.getDestination());
	}

	@Test
	void clearBoulderLetsTheRoomsTasksActWhileNoJugCanBePushed()
	{
		enter(ROOM, 36, 35);
		zebak();
		npc(11737, "Boulder", 30, 35);
		// Poison runs from the boulder's east side to the player's tile (36,35), and there is no
		// jug to push.
		for (int x = 31; x <= 36; x++)
		{
			client.getObjects().add(new GameObject(45570, "Poison", at(ROOM, x, 35)));
		}
		start();

		tick();
		// the player is walked off the poison
		assertNotNull(client.getDestination());
	}

	@Test
	void dodgeWaveStepsOutOfTheWaveNextToThePlayerOnceOsmumtenIsGone()
	{
		enter(ROOM, 30, 31);
		zebak();
		npc(11738, "Wave", 30, 30).setOrientation(1024);
		NPC osmumten = npc(11689, "Osmumten", 40, 20);
		start();

		// Osmumten in the room: the fight is not on yet
		tick();
		// The fight counts as not started while Osmumten is in the NPC list.
		assertNull(client.getDestination());

		client.getNpcs().remove(osmumten);
		tick();
		// The wave at (30,30) is one tile south of the player at (30,31); the step goes one tile
		// north, to (30,32).
		assertEquals(at(ROOM, 30, 32), client.getDestination());
	}

	@Test
	void moveOffPoisonStepsToAFreeTileNextToThePlayerOnlyFromPoison()
	{
		enter(ROOM, 27, 31);
		zebak();
		client.getObjects().add(new GameObject(45570, "Poison", at(ROOM, 26, 31)));
		// Objects 45570 and 45572 both count as poison, so the step from (26,31) has to avoid
		// (25,30) too.
		client.getObjects().add(new GameObject(45572, "Poison", at(ROOM, 25, 30)));
		start();

		tick();
		// At (27,31) the player is beside the poison but not on it, so the task does not walk.
		assertNull(client.getDestination());

		me.setWorldLocation(at(ROOM, 26, 31));
		tick();
		WorldPoint destination = client.getDestination();
		assertNotNull(destination);
		assertEquals(1, destination.distanceTo(me.getWorldLocation()));
		assertFalse(destination.equals(at(ROOM, 25, 30)));
	}

	@Test
	void moveToCenterWalksBackNearTheCentreOnceTheSpecialAttackIsOff()
	{
		enter(ROOM, 35, 40);
		zebak();
		// special attack on
		client.setVarp(301, 1);
		start();

		tick();
		assertNull(client.getDestination());

		client.setVarp(301, 0);
		// Six ticks give the walk from (35,40) room to finish; only the end position is checked.
		for (int i = 0; i < 6; i++)
		{
			tick();
		}
		// it stops within two tiles of the centre (25,31)
		assertTrue(me.getWorldLocation().distanceTo(at(ROOM, 25, 31)) <= 2);
	}
}
