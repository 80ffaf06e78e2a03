package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import toa.tasks.ToaGearSwapper;
import toa.tasks.WardenTaskBase;

@TaskDesc(name = "Moving to the warden", priority = 10)
public class WardenMovementTask extends WardenTaskBase {

    @Override
    public boolean execute() {
        return approach(getNearestNpc());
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
