package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import org.junit.jupiter.api.Test;

class PuzzleRoomsTest extends RaidTest
{
	private static final int SCABARAS = 14162;
	private static final int HET = 14674;

	@Test
	void lightPuzzleGoesForTheWeakenedSealInReachOnceTheRoomsObjectIsThere()
	{
		enter(HET, 30, 40);
		NPC seal = new NPC(11707, "Seal", at(HET, 32, 40));
		client.getNpcs().add(seal);
		start();

		// no object 45489: the room is not on yet (PreventLogoutTask takes the first tick)
		tick();
		tick();
		assertNull(plugin.getManager().getCurrentTask());

		client.getObjects().add(new GameObject(45489, "Object", at(HET, 40, 30)));
		tick();
		assertEquals("Solving Light Puzzle", plugin.getManager().getCurrentTask());
	}

	@Test
	void lightPuzzleWalksToTheOneToggleThatLightsEveryCell()
	{
		enter(SCABARAS, 30, 50);
		// the lit corner of the 3x3 board (cells two tiles apart, running east and south)
		client.getObjects().add(new GroundObject(45344, "Light", at(SCABARAS, 36, 56)));
		// the column marker east of the player
		client.getObjects().add(new GameObject(45335, "Marker", at(SCABARAS, 34, 50)));
		// lit cells 3 to 7 (the middle and bottom rows); cells 0 to 2 of the top row are dark
		int[][] lit = {{36, 54}, {40, 54}, {36, 52}, {38, 52}, {40, 52}};
		for (int[] cell : lit)
		{
			client.getObjects().add(new GameObject(45384, "Lit", at(SCABARAS, cell[0], cell[1])));
		}
		start();

		tick();
		// the middle cell of the dark top row
		assertEquals(at(SCABARAS, 38, 56), client.getDestination());
	}

	@Test
	void puzzlePrayerFlicksMissilesOnlyWhenNotIdleWithPrayerLeft()
	{
		enter(SCABARAS, 30, 30);
		me.setPoseAnimation(PrayerFlicker.IDLE_POSE_ANIMATION);
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		start();

		tick();
		assertTrue(client.getActivePrayers().isEmpty());

		me.setPoseAnimation(-1);
		client.setSkill(Skill.PRAYER, 70, 0);
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		tick();
		assertTrue(client.getActivePrayers().isEmpty());

		client.setSkill(Skill.PRAYER, 70, 1);
		client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		tick();
		assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES), client.getActivePrayers());
	}
}
