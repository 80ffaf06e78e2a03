/*
 * Reacts to the solidify projectile. On spawn, onProjectileSpawned records the player's current
 * tile. While such projectiles still exist, execute walks to the tile one step north of the
 * recorded tile and calls sleep(2) on the shared SafespotTask. It then clears the record, so each
 * spawn triggers at most one move.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging Solidify Attack", priority = 30, blocking = true, register = true)
public class SolidifyDodgeTask extends WardenTaskBase {
    private static final int solidifyProjectileId;
    private static int[] constants;

    static {
        initConstants();
        solidifyProjectileId = constants[2];
    }

    @Inject
    private SafespotTask safespotTask;

    private WorldPoint attackTile;

    @Override
    public boolean execute() {
        // Once no projectile with this id remains, the recorded tile is dropped and the method
        // returns false (constants[1] evaluates to 0).
        if (Projectiles.getAll(solidifyProjectileId).isEmpty()) {
            attackTile = null;
            return constants[1] != 0;
        }

        if (isNotNull(attackTile)) {
            final WorldPoint dodgeTile = attackTile.dy(constants[0]);

            // If the player already stands on the dodge tile, nothing moves. attackTile is kept
            // until the projectiles are gone.
            if (!dodgeTile.equals(Players.getLocal().getWorldLocation())) {
                Movement.setDestination(dodgeTile);
                // safespotTask is the @Singleton instance, so this call reaches the same object
                // that runs the safespot logic.
                safespotTask.sleep(constants[3]);
                attackTile = null;
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return null;
    }

    @Override
    public void reset() {
        attackTile = null;
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), solidifyProjectileId)) {
            // A later spawn overwrites the tile, so only the player's position at the most recent
            // spawn is used.
            attackTile = Players.getLocal().getWorldLocation();
        }
    }

    @Inject
    protected SolidifyDodgeTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Index 0 is 1, the northward step and the true result. Index 3 is 2, the value passed to
     * sleep.
     */
    private static void initConstants() {
        (constants = new int[4])[0] = " ".length();
        constants[1] = (" ".length() & ((11006 + 785 - 10354 + 12019 ^ 4299 + 8772 - 11772 + 13140 ^ -" ".length()) & ((22293 + 2566 - 23942 + 23442 ^ 23202 + 3200 - 25387 + 26124 ^ -" ".length()) ^ -" ".length())));
        constants[2] = 2210;
        constants[3] = "  ".length();
    }
}
