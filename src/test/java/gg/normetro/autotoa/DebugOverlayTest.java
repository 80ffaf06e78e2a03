/*
 * Checks that the debug overlay draws nothing while painting is disabled. Its render returns null,
 * and a new image is left untouched.
 */
package gg.normetro.autotoa;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import toa.tasks.RaidTest;

class DebugOverlayTest extends RaidTest
{
	@Test
	void drawsNoPanelWhilePaintIsDisabled()
	{
		enter(14164, 10, 10);
		start();
		plugin.setPaintDisabled(true);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();

		assertNull(get(DebugOverlay.class).render(graphics));
		// getRGB returns 300 * 200 = 60000 packed pixels. The 0xffffff mask drops the alpha byte,
		// so only the colour is compared with the black that a new TYPE_INT_RGB image starts with.
		assertTrue(Arrays.stream(image.getRGB(0, 0, 300, 200, null, 0, 300)).allMatch(rgb -> (rgb & 0xffffff) == 0));
	}
}
