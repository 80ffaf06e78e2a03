/*
 * Marks the landing tiles of the projectiles that PhaseState holds in two shared lists, primary
 * ones in a lighter red and secondary ones in pure red. Each render first prunes both lists of
 * projectiles whose end cycle is before the client's current game cycle, so this overlay changes
 * state that another component fills. The remaining targets are drawn through drawLocalTile from
 * TileOverlayBase.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

public class ProjectileOverlay extends TileOverlayBase {

    private final PhaseState state;
    private final Client client;
    private final TOAConfig config;

    @Inject
    protected ProjectileOverlay(Client client, TOAConfig config, PhaseState state) {
        super(config);
        this.client = client;
        this.config = config;
        this.state = state;
        this.setPriority(OverlayPriority.HIGH);
        this.setPosition(OverlayPosition.DYNAMIC);
        this.setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        drawProjectiles(graphics);
        return null;
    }

    private void drawProjectiles(Graphics2D graphics) {
        // Drop projectiles that have already landed
        state.getPrimaryProjectiles().removeIf(projectile -> projectile.getEndCycle() < client.getGameCycle());
        // A projectile ending exactly on the current cycle is kept for this frame: with an end
        // cycle of 100, it stays at cycle 100 and is removed at cycle 101.
        state.getSecondaryProjectiles().removeIf(projectile -> projectile.getEndCycle() < client.getGameCycle());
        for (Projectile projectile : state.getPrimaryProjectiles()) {
            LocalPoint target = projectile.getTarget();
            // An alpha of 181 out of 255 keeps the tile fill translucent.
            drawLocalTile(graphics, new Color(255, 60, 60, 181), target);
        }
        for (Projectile projectile : state.getSecondaryProjectiles()) {
            drawLocalTile(graphics, new Color(255, 0, 0, 181), projectile.getTarget());
        }
    }
}
