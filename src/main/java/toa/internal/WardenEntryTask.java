package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.entities.NPCs;
import toa.tasks.ObeliskTask;
import toa.tasks.ToaGearSwapper;

@TaskDesc(
        name = "Entering the wardens' arena",
        priority = 100
)
public class WardenEntryTask extends ObeliskTask {
    private static final int[] obeliskIds = {11750, 11751, 11752};

    @Inject
    protected WardenEntryTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        // Walks in while the obelisk can't be reached
        return approach(NPCs.getNearest(obeliskIds));
    }
}
