package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(name = "Preventing Logout")
public class PreventLogoutTask extends Task
{
	@Inject
	private Client client;
	private long idleThreshold;
	private static int[] constants;

	static {
		PreventLogoutTask.initConstants();
	}

	private static boolean isNonNegative(final int n) {
		return n >= 0;
	}

	private boolean isIdle() {
		int idleTicks = this.client.getKeyboardIdleTicks();
		if (isLessThan(this.client.getMouseIdleTicks(), idleTicks)) {
            idleTicks = this.client.getMouseIdleTicks();
		}
		int n;
		if (isNonNegative(compareLongs(idleTicks, this.idleThreshold))) {
            n = PreventLogoutTask.constants[0];
			"".length();
			if ("  ".length() < 0) {
				return ((0x49 ^ 0x6E) & ~(0x24 ^ 0x3) & 1) != 0x0;
			}
		}
		else {
            n = PreventLogoutTask.constants[1];
		}
		return (n & 1) != 0x0;
	}

	private static void initConstants() {
		constants = new int[7];
		constants[0] = " ".length();
		constants[1] = (0xBF ^ 0xA3 ^ (0x35 ^ 0x21)) & (8 ^ 0x0 ^ (0x69 ^ 0x3A) & ~(0xC8 ^ 0x9B) ^ -" ".length());
		constants[2] = ~0x4248 & 0x43D9;
		constants[3] = ~0x1D0 & 0x5D0;
		constants[4] = 0xDC ^ 0xAC ^ (0x3E ^ 0x46);
		constants[5] = -(~0x141 & 0x776B) & (~0x840 & 0x7FFB);
		constants[6] = ~0x261 & 0x3F1;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static int compareLongs(final long n, final long n2) {
		return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
	}

	private void sendKeyPresses() {
			final KeyEvent keyEvent = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[2], System.currentTimeMillis(), PreventLogoutTask.constants[3], PreventLogoutTask.constants[4]);
            this.client.getCanvas().dispatchEvent(keyEvent);
		    final KeyEvent keyEvent2 = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[5], System.currentTimeMillis(), PreventLogoutTask.constants[1], PreventLogoutTask.constants[4]);
		    this.client.getCanvas().dispatchEvent(keyEvent2);
		    final KeyEvent keyEvent3 = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.constants[6], System.currentTimeMillis(), PreventLogoutTask.constants[1], KeyEvent.VK_UNDEFINED, (char) PreventLogoutTask.constants[4]);
            this.client.getCanvas().dispatchEvent(keyEvent3);
	}

	@Override
	public boolean run() {
		if (this.isIdle()) {
            this.idleThreshold = this.randomDelay();
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(this::sendKeyPresses);
            executor.shutdown();
			"".length();
			return PreventLogoutTask.constants[0] != 0;
		}
		return PreventLogoutTask.constants[1] != 0;
	}

    private long randomDelay() {
        return (long)clamp(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000D));
    }

    
    private double clamp(final double n) {
      return Math.max(1.0, Math.min(13000.0, n));
    }
  }
