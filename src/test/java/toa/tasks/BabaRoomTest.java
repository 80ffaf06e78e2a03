/*
 * Checks Ba-Ba's room tasks tick by tick: special gear, the boulder dash and dodge, the floor-tile
 * dodge, the red-X cycle with its run toggling, and prayer choice. Each test places the player and
 * Ba-Ba with enter and the baba helper, starts the plugin, and checks destination, clicks, varp
 * 173 (read here as the run setting) or the active prayers.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GraphicsObject;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BabaRoomTest extends RaidTest
{
	private static final int ROOM = 15188;
	private static final int BABA = 11778;
	private static final int BOW = 20997;

	@AfterEach
	void forgetBow()
	{
		// WeaponMap.StyleMap is static, so the bow mapping that one test adds is removed to keep
		// it from leaking into later tests.
		WeaponMap.StyleMap.remove(BOW);
	}

	private NPC baba(int id, int x, int y)
	{
		NPC npc = new NPC(id, "Ba-Ba", at(ROOM, x, y));
		client.getNpcs().add(npc);
		return npc;
	}

	private LocalPoint local(int x, int y)
	{
		return LocalPoint.fromWorld(client, at(ROOM, x, y));
	}

	@Test
	void attackBabaWieldsTheSpecialSetupUnlessRedXIsChosen()
	{
		enter(ROOM, 20, 20);
		baba(BABA, 30, 30);
		Item godsword = new Item(11802, "Armadyl godsword", 1, true, "Wield");
		client.getInventory().add(godsword);
		start();
		set("babaSpecialStyle", new ConfigStorageBox<>(new EquipmentSetup(11802)));

		tick();
		// The godsword matches the configured special setup, so its Wield action is clicked.
		assertTrue(client.getClicks().contains(new Client.Click(godsword, "Wield", null)));

		set("redX", true);
		client.getClicks().clear();
		tick();
		// With red X on, the special gear swap stops, and after clearing, the next tick records no
		// click.
		assertTrue(client.getClicks().isEmpty());
	}

	@Test
	void boulderDashRunsToTheStartTileOnceTheReturnGraphicShows()
	{
		enter(ROOM, 22, 32);
		baba(BABA, 30, 40);
		// 5 %: too little for the run task to switch run on
		client.setRunEnergy(500);
		start();

		tick();
		assertNull(client.getDestination());
		// Without the return graphic the player does not move and run stays off.
		assertEquals(0, client.getVarpValue(173));

		me.setGraphic(245);
		tick();
		assertEquals(at(ROOM, 28, 32), client.getDestination());
		// Graphic 245 sends the player to (28, 32) and sets varp 173 to 1, although 5 % energy
		// alone would not.
		assertEquals(1, client.getVarpValue(173));
	}

	@Test
	void boulderDodgeStepsWestOnlyBeforeTheBoulderLands()
	{
		enter(ROOM, 30, 30);
		baba(BABA, 40, 40);
		GraphicsObject boulder = new GraphicsObject(2251, local(30, 30));
		boulder.setFrame(46);
		client.getGraphicsObjects().add(boulder);
		start();

		tick();
		// At frame 46 the boulder does not trigger the step. At frame 45 it does, to (29, 30), one
		// tile less along x.
		assertNull(client.getDestination());

		boulder.setFrame(45);
		tick();
		assertEquals(at(ROOM, 29, 30), client.getDestination());
	}

	@Test
	void floorTileDodgeWalksToTheNearestTileFourFromTheMarkerThatIsNoHazard()
	{
		enter(ROOM, 33, 29);
		client.getGraphicsObjects().add(new GraphicsObject(1448, local(30, 30)));
		start();

		tick();
		assertNull(client.getDestination());

		// (34,30) is the nearest tile four from the marker, but a hazard
		client.getGraphicsObjects().add(new GraphicsObject(2111, local(34, 30)));
		tick();
		// (30, 26) is four tiles from the marker along y and carries no hazard, so it is chosen
		// once (34, 30) is ruled out.
		assertEquals(at(ROOM, 30, 26), client.getDestination());
	}

	@Test
	void redXCycleWalksToADiagonalOfBabaTwoTicksAfterHerSlamInTheLastTier()
	{
		enter(ROOM, 30, 33);
		NPC baba = baba(BABA, 30, 37);
		start();
		set("redX", true);

		// her slam animation
		baba.setAnimation(9743);
		tick();
		baba.setAnimation(-1);
		tick();
		// The slam seen on one tick and cleared on the next gives no move yet. The walk to (29,
		// 36), diagonal to Ba-Ba at (30, 37), comes one tick later.
		assertNull(client.getDestination());

		tick();
		assertEquals(at(ROOM, 29, 36), client.getDestination());
	}

	@Test
	void redXCycleTurnsRunOffOnlyWhileStandingUnderBaba()
	{
		enter(ROOM, 20, 20);
		baba(BABA, 29, 29).setSize(3);
		start();
		set("redX", true);

		tick();
		// Away from Ba-Ba run is on. On (30, 30), inside her size 3 area anchored at (29, 29), it
		// is turned off.
		assertEquals(1, client.getVarpValue(173));

		me.setWorldLocation(at(ROOM, 30, 30));
		tick();
		assertEquals(0, client.getVarpValue(173));
	}

	@Test
	void babaPrayerProtectsFromMeleeWithTheWeaponsAttackPrayerWhileBabaIsTheBoss()
	{
		enter(ROOM, 20, 20);
		baba(BABA, 30, 30);
		WeaponMap.StyleMap.put(BOW, WeaponStyle.RANGE);
		client.getItemContainer(InventoryID.EQUIPMENT)
			.setItem(EquipmentInventorySlot.WEAPON.getSlotIdx(), new Item(BOW, "Twisted bow", 1, true));
		start();

		tick();
		// No prayer is turned on until the boss varp names Ba-Ba.
		assertTrue(client.getActivePrayers().isEmpty());

		// the boss bar shows Ba-Ba
		client.setVarp(1683, BABA);
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MISSILES);
		tick();
		// The bow is mapped to RANGE, so Rigour joins melee protection, and the missile protection
		// set before the tick is dropped.
		assertEquals(Set.of(Prayer.PROTECT_FROM_MELEE, Prayer.RIGOUR), client.getActivePrayers());
	}
}
