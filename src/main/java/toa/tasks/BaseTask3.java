/*
 * Ties the running water puzzle tasks to region 15698 by overriding the head of BaseTask2's region
 * chain, and exposes an NPC id for subclasses.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

/**
 * Base of the running water puzzle (Crondis puzzle room, region 15698).
 */
// The id of the NPC the water is used on is not known, so no NPC is found.
public abstract class BaseTask3 extends BaseTask2 {
    private static final int regionId = 15698;

    private static final int npcId = -1;

    @Inject
    protected BaseTask3(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public int getTaskId() {
        return regionId;
    }

    public int getNpcId() {
        return npcId;
    }
}
