/*
 * Puts on gear when the NPC from getNearestNpc is alive and the player is standing still and not
 * yet interacting with it. execute is the end of BaseTask2's per-tick chain. equipGear marks the
 * tick as geared, so run() does not swap a second time.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

/**
 * One instance: the framework runs it, and DodgeTilesTask and DodgeLightningTask inject it so that
 * DodgeTilesTask can pause it with sleep(n) while the player walks to the melee tile.
 * This task only gets the attack ready: it puts on the final warden gear.
 */
@Singleton
@TaskDesc(
        name = "Switching to final warden gear",
        priority = 50
)
public class SleepHelper extends AbstractZebakTask {
    @Inject
    protected SleepHelper(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        NPC warden = this.getNearestNpc();
        // A missing or dead NPC means the step does not act, so run() skips the gear swap as well.
        if (warden == null || warden.isDead()) {
            return false;
        }
        Player local = Players.getLocal();
        // Leave the player alone while walking or already on the warden
        if (local.isMoving() || local.getInteracting() == warden) {
            return false;
        }
        // Returning true after the swap tells run() the step acted.
        this.equipGear();
        return true;
    }
}
