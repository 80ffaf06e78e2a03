/*
 * Draws a top-left debug panel: each frame it adds a title plus label/value rows for elapsed run
 * time, the current task, the plugin's start, message and attempt counts, and one row per item
 * counter, then lets the panel base class draw them. Labels come from a static array filled once
 * at class load by decrypting strings. The indices into that array, its size and the cipher mode
 * all come from a static int table that must be built first.
 */
package gg.normetro.autotoa.overlay.debug;

import toa.tasks.BankItemTracker;
import toa.tasks.CounterKey;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

@Singleton
public class DebugOverlay extends OverlayPanel {
	/**
	 * Taken from the plugin at construction, so render always shows the current task of that same
	 * manager instance.
	 */
	private final TaskManager taskManager;
	private static String[] labels;
	private final SquireAutoTOA plugin;
	private final BankItemTracker counters;

	/**
	 * Shared lookup table: its entries pick label slots, size the label array, set the cipher mode
	 * and cut the DES key length.
	 */
	private static int[] constants;

	static {
		// Order matters: initLabels and both decrypt helpers index constants, which stays null
		// until initConstants runs.
		initConstants();
		initLabels();
	}

	/**
	 * Hashes the key text, keeps the first constants[8] digest bytes as a DES key, then
	 * Base64-decodes the message and decrypts it in mode constants[2]; any failure prints a stack
	 * trace and yields null.
	 */
	private static String decryptDes(String message, String key) {
		try {
			byte[] bytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(bytes, constants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKeySpec);
			byte[] decoded = Base64.getDecoder()
				.decode(message.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(decoded);

			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each slot index matches the one render reads, so changing a constants entry moves that label
	 * to another row.
	 */
	private static void initLabels() {
		labels = new String[constants[8]];
		labels[constants[0]] = decryptBlowfish("", "");
		labels[constants[1]] = decryptBlowfish("", "");
		labels[constants[2]] = decryptBlowfish("", "");
		labels[constants[3]] = decryptBlowfish("", "");
		labels[constants[4]] = decryptDes("", "");
		labels[constants[5]] = decryptDes("", "");
		labels[constants[6]] = decryptBlowfish("", "");
		labels[constants[7]] = decryptBlowfish("", "");
	}

	@Inject
	protected DebugOverlay(final SquireAutoTOA plugin, final BankItemTracker counters) {
		this.plugin = plugin;
		this.taskManager = plugin.getManager();
		this.counters = counters;

		setPosition(OverlayPosition.TOP_LEFT);
		setPriority(OverlayPriority.LOW);
	}

	/**
	 * Unlike decryptDes, the whole digest becomes the Blowfish key with no truncation; failures
	 * likewise print a stack trace and return null.
	 */
	private static String decryptBlowfish(String value, String pass) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
				MessageDigest.getInstance("")
					.digest(pass.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], keySpec);
			byte[] encrypted = Base64.getDecoder()
				.decode(value.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Dimension render(final Graphics2D graphics) {
		// Returns before adding any rows, so a disabled paint draws no panel at all.
		if (plugin.isPaintDisabled()) {
			return null;
		}

		// Measured from the plugin's start instant; for a run started 90 seconds ago, Time.format
		// receives a 90-second Duration.
		final Duration duration = Duration.between(plugin.getStarted(), Instant.now());


		// Rows are added on every call and drawn by super.render at the end.
		panelComponent.getChildren().add(TitleComponent.builder()
			.color(ColorScheme.BRAND_ORANGE)
			.text(labels[constants[0]])
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[1]])
			.right(Time.format(duration))
			.build());

		// Both sides of this row are fixed labels, not live values.
		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[2]])
			.right(labels[constants[3]])
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[4]])
			.right(taskManager.getCurrentTask())
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[5]])
			.right(String.valueOf(plugin.getStartCount()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[6]])
			.right(String.valueOf(plugin.getMessageCount()))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(labels[constants[7]])
			.right(String.valueOf(plugin.getAttemptCount()))
			.build());

		// One row per tracked key, in the map's iteration order, with the count looked up again by
		// key.
		for (CounterKey item : counters.getItemCounts()
			.keySet()) {
			panelComponent.getChildren().add(LineComponent.builder()
				.left(item.toString())
				.right(counters.getItemCounts().get(item).toString())
				.build());
		}

		return super.render(graphics);
	}

	/**
	 * Slots 1 to 3 are the lengths of one-, two- and three-space strings; the rest come from fixed
	 * bit expressions.
	 */
	private static void initConstants() {
		constants = new int[9];
		 constants[0] = (((184 + 143 - 158 + 17) ^ (111 + 40 - 104 + 82)) & ((0xE4 ^ 0x8B ^ (0x4A ^ 0x1E) ^ -(" ".length())))) ;
		 constants[1] = " ".length() ;
		 constants[2] = "  ".length() ;
		 constants[3] = "   ".length() ;
		 constants[4] = 0x3D ^ 0x5E ^ (0x2D ^ 0x4A) ;
		 constants[5] = 0x6D ^ 0x68 ;
		 constants[6] = 0x13 ^ 0x15 ;
		 constants[7] = 0x42 ^ 0x2D ^ (0x45 ^ 0x2D) ;
		 constants[8] = 0x64 ^ 0x6C;
	}
}
