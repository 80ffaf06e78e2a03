package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Dodging falling boulder", priority = 5 )
public class BoulderDodgeTask extends BaseTask {
	protected @Inject BoulderDodgeTask( Client client, ToaGearSwapper toaGearSwapper, TOAConfig config ) {
		super( client, toaGearSwapper, config );
	}

	@Override
	public boolean checkReady() {
		NPC baba = findNearestNpc();
		if ( baba == null || baba.getWorldArea().contains( Players.getLocal() ) ) {
			return false;
		}

		boolean boulderIncoming = false;

		for ( GraphicsObject obj : client.getGraphicsObjects() ) {
			WorldPoint wp = WorldPoint.fromLocal( client, obj.getLocation() );
			if ( obj.getId() != 2251 ) {
				continue;
			}

			if ( obj.getFrame() > 45 ) {
				continue;
			}

			// only objects landing on our own tile matter
			if ( !wp.equals( Players.getLocal().getWorldLocation() ) ) {
				continue;
			}

			boulderIncoming = true;
			break;
		}

		if ( boulderIncoming ) {
			Movement.setDestination( Players.getLocal().getWorldLocation().dx( -1 ) );
			return true;
		}

		return false;
	}
}
