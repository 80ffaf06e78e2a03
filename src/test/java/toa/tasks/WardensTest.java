/*
 * Drives the wardens' room tasks through the stub client. Each test places the player and lays out
 * NPCs, objects, graphics or projectiles, then starts the plugin and runs ticks. It then checks
 * the walk destination, the recorded clicks or the active prayers. The helpers at the bottom both
 * add an entity to the client's list and post its event on the bus, which keeps the lookups and
 * the event stream in step. Squire.tick advances the stub Client before the tasks run, and that
 * step walks the player to the last destination and clears it. So a destination read after a tick
 * is the walk chosen in that tick, and null means nothing walked.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.game.ItemEquipmentStats;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class WardensTest extends RaidTest
{
	private static final int P12 = 15184;
	/**
	 * P3 is the region these tests treat as the final room. The sidestep from the melee tile at
	 * (32,37), the skull phase and the Tumeken prayer are only exercised there.
	 */
	private static final int P3 = 15696;

	@Test
	void wardenTasksActOnlyWhileTheirPhaseIsOnAndNotOnceItIsOver()
	{
		enter(P12, 30, 30);
		start();

		// no warden: the phase is not on, so SafespotTask stays put
		tick();
		assertNull(client.getDestination());

		// Spawning the warden is what turns the phase on: the next tick SafespotTask picks the
		// safespot (28,37).
		spawn(new NPC(11753, "Elidinis' Warden", at(P12, 32, 44)));
		tick();
		assertEquals(at(P12, 28, 37), client.getDestination());

		// a final warden on the boss bar: the room is over
		tick();
		me.setWorldLocation(at(P12, 30, 30));
		client.setVarp(1683, 11761);
		tick();
		assertNull(client.getDestination());
	}

	@Test
	void dodgeTilesSidestepsOnceEachTimeThePlayerIsInItsRoom()
	{
		enter(P3, 31, 30);
		start();
		// The warden is present from the start, so the first null shows that the sidestep waits
		// for the boss-bar value rather than for the NPC.
		spawn(new NPC(11761, "Elidinis' Warden", at(P3, 32, 44)));

		// no final warden on the boss bar yet: it stays put
		tick();
		assertNull(client.getDestination());

		me.setWorldLocation(at(P3, 32, 37));
		client.setVarp(1683, 11761);
		tick();
		// From the melee tile (32,37) the sidestep is one tile west, to (31,37).
		assertEquals(at(P3, 31, 37), client.getDestination());

		// the room not left: no second sidestep
		tick();
		// The first of these ticks walks the player to (31,37). The second shows the task does not
		// fire again while the player stays in the region.
		tick();
		assertNull(client.getDestination());

		// the loot room, then a new raid's final room, on the melee tile
		client.setMapRegions(14672);
		tick();
		client.setMapRegions(P3);
		me.setWorldLocation(at(P3, 32, 37));
		tick();
		assertEquals(at(P3, 31, 37), client.getDestination());
	}

	@Test
	void aRoomTaskPutsOnItsSetupOnlyInATickInWhichItActs()
	{
		WorldPoint here = enter(P12, 28, 37);
		Item bow = new Item(25865, "Bow", 1, true, "Wield");
		Item staff = new Item(24424, "Staff", 1, true, "Wield");
		client.getInventory().addAll(List.of(bow, staff));
		// Only the bow gets stats, for the weapon slot. The staff has none, and no click on it is
		// expected.
		Static.getItemManager().setItemStats(25865, new ItemStats(new ItemEquipmentStats(EquipmentInventorySlot.WEAPON.getSlotIdx(), false)));
		start();
		set("obeliskGear", new ConfigStorageBox<>(new EquipmentSetup(25865)));
		set("mageP2Warden", new ConfigStorageBox<>(new EquipmentSetup(24424)));

		// nothing to do, no warden
		tick();
		// No task acts in this tick, so neither setup is put on, though both are configured.
		assertTrue(client.getClicks().isEmpty());

		// DodgeUfoTask steps out of the object: only its setup goes on
		spawn(new GameObject(45750, "Ufo", here));
		tick();
		assertEquals(List.of(new Client.Click(bow, "Wield", null)), client.getClicks());
		assertEquals(bow, Equipment.fromSlot(EquipmentInventorySlot.WEAPON));

		// worn, the setup takes no click when the task acts again
		WorldPoint out = client.getDestination();
		// Ticking walks the player to out; the second Ufo lands there, so DodgeUfoTask has to act
		// again.
		tick();
		spawn(new GameObject(45750, "Ufo", out));
		tick();
		assertNotNull(client.getDestination());
		// The click count is still the one from before: the bow is already in the weapon slot, so
		// the setup adds none.
		assertEquals(1, client.getClicks().size());
	}

	@Test
	void dodgeUfoStepsOutOfTheObjectToTheNearestFreeTileThenStays()
	{
		WorldPoint here = enter(P12, 28, 37);
		start();
		GameObject ufo = new GameObject(45750, "Ufo", at(P12, 27, 36));
		// The 3 by 3 object has its corner at (27,36) and surrounds the player at (28,37). The
		// nearest tile outside it is two away, which the distance check pins down.
		ufo.setSize(3, 3);
		spawn(ufo);

		tick();
		WorldPoint out = client.getDestination();
		assertFalse(ufo.getWorldArea().contains(out));
		assertEquals(2, out.distanceTo(here));

		// The player now stands outside the object, so the task does not walk again.
		tick();
		assertNull(client.getDestination());
	}

	@Test
	void electricSkullDodgeStepsNextToTheSkull()
	{
		WorldPoint here = enter(P12, 28, 37);
		client.setVarp(1683, 11753);
		start();
		spawn(new NPC(11753, "Elidinis' Warden", at(P12, 32, 44)));

		// an electric skull two tiles east
		graphic(1447, here.dx(2), 0);
		tick();

		// The skull is two tiles east and the destination one east: the dodge lands on the tile
		// beside the skull, not on it.
		assertEquals(here.dx(1), client.getDestination());
	}

	@Test
	void solidifyDodgeStepsNorthOfWhereTheProjectileWasAimed()
	{
		WorldPoint here = enter(P12, 28, 37);
		start();
		spawn(new NPC(11753, "Elidinis' Warden", at(P12, 32, 44)));

		// the solidify attack
		Projectile solidify = new Projectile(2210, LocalPoint.fromWorld(client, here), me, 0);
		client.getProjectiles().add(solidify);
		bus.post(new ProjectileSpawned(solidify));
		tick();

		// The projectile is aimed at the player's own tile, and it sends them one tile north (dy
		// 1) of that tile.
		assertEquals(here.dy(1), client.getDestination());
	}

	@Test
	void safespotWalksToTheSafespotAndSidestepsGraphic2236OnIt()
	{
		enter(P12, 30, 30);
		start();
		spawn(new NPC(11753, "Elidinis' Warden", at(P12, 32, 44)));

		tick();
		assertEquals(at(P12, 28, 37), client.getDestination());

		// The graphic is placed on the safespot the player reached in the previous tick. The
		// sidestep goes two tiles east, to (30,37).
		graphic(2236, at(P12, 28, 37), 0);
		tick();
		assertEquals(at(P12, 30, 37), client.getDestination());
	}

	@Test
	void finalPhaseTakesTheDearestGroundItemOnceTheWardenFalls()
	{
		enter(P12, 30, 30);
		client.setSkill(Skill.HITPOINTS, 99, 99);
		client.setVarp(1683, 11755);
		TileItem cheap = new TileItem(565, "Blood rune", at(P12, 31, 30), true, "Take");
		TileItem dear = new TileItem(560, "Death rune", at(P12, 29, 30), true, "Take");
		// Both items lie one tile from the player at (30,30), one west and one east, so only the
		// prices can choose. 5000 for the Death rune beats 100 for the Blood rune.
		client.getTileItems().addAll(List.of(cheap, dear));
		client.getPrices().put(565, 100);
		client.getPrices().put(560, 5000);
		start();
		NPC warden = spawn(new NPC(11755, "Elidinis' Warden", at(P12, 32, 44)));

		tick();
		// The warden is still standing: nothing is taken before its death animation.
		assertTrue(client.getClicks().isEmpty());

		// the warden's death animation
		warden.setAnimation(9662);
		tick();
		assertEquals(List.of(new Client.Click(dear, "Take", null)), client.getClicks());
	}

	@Test
	void lootingChestContinuesTheDialogInTheLootRoom()
	{
		enter(14672, 32, 32);
		client.setDialogOpen(true);
		start();

		// The region 14672 and the open dialog are the only setup; no NPC or object is present.
		tick();

		assertEquals(List.of(new Client.Click("dialog", "Continue", null)), client.getClicks());
	}

	@Test
	void skullAttackAttacksTheSkullOutsideTheSkullPhase()
	{
		enter(P3, 32, 37);
		// 11761 on the boss bar is not the skull phase, so the first tick already attacks the
		// Energy siphon through its own Attack action.
		client.setVarp(1683, 11761);
		start();
		NPC skull = spawn(new NPC(11772, "Energy siphon", at(P3, 25, 45), "Attack"));

		tick();

		assertEquals(List.of(new Client.Click(skull, "Attack", null)), client.getClicks());
	}

	@Test
	void skullAttackWaitsAtItsTilesInTheSkullPhaseAndRetreatsWhenASkullGoes()
	{
		enter(P3, 30, 30);
		client.setVarp(1683, 11763);
		start();

		tick();
		// With 11763 on the boss bar and no skull yet, the task waits on (32,37).
		assertEquals(at(P3, 32, 37), client.getDestination());

		NPC skull = spawn(new NPC(11772, "Energy siphon", at(P3, 25, 45), "Attack"));
		tick();
		// Once a skull is up, the task moves to (38,42) and does not attack it, unlike outside the
		// skull phase.
		assertEquals(at(P3, 38, 42), client.getDestination());
		assertTrue(client.getClicks().isEmpty());

		client.getNpcs().remove(skull);
		bus.post(new NpcDespawned(skull));
		tick();
		// This reads the player's position, not the destination: by the end of this one tick the
		// retreat to (34,42) has already been walked.
		assertEquals(at(P3, 34, 42), me.getWorldLocation());
	}

	@Test
	void dodgeTilesGoesToTheMeleeTileThenToTheTileTheWardenAimsAt()
	{
		enter(P3, 32, 30);
		client.setVarp(1683, 11761);
		start();
		NPC warden = spawn(new NPC(11761, "Elidinis' Warden", at(P3, 32, 44)));
		// the warden's left-side slam
		warden.setAnimation(9675);

		tick();
		// The first tick goes to the melee tile (32,37).
		assertEquals(at(P3, 32, 37), client.getDestination());

		tick();
		// One tick later, standing on the melee tile, the player is sent one tile west, to
		// (31,37).
		assertEquals(at(P3, 31, 37), client.getDestination());
	}

	@Test
	void dodgeLightningLeavesAStruckTileAlongTheRow()
	{
		WorldPoint here = enter(P3, 31, 37);
		client.setVarp(1683, 11761);
		start();
		NPC warden = spawn(new NPC(11761, "Elidinis' Warden", at(P3, 32, 44)));
		warden.setAnimation(9685);

		// lightning strikes
		GraphicsObject beside = graphic(2251, here.dx(-1), 5);
		tick();
		assertNull(client.getDestination());

		client.getGraphicsObjects().remove(beside);
		graphic(2251, here, 5);
		tick();
		// Struck where they stand at (31,37), the player moves one tile east along the row, to
		// (32,37).
		assertEquals(at(P3, 32, 37), client.getDestination());
	}

	@Test
	void boulderDodgeStepsNorthOffAFallingBoulderPastFrame8()
	{
		WorldPoint here = enter(P3, 32, 37);
		// the skull phase, where DodgeTilesTask keeps still
		client.setVarp(1683, 11763);
		start();
		// a boulder falling on the player's tile
		GraphicsObject boulder = graphic(2251, here, 8);

		tick();
		assertNull(client.getDestination());

		boulder.setFrame(9);
		tick();
		assertEquals(here.dy(1), client.getDestination());
	}

	@Test
	void tumekenPrayerFlicksMagicOrMissilesByTheProjectile()
	{
		enter(P3, 32, 37);
		client.setSkill(Skill.PRAYER, 99, 99);
		client.setVarp(1683, 11762);
		start();
		spawn(new NPC(11762, "Tumeken's Warden", at(P3, 32, 44)));

		// a magic projectile, then a ranged one
		projectile(2181);
		tick();
		assertTrue(Prayers.isEnabled(Prayer.PROTECT_FROM_MAGIC));
		// 2181 turns on magic protection. 2187 then turns on missiles. Both projectiles are aimed
		// at the player's tile.
		assertFalse(Prayers.isEnabled(Prayer.PROTECT_FROM_MISSILES));

		projectile(2187);
		tick();
		assertTrue(Prayers.isEnabled(Prayer.PROTECT_FROM_MISSILES));
	}

	private NPC spawn(NPC npc)
	{
		client.getNpcs().add(npc);
		// Adds the NPC to the client's list and posts its spawn event, then returns it so a test
		// can change it later.
		bus.post(new NpcSpawned(npc));
		return npc;
	}

	private void spawn(GameObject object)
	{
		client.getObjects().add(object);
		bus.post(new GameObjectSpawned(object));
	}

	private GraphicsObject graphic(int id, WorldPoint at, int frame)
	{
		GraphicsObject g = new GraphicsObject(id, LocalPoint.fromWorld(client, at));
		// The frame is set before the event is posted, so a handler already sees it.
		g.setFrame(frame);
		client.getGraphicsObjects().add(g);
		bus.post(new GraphicsObjectCreated(g));
		return g;
	}

	private void projectile(int id)
	{
		// Each projectile starts at the player's current tile and targets the player.
		Projectile p = new Projectile(id, LocalPoint.fromWorld(client, me.getWorldLocation()), me, 0);
		client.getProjectiles().add(p);
		bus.post(new ProjectileSpawned(p));
	}
}
