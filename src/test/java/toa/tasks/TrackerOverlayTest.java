package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;
import toa.internal.InfoOverlay;

class TrackerOverlayTest extends RaidTest
{
	// Kephri's room
	private static final int ROOM = 14164;

	@Test
	void marksTheTargetsOfProjectiles1555And2194UntilTheirEndCycleHasPassed()
	{
		enter(ROOM, 10, 10);
		start();
		WorldPoint primary = at(ROOM, 20, 20);
		WorldPoint secondary = at(ROOM, 30, 20);
		WorldPoint other = at(ROOM, 40, 20);
		// end cycle 60: the game cycle after two ticks, at 30 a tick
		bus.post(new ProjectileSpawned(new Projectile(1555, local(primary), null, 60)));
		bus.post(new ProjectileSpawned(new Projectile(2194, local(secondary), null, 60)));
		bus.post(new ProjectileSpawned(new Projectile(1556, local(other), null, 60)));
		PhaseState state = get(PhaseState.class);

		tick();
		tick();
		BufferedImage landing = frame();
		assertTrue(painted(landing, primary));
		assertTrue(painted(landing, secondary));
		assertFalse(painted(landing, other));

		tick();
		BufferedImage landed = frame();
		assertFalse(painted(landed, primary));
		assertFalse(painted(landed, secondary));
		assertTrue(state.getPrimaryProjectiles().isEmpty());
		assertTrue(state.getSecondaryProjectiles().isEmpty());
	}

	@Test
	void marksGraphic1446ForEightTicksUnlessOnFrame13()
	{
		enter(ROOM, 10, 10);
		start();
		WorldPoint shown = at(ROOM, 20, 20);
		WorldPoint frame13 = at(ROOM, 30, 20);
		WorldPoint other = at(ROOM, 40, 20);
		GraphicsObject onFrame13 = new GraphicsObject(1446, local(frame13));
		onFrame13.setFrame(13);
		bus.post(new GraphicsObjectCreated(new GraphicsObject(1446, local(shown))));
		bus.post(new GraphicsObjectCreated(onFrame13));
		bus.post(new GraphicsObjectCreated(new GraphicsObject(1447, local(other))));

		for (int i = 0; i < 8; i++)
		{
			tick();
		}
		BufferedImage eighth = frame();
		assertTrue(painted(eighth, shown));
		assertFalse(painted(eighth, frame13));
		assertFalse(painted(eighth, other));

		tick();
		assertFalse(painted(frame(), shown));
	}

	@Test
	void outlinesNpc11783WhileItIsSpawned()
	{
		enter(ROOM, 10, 10);
		start();
		NPC boulder = new NPC(11783, "Boulder", at(ROOM, 20, 20));
		NPC other = new NPC(11782, "Boulder", at(ROOM, 30, 20));
		client.getNpcs().addAll(List.of(boulder, other));
		bus.post(new NpcSpawned(boulder));
		bus.post(new NpcSpawned(other));

		BufferedImage spawned = frame();
		assertTrue(painted(spawned, boulder.getWorldLocation()));
		assertFalse(painted(spawned, other.getWorldLocation()));

		client.getNpcs().remove(boulder);
		bus.post(new NpcDespawned(boulder));
		assertFalse(painted(frame(), boulder.getWorldLocation()));
	}

	@Test
	void outlinesObjects45455InTheSceneAtStartOrSpawnedUntilDespawnedAndOrbs11708()
	{
		enter(ROOM, 10, 10);
		GameObject atStart = new GameObject(45455, "Pillar", at(ROOM, 20, 20));
		GameObject spawned = new GameObject(45455, "Pillar", at(ROOM, 30, 20));
		GameObject other = new GameObject(45456, "Pillar", at(ROOM, 40, 20));
		NPC orb = new NPC(11708, "Orb of darkness", at(ROOM, 20, 30));
		client.getObjects().add(atStart);
		start();
		client.getObjects().addAll(List.of(spawned, other));
		client.getNpcs().add(orb);
		bus.post(new GameObjectSpawned(spawned));
		bus.post(new GameObjectSpawned(other));
		bus.post(new NpcSpawned(orb));

		BufferedImage image = frame();
		assertTrue(painted(image, atStart.getWorldLocation()));
		assertTrue(painted(image, spawned.getWorldLocation()));
		assertFalse(painted(image, other.getWorldLocation()));
		assertTrue(painted(image, orb.getWorldLocation()));

		client.getObjects().remove(spawned);
		bus.post(new GameObjectDespawned(spawned));
		assertFalse(painted(frame(), spawned.getWorldLocation()));
	}

	@Test
	void marksTheObelisksThatLit()
	{
		enter(ROOM, 10, 10);
		start();
		NPC lit = new NPC(11699, "Obelisk", at(ROOM, 20, 20));
		NPC other = new NPC(11698, "Obelisk", at(ROOM, 30, 20));
		bus.post(new NpcChanged(lit, null));
		bus.post(new NpcChanged(other, null));

		BufferedImage image = frame();
		assertTrue(painted(image, lit.getWorldLocation()));
		assertFalse(painted(image, other.getWorldLocation()));
	}

	@Test
	void showsTheDamageOfTheLocalPlayersHitsplatsWhileAttacking()
	{
		enter(ROOM, 10, 10);
		start();
		NPC target = new NPC(11719, "Kephri", at(ROOM, 20, 20));
		InfoOverlay overlay = get(InfoOverlay.class);
		BufferedImage none = draw(overlay);

		bus.post(new HitsplatApplied(target, new Hitsplat(25, true)));
		assertTrue(Arrays.equals(pixels(none), pixels(draw(overlay))));

		// the attack animation the tracker counts under
		me.setAnimation(7642);
		bus.post(new HitsplatApplied(target, new Hitsplat(25, true)));
		assertFalse(Arrays.equals(pixels(none), pixels(draw(overlay))));
	}

	private static BufferedImage draw(InfoOverlay overlay)
	{
		BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		overlay.render(graphics);
		graphics.dispose();
		return image;
	}

	private static int[] pixels(BufferedImage image)
	{
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	private LocalPoint local(WorldPoint point)
	{
		return LocalPoint.fromWorld(client, point);
	}

	private BufferedImage frame()
	{
		BufferedImage image = new BufferedImage(1536, 1536, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		get(OverlayManager.class).render(graphics);
		graphics.dispose();
		return image;
	}

	/** Whether any pixel of the tile's canvas polygon, edges included, is no longer black. */
	private boolean painted(BufferedImage image, WorldPoint point)
	{
		Rectangle tile = Perspective.getCanvasTilePoly(client, local(point)).getBounds();
		for (int x = tile.x; x <= tile.x + tile.width; x++)
		{
			for (int y = tile.y; y <= tile.y + tile.height; y++)
			{
				if ((image.getRGB(x, y) & 0xffffff) != 0)
				{
					return true;
				}
			}
		}
		return false;
	}
}
