package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.World;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.movement.Movement;
import org.junit.jupiter.api.Test;

class LobbyTest extends RaidTest
{
	private static final int BREW = 6685;

	@Test
	void bankReturnWithdrawsTheLoadoutFromTheOpenBank()
	{
		lobby();
		Item brew = new Item(BREW, "Saradomin brew(4)", 1, true, "Drink");
		client.getBank().add(brew);
		client.setBankOpen(true);
		start();
		set("loadout", new ConfigStorageBox<>(new BankLoadout(BREW)));

		tick();

		assertEquals(List.of(brew), client.getInventory());
		assertTrue(client.getBank().isEmpty());
	}

	@Test
	void worldHopOpensTheHopperThenHopsToAQuietMembersWorldOfTheSameLocation()
	{
		lobby();
		World here = new World(330, 0, 500, true, true);
		World quiet = new World(331, 0, 100, true, true);
		World crowded = new World(332, 0, 700, true, true);
		World abroad = new World(333, 1, 100, true, true);
		client.getWorlds().addAll(List.of(here, quiet, crowded, abroad));
		client.setCurrentWorld(here);
		start();
		set("loadout", new ConfigStorageBox<>(new BankLoadout(BREW)));

		tick();
		assertTrue(client.isHopperOpen());
		assertEquals(here, client.getCurrentWorld());

		tick();
		assertEquals(quiet, client.getCurrentWorld());
	}

	@Test
	void runEnableTurnsRunOnAbove10Energy()
	{
		lobby();
		client.setRunEnergy(1000);
		start();

		tick();
		assertFalse(Movement.isRunEnabled());

		client.setRunEnergy(1100);
		tick();
		assertTrue(Movement.isRunEnabled());
	}

	private void lobby()
	{
		enter(13454, 32, 32);
		client.setInstanced(false);
	}
}
