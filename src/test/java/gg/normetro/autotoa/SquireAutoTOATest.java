/*
 * Exercises the plugin's start and stop and two of its event side effects, using the shared
 * RaidTest fixture. Starting builds tasks ordered by their TaskDesc priority and registers
 * overlays and event listeners, and forceStop must undo all of it. A local HTTP server stands in
 * for the loot webhook, and a posted sound effect checks which sounds get consumed.
 */
package gg.normetro.autotoa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;
import toa.internal.InfoOverlay;
import toa.tasks.ActionTracker;
import toa.tasks.AttackP1WardenTask;
import toa.tasks.BankItemTracker;
import toa.tasks.GraphicsObjectOverlay;
import toa.tasks.GraphicsTracker;
import toa.tasks.HighlightOverlay;
import toa.tasks.HitsplatTracker;
import toa.tasks.NpcHullOverlay;
import toa.tasks.NpcTracker;
import toa.tasks.PhaseState;
import toa.tasks.ProjectileOverlay;
import toa.tasks.RaidTest;
import toa.tasks.TileHighlightOverlay;
import toa.tasks.ToaHazardOverlay;

class SquireAutoTOATest extends RaidTest
{
	@Test
	void startBuildsEveryListedTaskAndJoinsTheOverlaysAndListenersThatStopRemoves()
	{
		enter(13454, 32, 32);
		start();

		List<Task> tasks = plugin.getManager().getTasks();
		// 97 listed classes, less the abstract SwarmTask
		assertEquals(96, tasks.size());
		assertTrue(tasks.stream().anyMatch(AttackP1WardenTask.class::isInstance));
		// Comparing each neighbouring pair proves the whole list is in non-increasing priority
		// order. Equal priorities pass.
		for (int i = 1; i < tasks.size(); i++)
		{
			assertTrue(priority(tasks.get(i - 1)) >= priority(tasks.get(i)));
		}
		// The comparison is over a set of classes, so neither registration order nor a second
		// overlay of the same class is checked.
		assertEquals(Set.of(HighlightOverlay.class, TileHighlightOverlay.class, InfoOverlay.class, ProjectileOverlay.class,
				NpcHullOverlay.class, GraphicsObjectOverlay.class, DebugOverlay.class, ToaHazardOverlay.class),
			get(OverlayManager.class).getOverlays().stream().map(Object::getClass).collect(Collectors.toSet()));
		List<Object> listeners = List.of(get(ActionTracker.class), get(PhaseState.class), get(NpcTracker.class),
			get(GraphicsTracker.class), get(BankItemTracker.class), get(HitsplatTracker.class));
		// The very tracker instances fetched from the fixture must be registered after start, and
		// the same ones unregistered after forceStop.
		assertTrue(listeners.stream().allMatch(bus::isRegistered));

		plugin.forceStop();
		assertTrue(get(OverlayManager.class).getOverlays().isEmpty());
		assertTrue(listeners.stream().noneMatch(bus::isRegistered));
	}

	@Test
	void postsEachLootAsOneJsonMessageToTheWebhookOnceOneIsSet() throws Exception
	{
		BlockingQueue<String> received = new LinkedBlockingQueue<>();
		// Port 0 makes the system pick a free port on the loopback address. The real port is read
		// back from getAddress when the webhook URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange ->
		{
			// Each request is stored as its Content-Type header, a space, and the UTF-8 body, so
			// one string can be checked for both.
			received.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
				+ new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			// Status 204 with length -1 sends no response body. close ends the exchange so the
			// plugin's request completes.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try
		{
			enter(13454, 32, 32);
			// the raid level
			client.setVarbit(14380, 350);
			start();
			LootReceived loot = new LootReceived("Chest", List.of(new ItemStack(995), new ItemStack(27277)));

			bus.post(loot);
			// No webhook is set yet, so nothing may arrive. The 500 ms poll is the window in which
			// a stray post would appear.
			assertNull(received.poll(500, TimeUnit.MILLISECONDS));

			set("webhook", "http://localhost:" + server.getAddress().getPort() + "/");
			bus.post(loot);
			String message = received.poll(5, TimeUnit.SECONDS);
			assertNotNull(message);
			assertTrue(message.startsWith("application/json "));
			// 995 and 27277 are the two stacks' item ids, and 350 is the raid level set above.
			assertTrue(message.contains("27277") && message.contains("995") && message.contains("350"));
			assertTrue(message.contains("player") && message.contains("me"));
			// A further empty poll shows that one loot event gives exactly one request.
			assertNull(received.poll(500, TimeUnit.MILLISECONDS));

			set("anonymize", true);
			bus.post(loot);
			message = received.poll(5, TimeUnit.SECONDS);
			assertNotNull(message);
			assertFalse(message.contains("player"));
		}
		finally
		{
			// stop(0) shuts the server without waiting for open exchanges, so a failed assertion
			// still frees the port.
			server.stop(0);
		}
	}

	@Test
	void mutesTheRaidSoundsOnly()
	{
		enter(13454, 32, 32);
		start();

		SoundEffectPlayed raidSound = new SoundEffectPlayed(2690);
		SoundEffectPlayed other = new SoundEffectPlayed(1);
		bus.post(raidSound);
		bus.post(other);

		assertTrue(raidSound.isConsumed());
		assertFalse(other.isConsumed());
	}

	private static int priority(Task task)
	{
		// Reads the priority from the TaskDesc annotation on the task's runtime class. A task
		// class without it makes getAnnotation return null and this line throw.
		return task.getClass().getAnnotation(TaskDesc.class).priority();
	}
}
