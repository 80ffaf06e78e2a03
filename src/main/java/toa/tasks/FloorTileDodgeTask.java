package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc( name = "Dodging floor tiles", priority = 105, blocking = true )
public class FloorTileDodgeTask extends BaseTask {
	protected @Inject FloorTileDodgeTask( Client client, ToaGearSwapper toaGearSwapper, TOAConfig config ) {
		super( client, toaGearSwapper, config );
	}

	private static final int markerId = 1448;
	private static final List<Integer> hazardIds = List.of( 2111 );

	@Override
	public boolean checkReady() {
		if ( config.redX() ) {
			return false;
		}

		List<WorldPoint> hazards = new ArrayList<>();
		AtomicReference<LocalPoint> marker = new AtomicReference<>( null );

		client.getGraphicsObjects().forEach( g -> {
			if ( hazardIds.contains( g.getId() ) ) {
				hazards.add( WorldPoint.fromLocal( client, g.getLocation() ) );
			}
			if ( g.getId() == markerId ) {
				marker.set( g.getLocation() );
			}
		} );

		if ( hazards.isEmpty() || marker.get() == null ) {
			return false;
		}

		WorldPoint markerTile = WorldPoint.fromLocal( client, marker.get() );
		WorldPoint toMove = Stream
			.of( markerTile.dx( 4 ), markerTile.dx( -4 ), markerTile.dy( 4 ), markerTile.dy( -4 ) )
			.filter( w -> !hazards.contains( w ) )
			.filter( Reachable::isWalkable )
			.min( Comparator.comparingInt( w -> w.distanceTo( Players.getLocal() ) ) )
			.orElse( null );

		if ( toMove == null ) {
			return false;
		}

		Movement.setDestination( toMove );
		return true;
	}
}
