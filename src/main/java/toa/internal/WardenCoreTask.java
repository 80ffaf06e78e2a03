package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import toa.tasks.ToaGearSwapper;
import toa.tasks.WardenTaskBase;

// The action that attacks the core is hidden, so this only walks to it.
@TaskDesc(name = "Moving to the warden core", priority = 25, blocking = true)
public class WardenCoreTask extends WardenTaskBase {
    private static final int[] coreIds = {11770, 11771};

    @Override
    public boolean execute() {
        return approach(NPCs.getNearest(coreIds));
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Inject
    protected WardenCoreTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }
}
