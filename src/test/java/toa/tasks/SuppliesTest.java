package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SuppliesTest extends RaidTest
{
	// Zebak's room
	private static final int ROOM = 15700;
	private static final int NEXUS = 14160;
	private static final int TWISTED_BOW = 20997;

	@AfterEach
	void forgetWeaponStyles()
	{
		WeaponMap.StyleMap.remove(TWISTED_BOW);
	}

	@Test
	void countsTheSuppliesOfWidget778ByIdOnLoad()
	{
		enter(ROOM, 32, 32);
		start();
		client.setWidget(778, 5, items(27315, 2, 27321, 1, -1, 0, 27337, 1, 385, 10));

		bus.post(new WidgetLoaded(778));

		Map<CounterKey, Integer> counts = get(BankItemTracker.class).getItemCounts();
		// nectar (4) and (1) doses; a blessed crystal scarab (1); an empty slot; sharks, not a supply
		assertEquals(3, counts.get(CounterKey.NECTAR));
		assertEquals(1, counts.get(CounterKey.BLESSED_CRYSTAL_SCARAB));
		for (CounterKey key : List.of(CounterKey.SMELLING_SALTS, CounterKey.LIQUID_ADRENALINE, CounterKey.AMBROSIA, CounterKey.SILK_DRESSING, CounterKey.TEARS_OF_ELIDINIS))
		{
			assertNull(counts.get(key));
		}
	}

	@Test
	void keepsTheCountsInTheRaidAndClearsThemOnLoginOutsideIt()
	{
		enter(ROOM, 32, 32);
		start();
		client.setWidget(778, 5, items(27347, 1));
		bus.post(new WidgetLoaded(778));
		Map<CounterKey, Integer> counts = get(BankItemTracker.class).getItemCounts();

		bus.post(new GameStateChanged(GameState.LOGGED_IN));
		assertEquals(1, counts.get(CounterKey.AMBROSIA));

		client.setInstanced(false);
		bus.post(new GameStateChanged(GameState.LOADING));
		assertEquals(1, counts.get(CounterKey.AMBROSIA));
		bus.post(new GameStateChanged(GameState.LOGGED_IN));
		assertTrue(counts.isEmpty());
	}

	@Test
	void drinksThePotionOfTheWornWeaponsStyleThenWaitsFourTicks()
	{
		enter(ROOM, 32, 32);
		WeaponMap.StyleMap.put(TWISTED_BOW, WeaponStyle.RANGE);
		wield(new Item(TWISTED_BOW, "Twisted bow", 1, true, "Wield"));
		unboosted(Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE, Skill.RANGED, Skill.MAGIC);
		Item combat = potion(12695, "Super combat potion(4)");
		Item ranging = potion(2444, "Ranging potion(4)");
		client.getInventory().addAll(List.of(combat, ranging));
		start();

		// BankItemTracker is idle from tick 4
		ticks(4);
		assertEquals(List.of(ranging), drunk());

		ticks(3);
		assertEquals(List.of(ranging), drunk());
		tick();
		assertEquals(List.of(ranging, ranging), drunk());
	}

	@Test
	void withNoWeaponDrinksSuperCombatOnlyOnceABoostIsDownToHalfADose()
	{
		enter(ROOM, 32, 32);
		// a dose gives 19 levels at 99: drink once a level is down to 99 + 9
		client.setSkill(Skill.ATTACK, 99, 109);
		client.setSkill(Skill.STRENGTH, 99, 109);
		client.setSkill(Skill.DEFENCE, 99, 109);
		unboosted(Skill.RANGED, Skill.MAGIC);
		Item combat = potion(12697, "Super combat potion(3)");
		client.getInventory().addAll(List.of(potion(2444, "Ranging potion(4)"), combat));
		start();

		ticks(4);
		assertTrue(drunk().isEmpty());

		client.setSkill(Skill.STRENGTH, 99, 108);
		tick();
		assertEquals(List.of(combat), drunk());
	}

	@Test
	void drinksNothingOutsideTheRoomsWhileVarbit14344IsSetOrWhenHidden()
	{
		enter(ROOM, 32, 32);
		unboosted(Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE);
		Item combat = potion(12695, "Super combat potion(4)");
		client.getInventory().add(combat);
		client.setVarbit(14344, 1);
		start();

		ticks(4);
		client.setVarbit(14344, 0);
		client.setInstanced(false);
		tick();
		client.setInstanced(true);
		client.setMapRegions(NEXUS);
		tick();
		client.setMapRegions(ROOM);
		plugin.setVisible(true);
		tick();
		assertTrue(drunk().isEmpty());

		plugin.setVisible(false);
		tick();
		assertEquals(List.of(combat), drunk());
	}

	@Test
	void walksToTheEntranceOfTheFirstRoomByDefault()
	{
		enter(NEXUS, 32, 10);
		WorldPoint scabaras = walledEntrance(Callback.SCABARAS, 20);
		walledEntrance(Callback.HET, 40);
		start();

		tick();

		assertEquals(scabaras, client.getDestination());
	}

	@Test
	void walksToTheNextConfiguredEntranceWhenTheStoredFirstRoomHasNone()
	{
		enter(NEXUS, 32, 10);
		walledEntrance(Callback.SCABARAS, 20);
		WorldPoint apmeken = walledEntrance(Callback.APMEKEN, 40);
		start();
		set("firstRoom", Callback.CRONDIS);

		tick();

		assertEquals(apmeken, client.getDestination());
	}

	/** A path entrance that cannot be reached from where the player stands, so it is walked to. */
	private WorldPoint walledEntrance(Callback path, int x)
	{
		WorldPoint at = at(NEXUS, x, 50);
		client.getObjects().add(new GameObject(path.getId(), "Path", at));
		client.getBlockedTiles().addAll(at.createWorldArea(1).toWorldPointList());
		return at;
	}

	private static Widget items(int... idsAndQuantities)
	{
		Widget[] children = new Widget[idsAndQuantities.length / 2];
		for (int i = 0; i < children.length; i++)
		{
			children[i] = new Widget();
			children[i].setItem(idsAndQuantities[2 * i], idsAndQuantities[2 * i + 1]);
		}
		Widget container = new Widget();
		container.setChildren(children);
		return container;
	}

	private void wield(Item weapon)
	{
		client.getItemContainer(InventoryID.EQUIPMENT).setItem(EquipmentInventorySlot.WEAPON.getSlotIdx(), weapon);
	}

	private void unboosted(Skill... skills)
	{
		for (Skill skill : skills)
		{
			client.setSkill(skill, 99, 99);
		}
	}

	private static Item potion(int id, String name)
	{
		return new Item(id, name, 1, true, "Drink", "Empty", "Drop");
	}

	private List<Object> drunk()
	{
		return client.getClicks().stream().map(Client.Click::target).toList();
	}

	private void ticks(int n)
	{
		for (int i = 0; i < n; i++)
		{
			tick();
		}
	}
}
