/*
 * Runs ToaTask's combat rotation on each call, but only while checkInstanceState passes, and
 * returns the rotation's own result.
 */
package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;

@TaskDesc(name = "Using keris special attack", priority = 50)
public class SunKerisSpecialTask extends ToaTask {

	@Inject
	protected SunKerisSpecialTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		// Only inside the raid's rooms
		if (!checkInstanceState()) {
			return false;
		}

		return runCombatRotation();
	}
}
