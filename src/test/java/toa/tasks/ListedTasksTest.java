package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.events.ActorDeath;
import org.junit.jupiter.api.Test;

class ListedTasksTest extends RaidTest
{
	private static final int LOBBY = 13454;
	private static final int ZEBAK_ROOM = 15700;
	private static final int AKKHA_ROOM = 14676;
	// Wardens, phase three
	private static final int TUMEKEN = 15696;
	private static final int KERIS = 27291;
	private static final String SLEEP_HELPER = "Switching to final warden gear";

	@Test
	void claimDeathItemsContinuesTheDialogAfterTheOwnDeathOnly()
	{
		enter(LOBBY, 32, 32);
		client.setDialogOpen(true);
		start();

		bus.post(new ActorDeath(new Player("other", me.getWorldLocation())));
		tick();
		assertTrue(client.getClicks().isEmpty());

		bus.post(new ActorDeath(me));
		tick();
		assertEquals(List.of(new Client.Click("dialog", "Continue", null)), client.getClicks());

		tick();
		client.setDialogOpen(true);
		tick();
		assertEquals(1, client.getClicks().size());
	}

	@Test
	void sunKerisSpecialTogglesTheSpecialFromSevenHundredFiftyEnergyThenWaitsFiveTicks()
	{
		enter(ZEBAK_ROOM, 32, 32);
		client.getItemContainer(InventoryID.EQUIPMENT).setItem(EquipmentInventorySlot.WEAPON.getSlotIdx(),
			new Item(KERIS, "Keris partisan of the sun", 1, true, "Wield"));
		client.setSkill(Skill.PRAYER, 99, 99);
		// special attack energy, tenths of a percent
		client.setVarp(300, 740);
		start();

		ticks(5);
		assertEquals(0, client.getVarpValue(301));

		client.setVarp(300, 750);
		tick();
		assertEquals(1, client.getVarpValue(301));
		assertEquals(client.getTickCount(), plugin.getLastSpecTick());

		client.setVarp(301, 0);
		ticks(4);
		assertEquals(0, client.getVarpValue(301));
		tick();
		assertEquals(1, client.getVarpValue(301));
	}

	@Test
	void sunKerisSpecialWaitsWithoutPrayerPointsOrOutsideTheRooms()
	{
		enter(ZEBAK_ROOM, 32, 32);
		client.getItemContainer(InventoryID.EQUIPMENT).setItem(EquipmentInventorySlot.WEAPON.getSlotIdx(),
			new Item(KERIS, "Keris partisan of the sun", 1, true, "Wield"));
		client.setSkill(Skill.PRAYER, 99, 50);
		client.setVarp(300, 1000);
		start();

		ticks(5);
		assertEquals(0, client.getVarpValue(301));

		client.setSkill(Skill.PRAYER, 99, 99);
		client.setInstanced(false);
		tick();
		assertEquals(0, client.getVarpValue(301));

		client.setInstanced(true);
		tick();
		assertEquals(1, client.getVarpValue(301));
	}

	@Test
	void sunKerisSpecialWithoutTheKerisLeavesTheGearSwapsFree()
	{
		enter(ZEBAK_ROOM, 32, 32);
		client.setSkill(Skill.PRAYER, 99, 99);
		client.setVarp(300, 1000);
		start();

		ticks(5);

		assertEquals(0, client.getVarpValue(301));
		assertFalse(plugin.getActive());
	}

	@Test
	void akkhaPrayerFlicksTheAttackPrayerAtAkkhaAndDropsPrayersWithoutHer()
	{
		enter(AKKHA_ROOM, 32, 32);
		client.setSkill(Skill.PRAYER, 99, 99);
		client.setSkill(Skill.HITPOINTS, 99, 99);
		NPC akkha = new NPC(11790, "Akkha", at(AKKHA_ROOM, 32, 40));
		client.getNpcs().add(akkha);
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		start();

		tick();
		assertTrue(client.getActivePrayers().isEmpty());

		// the boss the raid's varp names
		client.setVarp(1683, 11790);
		tick();
		assertTrue(client.getActivePrayers().contains(Prayer.PIETY));
	}

	@Test
	void sleepHelperActsBesideTheWardenUnlessAlreadyOnIt()
	{
		enter(TUMEKEN, 32, 37);
		NPC warden = finalWarden();
		me.setInteracting(warden);
		start();

		tick();
		assertNotEquals(SLEEP_HELPER, plugin.getManager().getCurrentTask());

		me.setInteracting(null);
		tick();
		assertEquals(SLEEP_HELPER, plugin.getManager().getCurrentTask());
	}

	@Test
	void sleepHelperSleepsWhileDodgeTilesWalksToTheMeleeTile()
	{
		// ten tiles from the melee tile (32, 37): DodgeTilesTask puts SleepHelper to sleep for five ticks
		enter(TUMEKEN, 32, 27);
		NPC warden = finalWarden();
		warden.setAnimation(-1);
		start();

		tick();
		assertEquals(at(TUMEKEN, 32, 37), client.getDestination());

		warden.setAnimation(9685);
		ticks(5);
		assertNotEquals(SLEEP_HELPER, plugin.getManager().getCurrentTask());
		tick();
		assertEquals(SLEEP_HELPER, plugin.getManager().getCurrentTask());
	}

	@Test
	void preventLogoutTypesAKeyOnTheCanvasOnceIdlePastItsThreshold() throws InterruptedException
	{
		enter(LOBBY, 32, 32);
		client.setInstanced(false);
		BlockingQueue<Integer> keys = new LinkedBlockingQueue<>();
		KeyEventDispatcher canvasKeys = e ->
		{
			if (e.getSource() == client.getCanvas())
			{
				keys.add(e.getID());
			}
			return false;
		};
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(canvasKeys);
		try
		{
			start();

			// the first threshold is 0 ticks
			tick();
			assertEquals(List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED), take(keys, 3));
			// the next is 1 to 13000 ticks
			tick();
			assertNull(keys.poll(300, TimeUnit.MILLISECONDS));

			client.setIdleTicks(13000, 13000);
			tick();
			assertEquals(List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED), take(keys, 3));
			// the keys reset the keyboard idle ticks
			tick();
			assertNull(keys.poll(300, TimeUnit.MILLISECONDS));
		}
		finally
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(canvasKeys);
		}
	}

	private static List<Integer> take(BlockingQueue<Integer> keys, int n) throws InterruptedException
	{
		List<Integer> taken = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			taken.add(keys.poll(5, TimeUnit.SECONDS));
		}
		return taken;
	}

	private void ticks(int n)
	{
		for (int i = 0; i < n; i++)
		{
			tick();
		}
	}

	private NPC finalWarden()
	{
		client.setVarp(1683, 11762);
		NPC warden = new NPC(11762, "Tumeken's Warden", at(TUMEKEN, 32, 42));
		// the warden's animation while no tile dodge is due
		warden.setAnimation(9685);
		client.getNpcs().add(warden);
		return warden;
	}
}
