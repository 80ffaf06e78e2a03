/*
 * Keeps a running damage total for one NPC target, fed by hitsplat events and read back per NPC.
 * The handler updates the shared target and total fields, and getDamage reports the total only
 * when asked about that same target.
 */
package toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class HitsplatTracker {
    @Inject
    protected Client client;

    private int totalDamage;
    private NPC target;

    /**
     * Set in the static block right after initConstants, since it copies constants[1].
     */
    private static final int idleAnimation;
    private static int[] constants;

    static {
        initConstants();
        idleAnimation = constants[1];
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = (0x8F ^ 0xC3) & ~(0x51 ^ 0x1D);
        constants[1] = ~0x6201 & 0x7FDB;
    }

    // sums the local player's hitsplats on the current NPC target; switching targets restarts the total
    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        Actor actor = event.getActor();
        Hitsplat hitsplat = event.getHitsplat();
        // Proceeds only for the local player's own hitsplats landing on another actor.
        if (!(hitsplat.isMine() && !isSame(actor, client.getLocalPlayer()))) {
            return;
        }

        NPC npc = (NPC) actor;
        if (isNull(npc)) return;

        // Hitsplats are counted only while the local player's animation equals idleAnimation.
        if (isNotEqual(client.getLocalPlayer().getAnimation(), idleAnimation)) return;

        // Identity check: hits of 10 and 5 on A total 15; a hit of 3 on B resets the total, which
        // then holds 3.
        if (differs(target, npc)) {
            target = npc;
            totalDamage = constants[0];
        }

        totalDamage += hitsplat.getAmount();
    }

    public int getDamage(NPC npc) {
        if (isSame(npc, target)) {
            return totalDamage;
        }

        return constants[0];
    }

    private static boolean differs(Object a, Object b) {
        return a != b;
    }

    public void setTotalDamage(int totalDamage) {
        this.totalDamage = totalDamage;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    public int getTotalDamage() {
        return totalDamage;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
}
