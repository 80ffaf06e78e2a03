package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.entities.NPCs;
import toa.tasks.ObeliskTask;
import toa.tasks.ToaGearSwapper;

@TaskDesc(
        name = "Positioning at the obelisk",
        priority = 100
)
public class WardenPositionTask extends ObeliskTask {
    private static final int[] obeliskIds = {11750, 11751, 11752};

    @Inject
    protected WardenPositionTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        return stepOutFrom(NPCs.getNearest(obeliskIds));
    }
}
