/*
 * Notices the local player's death through the event bus. On each later runStep it presses through
 * whatever dialog can be continued, and drops the flag once none can.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.events.ActorDeath;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Claiming death items",
        priority = 10,
        blocking = true,
        register = true
)
public class ClaimDeathItemsTask extends BaseTask4 {
    private boolean died;

    @Inject
    protected ClaimDeathItemsTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Subscribe
    public void onActorDeath(ActorDeath event) {
        // Only the local player's death counts; other actors dying in view are ignored.
        if (event.getActor().equals(Players.getLocal())) {
            died = true;
        }
    }

    @Override
    public boolean runStep() {
        if (!died) {
            return false;
        }

        // Back in the lobby after a death: go through the dialog that is open
        if (!Dialog.canContinue()) {
            // The flag is cleared here, not on death, so the task stays armed across ticks until
            // the dialog is done.
            died = false;
            return false;
        }

        Dialog.continueSpace();
        return true;
    }
}
