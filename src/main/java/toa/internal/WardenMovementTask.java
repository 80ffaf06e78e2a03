package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import toa.tasks.ToaGearSwapper;
import toa.tasks.WardenTaskBase;

@TaskDesc(name = "Moving to the warden", priority = 10)
public class WardenMovementTask extends WardenTaskBase {

    @Override
    public boolean execute() {
        final NPC warden = getNearestNpc();
        if (warden == null) {
            return false;
        }
        // The warden can already be reached from here
        if (Reachable.isInteractable(warden)) {
            return false;
        }
        Movement.setDestination(warden.getWorldLocation());
        return true;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Inject
    protected WardenMovementTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
}
