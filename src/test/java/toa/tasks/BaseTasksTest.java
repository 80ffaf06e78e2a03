/*
 * Checks that each base task acts only in its own room, and how acts within one round interact.
 * The parameterized tests run one setup in the task's region and in NOWHERE and expect the act
 * only in the first. Other tests show that a non-blocking act lets lower-priority tasks run in the
 * same tick, while a blocking one ends the round. The rest cover the puzzle phase column, the loot
 * dialog's wait, and when gear is wielded.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class BaseTasksTest extends RaidTest
{
	// Lumbridge: no task's room
	private static final int NOWHERE = 12850;
	private static final int LOBBY = 13454;
	private static final int PUZZLES = 14162;
	private static final int KEPHRI = 14164;
	private static final int LOOT = 14672;
	private static final int WARDENS = 15184;
	private static final int BABA = 15188;
	private static final int WATER = 15698;
	private static final int ZEBAK = 15700;
	private static final int TUMEKEN = 15696;
	private static final int BOW = 25865;

	@AfterEach
	void stopSwarming()
	{
		// SwarmTask keeps its swarming flag in static state, so it is reset after every test to
		// keep the tests independent.
		SwarmTask.setSwarming(false);
	}

	private void assertWalksOnlyIn(int room, int region, WorldPoint expected)
	{
		start();
		tick();
		// Outside the room the expected destination is null, so one assertion covers both
		// parameter values.
		assertEquals(region == room ? expected : null, client.getDestination());
	}

	private void graphic(int id, WorldPoint at)
	{
		client.getGraphicsObjects().add(new GraphicsObject(id, LocalPoint.fromWorld(client, at)));
	}

	// Zebak on the boss bar
	private void zebak(WorldPoint at)
	{
		client.setVarp(1683, 11730);
		client.getNpcs().add(new NPC(11730, "Zebak", at));
	}

	private WorldPoint fallingBoulder(int region)
	{
		WorldPoint tile = enter(region, 30, 30);
		client.getNpcs().add(new NPC(11778, "Ba-Ba", at(region, 36, 36)));
		// a boulder landing on the player's tile
		graphic(2251, tile);
		return tile;
	}

	@ParameterizedTest
	@ValueSource(ints = {BABA, NOWHERE})
	void baseTaskDodgesTheBoulderOnlyInBabasRoom(int region)
	{
		WorldPoint tile = fallingBoulder(region);
		// The dodge target is one tile less along x than the boulder's tile.
		assertWalksOnlyIn(BABA, region, tile.dx(-1));
	}

	@Test
	void aNonBlockingActLetsTheRoundGoOn()
	{
		WorldPoint tile = fallingBoulder(BABA);
		Item spec = new Item(BOW, "Bow", 1, true, "Wield");
		client.getInventory().add(spec);
		start();
		set("babaSpecialStyle", new ConfigStorageBox<>(new EquipmentSetup(BOW)));

		tick();

		// the boulder dodge (priority 5) walked, then the Ba-Ba attack (0) put on its special gear
		assertEquals(tile.dx(-1), client.getDestination());
		assertTrue(client.getClicks().contains(new Client.Click(spec, "Wield", null)));
	}

	@Test
	void aBlockingActEndsTheRound()
	{
		WorldPoint tile = fallingBoulder(BABA);
		// A hazard on the player's tile and a marker two tiles along x bring in the floor-tile
		// dodge, whose act blocks the rest of the round.
		graphic(2111, tile);
		graphic(1448, tile.dx(2));
		client.getInventory().add(new Item(BOW, "Bow", 1, true, "Wield"));
		start();
		set("babaSpecialStyle", new ConfigStorageBox<>(new EquipmentSetup(BOW)));

		tick();

		// the floor-tile dodge (105) walked 4 tiles off the marker; nothing below it ran
		assertEquals(tile.dx(-2), client.getDestination());
		assertTrue(client.getClicks().isEmpty());
	}

	@ParameterizedTest
	@ValueSource(ints = {ZEBAK, NOWHERE})
	void waveTaskStepsOffPoisonOnlyInZebaksRoom(int region)
	{
		WorldPoint tile = enter(region, 25, 31);
		zebak(at(region, 40, 40));
		// poison under the player
		client.getObjects().add(new GameObject(45570, "Poison", tile));
		start();
		tick();
		// Only whether a destination was set is checked, not where the step goes.
		assertEquals(region == ZEBAK, client.getDestination() != null);
	}

	@ParameterizedTest
	@ValueSource(booleans = {true, false})
	void waveTaskOfTheBoulderWaveActsOnlyWhileTheBoulderIsOut(boolean boulder)
	{
		WorldPoint tile = enter(ZEBAK, 25, 31);
		zebak(tile.dx(1));
		if (boulder)
		{
			client.getNpcs().add(new NPC(11737, "Boulder", at(ZEBAK, 20, 40)));
		}
		// a shot in flight keeps the boulder-clearing task waiting
		client.getProjectiles().add(new Projectile(2194, LocalPoint.fromWorld(client, at(ZEBAK, 40, 20)), null, 0));
		start();
		tick();
		// Without a boulder out the wave task stays idle, so a destination appears only while the
		// boulder is present.
		assertEquals(boulder, client.getDestination() != null);
	}

	@ParameterizedTest
	@ValueSource(ints = {KEPHRI, NOWHERE})
	void swarmTaskDodgesDungOnlyInKephrisRoom(int region)
	{
		enter(region, 30, 30);
		client.getNpcs().add(new NPC(11719, "Kephri", at(region, 32, 45)));
		// dung coming at the player; it runs to the first safe spot
		me.getSpotAnims().add(2146);
		assertWalksOnlyIn(KEPHRI, region, at(region, 39, 34));
	}

	@ParameterizedTest
	@CsvSource({"11719, true", "11720, false"})
	void swarmTaskOfTheAttackModeActsOnlyWhileKephriAttacks(int kephriId, boolean acts)
	{
		enter(KEPHRI, 20, 20);
		// Swarming is cleared so that the attack mode, not the swarm, decides the move.
		SwarmTask.setSwarming(false);
		NPC kephri = new NPC(kephriId, "Kephri", at(KEPHRI, 32, 32));
		client.getNpcs().add(kephri);
		start();

		tick();

		WorldPoint best = client.getDestination();
		if (acts)
		{
			// Form 11719 moves the player to some tile in melee distance of Kephri. Only that
			// property is checked, not the exact tile.
			assertTrue(kephri.getWorldArea().isInMeleeDistance(best));
		}
		else
		{
			// Form 11720 leaves the player where it is.
			assertNull(best);
		}
	}

	@ParameterizedTest
	@ValueSource(ints = {WARDENS, NOWHERE})
	void wardenTaskWithNoGearBoxGoesToTheSafespotOnlyInTheWardensRoom(int region)
	{
		enter(region, 34, 34);
		client.getNpcs().add(new NPC(11753, "Elidinis' Warden", at(region, 32, 44)));
		assertWalksOnlyIn(WARDENS, region, at(region, 28, 37));
	}

	@ParameterizedTest
	@ValueSource(ints = {TUMEKEN, NOWHERE})
	void zebakTaskGoesToTheMeleeTileOnlyInTheFinalWardenRoom(int region)
	{
		// 8 tiles east of the melee tile
		enter(region, 40, 37);
		client.setVarp(1683, 11761);
		assertWalksOnlyIn(TUMEKEN, region, at(region, 32, 37));
	}

	@ParameterizedTest
	@ValueSource(ints = {WATER, NOWHERE})
	void waterTaskCarriesTheWaterOnlyInItsRoom(int region)
	{
		enter(region, 30, 30);
		client.getInventory().add(new Item(27295, "Water container", 1, false));
		assertWalksOnlyIn(WATER, region, at(region, 40, 45));
	}

	@ParameterizedTest
	@ValueSource(ints = {LOBBY, NOWHERE})
	void lobbyTaskClicksOnlyInTheLobby(int region)
	{
		enter(region, 32, 32);
		// the party widget
		Widget join = new Widget("Join");
		client.setWidget(602, 6, join);
		start();
		tick();
		// An empty list in NOWHERE means no click at all was recorded, not merely none on this
		// widget.
		assertEquals(region == LOBBY ? List.of(new Client.Click(join, "Join", null)) : List.of(), client.getClicks());
	}

	@Test
	void wardenPhaseTasksRecordTheColumnOfTheNextMarkerAheadWhenItIsAlone()
	{
		enter(PUZZLES, 20, 30);
		// column markers: one behind the player, two sharing the column ahead
		GameObject ahead = new GameObject(45335, "Barrier", at(PUZZLES, 25, 30));
		GameObject sameColumn = new GameObject(45335, "Barrier", at(PUZZLES, 25, 34));
		client.getObjects().add(new GameObject(45335, "Barrier", at(PUZZLES, 18, 30)));
		client.getObjects().add(ahead);
		client.getObjects().add(sameColumn);
		start();
		PhaseState phase = get(PhaseState.class);

		tick();
		// Two markers share the column ahead, so the phase stays 0.
		assertEquals(0, phase.getPhase());

		client.getObjects().remove(sameColumn);
		tick();
		// With one marker left ahead, the phase becomes its x, 25. The marker at x 18, behind the
		// player, is ignored.
		assertEquals(ahead.getWorldX(), phase.getPhase());

		// the next column ahead moves the phase on to it
		client.getObjects().remove(ahead);
		client.getObjects().add(new GameObject(45335, "Barrier", at(PUZZLES, 30, 30)));
		tick();
		// A new marker at x 30 replaces it, and the phase follows to 30.
		assertEquals(at(PUZZLES, 30, 30).getX(), phase.getPhase());
	}

	@Test
	void lootingChestTaskSkipsFiveTicksAfterAnsweringTheDialog()
	{
		enter(LOOT, 32, 32);
		client.setDialogOpen(true);
		client.getDialogOptions().add("Yes");
		start();

		// its option is hidden, so it picks none and sleeps
		tick();
		client.getDialogOptions().clear();
		// The five ticks after the one that met the dialog are the sleep, and nothing is clicked
		// during them.
		for (int i = 0; i < 5; i++)
		{
			tick();
		}
		assertTrue(client.getClicks().isEmpty());

		tick();
		// On the sixth tick the dialog is continued with a single click.
		assertEquals(List.of(new Client.Click("dialog", "Continue", null)), client.getClicks());
	}

	@Test
	void noGearIsPutOnFromAnEmptyBoxAnUnduedSpecialBoxOrOutsideTheRoom()
	{
		enter(BABA, 32, 32);
		client.getInventory().add(new Item(BOW, "Bow", 1, true, "Wield"));
		start();
		set("babaSpecialStyle", new ConfigStorageBox<>(new EquipmentSetup(BOW)));

		tick();
		// Only the special box is set and no special is due, so nothing is wielded.
		assertFalse(client.getClicks().stream().anyMatch(c -> "Wield".equals(c.action())));

		set("babaAttackStyle", new ConfigStorageBox<>(new EquipmentSetup(BOW)));
		// With the attack box set but the region switched to NOWHERE, still nothing is wielded.
		client.setMapRegions(NOWHERE);
		tick();
		assertFalse(client.getClicks().stream().anyMatch(c -> "Wield".equals(c.action())));
	}
}
