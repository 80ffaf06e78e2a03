package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = Integer.MAX_VALUE)
public class RunEnableTask extends Task {
	protected final SquireAutoTOA autoToa;
	@Inject
	public RunEnableTask(SquireAutoTOA autoToa) {
		this.autoToa = autoToa;
	}
	@Override
	public boolean run() {
		if (autoToa.getAutoRun())
			return intConstants[0] != 0;
		if (Movement.getRunEnergy() > intConstants[1] && !Movement.isRunEnabled()) {
			Movement.toggleRun();
			return intConstants[2] != 0;
		}
		return intConstants[0] != 0;
	}
	private static int[] intConstants;
	static {
		initIntConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = (7 + 13) & ~(12 + 8);
		intConstants[1] = 133 ^ 143;
		intConstants[2] = " ".length();
	}
}
