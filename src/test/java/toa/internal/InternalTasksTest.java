/*
 * Drives the room movement, walking and click tasks tick by tick against the fake client, and
 * checks where each one sends the player. Each test places the player with enter, adds NPCs,
 * objects, graphics or blocked tiles, and calls start. It then compares client.getDestination or
 * the recorded clicks after each tick, where a null destination means no task walked. The helpers
 * at the end share the recurring shapes: fenceOff makes a target unreachable, entrance adds a
 * fenced-off path entrance in the Nexus, and two assert helpers run the shared before-and-after
 * pattern.
 */
package toa.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.movement.Movement;
import org.junit.jupiter.api.Test;
import toa.tasks.Callback;
import toa.tasks.CallbackHolder;
import toa.tasks.RaidTest;

class InternalTasksTest extends RaidTest
{
	private static final int BABA_ROOM = 15188;
	private static final int ZEBAK_ROOM = 15700;
	private static final int KEPHRI_ROOM = 14164;
	private static final int AKKHA_ROOM = 14676;
	// Wardens, phases one and two; SafespotTask keeps the player on (28, 37) there
	private static final int WARDENS = 15184;
	// Wardens, phase three
	private static final int TUMEKEN = 15696;
	private static final int NEXUS = 14160;
	private static final int LOBBY = 13454;
	private static final int LOOT_ROOM = 14672;
	// Ba-Ba in the form the attack task leaves alone
	private static final int BABA = 11780;

	@Test
	void babaMovementStepsFromBesideBabaToTheNearestRoomPointClearOfHer()
	{
		// on the room point (33, 37), which BabaPositionTask leaves alone
		enter(BABA_ROOM, 33, 37);
		client.getNpcs().add(new NPC(BABA, "Ba-Ba", at(BABA_ROOM, 33, 36)));
		start();

		// Ba-Ba at (33, 36) is one tile from the player on (33, 37), so movement steps away. (41,
		// 39) is the room point the test expects as nearest clear of her.
		tick();

		assertEquals(at(BABA_ROOM, 41, 39), client.getDestination());
	}

	@Test
	void babaPositionWalksToTheNearestRoomPointNotBesideBaba()
	{
		enter(BABA_ROOM, 25, 39);
		// beside the nearest point, (23, 39)
		client.getNpcs().add(new NPC(BABA, "Ba-Ba", at(BABA_ROOM, 23, 40)));
		start();

		tick();

		// The walk passes over (23, 39), the point marked as beside Ba-Ba, and goes to (22, 39).
		assertEquals(at(BABA_ROOM, 22, 39), client.getDestination());
	}

	@Test
	void neitherBabaWalkMovesThePlayerOnARoomPointOrBesideBabasOtherForms()
	{
		enter(BABA_ROOM, 22, 39);
		client.getNpcs().add(new NPC(BABA, "Ba-Ba", at(BABA_ROOM, 30, 37)));
		start();

		tick();
		// The player already stands on the room point (22, 39) and Ba-Ba is far off, so neither
		// walk fires.
		assertNull(client.getDestination());

		// Id 11779 in the same place, with the player moved next to her, shows that this other
		// form does not trigger the step away.
		client.getNpcs().set(0, new NPC(11779, "Ba-Ba", at(BABA_ROOM, 30, 37)));
		me.setWorldLocation(at(BABA_ROOM, 30, 38));
		tick();
		assertNull(client.getDestination());
	}

	@Test
	void zebakMovementStepsOutOfZebaksReachWhileABoulderIsOut()
	{
		enter(ZEBAK_ROOM, 33, 30);
		client.setVarp(1683, 11730);
		NPC zebak = new NPC(11730, "Zebak", at(ZEBAK_ROOM, 28, 30));
		client.getNpcs().add(zebak);
		// a boulder with the player on its farthest east tile, where ClearBoulderTask leaves it
		client.getNpcs().add(new NPC(11737, "Boulder", at(ZEBAK_ROOM, 30, 30)));
		// Blocking (34, 29) and (34, 31) leaves (34, 30) as the step the test expects.
		client.getBlockedTiles().addAll(List.of(at(ZEBAK_ROOM, 34, 29), at(ZEBAK_ROOM, 34, 31)));
		start();

		tick();
		// Zebak at (28, 30) is five tiles along x from the player on (33, 30), which is still out
		// of his reach, so nothing happens.
		assertNull(client.getDestination());

		zebak.setWorldLocation(at(ZEBAK_ROOM, 32, 30));
		tick();
		// At (32, 30) Zebak is one tile away, and the step goes one tile further along x, to (34,
		// 30).
		assertEquals(at(ZEBAK_ROOM, 34, 30), client.getDestination());
	}

	@Test
	void kephriRoomWalksToKephriOnlyWhileOutOfReach()
	{
		enter(KEPHRI_ROOM, 20, 32);
		// Kephri in the form the attack-mode tasks leave alone
		NPC kephri = new NPC(11720, "Kephri", at(KEPHRI_ROOM, 45, 32));
		client.getNpcs().add(kephri);
		start();

		tick();
		assertNull(client.getDestination());

		// fenceOff blocks both rings around Kephri but leaves her own tile open, so her tile can
		// still be set as the destination.
		fenceOff(kephri.getWorldLocation());
		tick();
		assertEquals(kephri.getWorldLocation(), client.getDestination());
	}

	@Test
	void akkhaRoomWalksToTheSpawnedAkkhaOnlyWhileOutOfReach()
	{
		enter(AKKHA_ROOM, 20, 32);
		NPC akkha = new NPC(11790, "Akkha", at(AKKHA_ROOM, 45, 32));
		client.getNpcs().add(akkha);
		start();
		bus.post(new NpcSpawned(akkha));

		tick();
		assertNull(client.getDestination());

		fenceOff(akkha.getWorldLocation());
		tick();
		assertEquals(akkha.getWorldLocation(), client.getDestination());
	}

	@Test
	void akkhaMovementTurnsAutoRunOnInAkkhasRoomUntilThePlayerLeavesIt()
	{
		enter(AKKHA_ROOM, 20, 32);
		// Energy 0 here, and the first tick in Akkha's room is expected to switch the plugin's
		// auto-run flag on.
		client.setRunEnergy(0);
		start();

		tick();
		assertTrue(plugin.getAutoRun());

		// in Akkha's room, run stays off
		client.setRunEnergy(9000);
		tick();
		assertFalse(Movement.isRunEnabled());

		// back in the Nexus, RunEnableTask turns run on while the next path's entrance is being entered
		enter(NEXUS, 20, 32);
		client.getObjects().add(new GameObject(46158, "Entrance", at(NEXUS, 24, 32)));
		tick();
		// In the Nexus, with entrance object 46158 present, the auto-run flag is cleared and run
		// itself is switched on.
		assertFalse(plugin.getAutoRun());
		assertTrue(Movement.isRunEnabled());
	}

	@Test
	void wardenPositionStepsOutFromUnderTheObelisk()
	{
		enter(WARDENS, 28, 37);
		NPC obelisk = new NPC(11750, "Obelisk", at(WARDENS, 29, 36));
		obelisk.setSize(3);
		client.getNpcs().add(obelisk);
		client.getBlockedTiles().addAll(List.of(at(WARDENS, 27, 36), at(WARDENS, 27, 38)));
		start();

		tick();
		// The size 3 obelisk anchored at (29, 36) does not yet cover the player on (28, 37). Moved
		// to (28, 36), it does, and the two blocked tiles leave (27, 37) as the way out.
		assertNull(client.getDestination());

		obelisk.setWorldLocation(at(WARDENS, 28, 36));
		tick();
		assertEquals(at(WARDENS, 27, 37), client.getDestination());
	}

	@Test
	void wardenEntryWalksToTheObeliskOnlyWhileOutOfReach()
	{
		assertWalksToWhileFencedOff(new NPC(11751, "Obelisk", at(WARDENS, 45, 32)));
	}

	@Test
	void wardenCoreWalksToTheCoreOnlyWhileOutOfReach()
	{
		client.getNpcs().add(new NPC(11753, "Warden", at(WARDENS, 20, 20)));
		assertWalksToWhileFencedOff(new NPC(11770, "Core", at(WARDENS, 45, 32)));
	}

	@Test
	void wardenMovementWalksToTheWardenOnlyWhileOutOfReach()
	{
		assertWalksToWhileFencedOff(new NPC(11753, "Warden", at(WARDENS, 45, 32)));
	}

	@Test
	void wardenDodgeStepsOutFromUnderTheWarden()
	{
		enter(WARDENS, 28, 37);
		NPC warden = new NPC(11753, "Warden", at(WARDENS, 29, 36));
		warden.setSize(3);
		client.getNpcs().add(warden);
		client.getBlockedTiles().addAll(List.of(at(WARDENS, 27, 36), at(WARDENS, 27, 38)));
		start();

		tick();
		assertNull(client.getDestination());

		warden.setWorldLocation(at(WARDENS, 28, 36));
		tick();
		assertEquals(at(WARDENS, 27, 37), client.getDestination());
	}

	@Test
	void tumekenMovementStepsOffTheGraphicsOfTumekensFormsStillInTheScene()
	{
		enter(TUMEKEN, 30, 30);
		client.setVarp(1683, 11761);
		NPC warden = new NPC(11761, "Elidinis' Warden", at(TUMEKEN, 32, 40));
		// the warden's animation while no tile dodge is due
		warden.setAnimation(9685);
		client.getNpcs().add(warden);
		start();
		// Every tile of the area around the player except (31, 30) gets graphic 2220, so (31, 30)
		// is the only free tile to step to.
		for (WorldPoint tile : me.getWorldLocation().createWorldArea(1).toWorldPointList())
		{
			if (!tile.equals(at(TUMEKEN, 31, 30)))
			{
				GraphicsObject graphic = new GraphicsObject(2220, LocalPoint.fromWorld(client, tile));
				client.getGraphicsObjects().add(graphic);
				bus.post(new GraphicsObjectCreated(graphic));
			}
		}

		tick();
		// Only form 11761 is in the scene, so no dodge happens even with graphics under the
		// player.
		assertNull(client.getDestination());

		NPC tumeken = new NPC(11762, "Tumeken's Warden", warden.getWorldLocation());
		tumeken.setAnimation(9685);
		client.getNpcs().set(0, tumeken);
		tick();
		// Form 11762 in the same spot makes the dodge walk to the free tile (31, 30).
		assertEquals(at(TUMEKEN, 31, 30), client.getDestination());

		// the graphics gone from the scene: back on (30, 30), it stays there
		tick();
		me.setWorldLocation(at(TUMEKEN, 30, 30));
		client.getGraphicsObjects().clear();
		tick();
		assertNull(client.getDestination());
	}

	@Test
	void roomTransitionFollowsThePathItChoseUntilTheRaidIsLeft()
	{
		enter(NEXUS, 20, 32);
		WorldPoint apmeken = entrance(Callback.APMEKEN, 45, 30);
		start();

		tick();
		// The Apmeken entrance is the only one present, so it is walked to and stored as the
		// current path.
		assertEquals(apmeken, client.getDestination());
		CallbackHolder paths = get(CallbackHolder.class);
		assertEquals(Callback.APMEKEN, paths.getCurrent());

		// the first room's entrance shows up while the player, back from the chosen one, stands off again
		entrance(Callback.SCABARAS, 45, 34);
		tick();
		me.setWorldLocation(at(NEXUS, 20, 32));
		tick();
		// A Scabaras entrance now exists too, but the destination stays Apmeken's because the
		// chosen path is kept.
		assertEquals(apmeken, client.getDestination());

		client.setInstanced(false);
		tick();
		// Leaving the instance clears the chosen path.
		assertNull(paths.getCurrent());
	}

	@Test
	void raidLobbyClicksTheFirstActionOfWidget602_3WhileShown()
	{
		assertClicksWhileShown(602, 3);
	}

	@Test
	void partyJoinClicksTheFirstActionOfWidget602_6WhileShown()
	{
		assertClicksWhileShown(602, 6);
	}

	@Test
	void raidStartClicksTheFirstActionOfWidget772_64WhileShown()
	{
		assertClicksWhileShown(772, 64);
	}

	private void assertClicksWhileShown(int group, int child)
	{
		enter(LOBBY, 32, 32);
		Widget widget = new Widget("Select", "Cancel");
		widget.setHidden(true);
		client.setWidget(group, child, widget);
		start();

		tick();
		// While the widget is hidden nothing is clicked.
		assertTrue(client.getClicks().isEmpty());

		widget.setHidden(false);
		tick();
		// Once the widget is shown, exactly one click is recorded, on its first action, Select,
		// never on Cancel.
		assertEquals(List.of(new Client.Click(widget, "Select", null)), client.getClicks());
	}

	private void assertWalksToWhileFencedOff(NPC target)
	{
		enter(WARDENS, 28, 37);
		client.getNpcs().add(target);
		start();

		tick();
		assertNull(client.getDestination());

		fenceOff(target.getWorldLocation());
		tick();
		// The target tile itself was left walkable, so it can become the destination even though
		// no path reaches it.
		assertEquals(target.getWorldLocation(), client.getDestination());

		// no path reaches it: the player stays
		tick();
		assertEquals(at(WARDENS, 28, 37), me.getWorldLocation());
	}

	private WorldPoint entrance(Callback path, int x, int y)
	{
		WorldPoint at = at(NEXUS, x, y);
		// The path's own id is used as the object id, so the transition task can tell which
		// callback the entrance belongs to.
		client.getObjects().add(new GameObject(path.getId(), "Path", at));
		fenceOff(at);
		return at;
	}

	// Blocks two rings of tiles around the target so that it stands out of the player's reach
	private void fenceOff(WorldPoint target)
	{
		client.getBlockedTiles().addAll(target.createWorldArea(2).toWorldPointList());
		// The target is unblocked again so that it stays a valid destination.
		client.getBlockedTiles().remove(target);
	}

	@Test
	void leaveRaidWalksToTheExitOnceTheOpenedRewardChestIsEmpty()
	{
		enter(LOOT_ROOM, 20, 20);
		GameObject exit = new GameObject(46220, "Exit", at(LOOT_ROOM, 40, 20));
		client.getObjects().add(exit);
		// the exit and the tiles around it can't be walked onto
		client.getBlockedTiles().addAll(exit.getWorldLocation().createWorldArea(1).toWorldPointList());
		start();

		tick();
		// No reward chest container exists yet, so the player does not leave.
		assertNull(client.getDestination());

		ItemContainer chest = new ItemContainer(28);
		chest.setItem(0, new Item(27275, "Tumeken's shadow", 1, true));
		client.setItemContainer(InventoryID.TOA_REWARD_CHEST, chest);
		tick();
		// The chest still holds item 27275, so the player keeps waiting.
		assertNull(client.getDestination());

		chest.setItem(0, null);
		tick();
		// Clearing slot 0 empties the 28-slot container, and only then is the exit walked to.
		assertEquals(exit.getWorldLocation(), client.getDestination());
	}
}
