package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Moving next to rubble", blocking = true, priority = 100, register = true )
public class RubbleMoveTask extends BaseTask {
	private final static int meleeRange = 0x88 ^ 0x80;
	private static final String despawnNpcName = d3cr872prReplacement( "", "" );
	private static final String chatTrigger = d3cr872prReplacement( "", "" );
	private static final String targetNpcName = d3cr872prReplacement( "", "" );
	private boolean rubbleBlocking = false;

	@Inject protected RubbleMoveTask( final Client client, final ToaGearSwapper toaGearSwapper, final TOAConfig config ) {
		super( client, toaGearSwapper, config );
	}

	@Override
	public boolean checkReady() {
		NPC rubble = NPCs.getNearest( npc -> npc.getName().contains( targetNpcName ) );
		if ( rubble == null || rubble.isDead() ) {
			return false;
		}

		if ( !rubbleBlocking ) {
			return false;
		}

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		if ( rubble.getWorldArea().isInMeleeDistance( playerLocation ) ) {
			return true;
		}

		Movement.setDestination( rubble.getWorldArea().getCenter() );
		return true;
	}

	@Subscribe
	public void onNpcDespawned( NpcDespawned despawned ) {
		if ( despawned.getNpc().getName().contains( despawnNpcName ) ) {
			rubbleBlocking = false;
		}
	}

	@Override
	@Subscribe
	public void onChatMessage( ChatMessage chatMessage ) {
		if ( chatMessage.getMessage().contains( chatTrigger ) ) {
			rubbleBlocking = true;
		}
	}

/**
 * Decrypts Base64 text, keyed by the key's digest.
 */
private static String d3cr872prReplacement( String text, String key ) {
    try {
        SecretKeySpec keySpec = new SecretKeySpec( MessageDigest.getInstance( "" )
                .digest( key.getBytes( StandardCharsets.UTF_8 ) ), "" );
        Cipher c = Cipher.getInstance( "" );
        c.init( 2, keySpec );
        return new String( c.doFinal( Base64.getDecoder().decode( text.getBytes( StandardCharsets.UTF_8 ) ) ),
                StandardCharsets.UTF_8 );
    }
    catch ( Exception e ) {
        e.printStackTrace();
    }
    return null;
}
}
