package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import toa.tasks.ToaGearSwapper;
import toa.tasks.WardenTaskBase;

// Steps out from under the warden.
@TaskDesc(name = "Dodging the warden", priority = 30, blocking = true)
public class WardenDodgeTask extends WardenTaskBase {

    @Override
    public boolean execute() {
        return stepOutFrom(getNearestNpc());
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Inject
    protected WardenDodgeTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
}
