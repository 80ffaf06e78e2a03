package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc( name = "Attacking Baboons", blocking = true, priority = 10, register = true )
public class BaboonAttackTask extends BaseTask {
	private static final String interactAction = decryptDes( "", "" );
	private static final String chatTrigger = decryptXor( "", "" );
	private static final String nearbyNpcName = decryptCipher( "", "" );
	private static final String targetNpcName = decryptCipher( "", "" );

	protected @Inject BaboonAttackTask( Client client, ToaGearSwapper toaGearSwapper, TOAConfig config ) {
		super( client, toaGearSwapper, config );
	}

	@Override
	public boolean checkReady() {
		if ( config.redX() ) {
			return false;
		}

		NPC baboon = NPCs.getNearest( npc -> npc.getName().equals( targetNpcName ) && !npc.isDead() );
		if ( baboon == null ) {
			return false;
		}

		NPC nearbyNpc = NPCs.getNearest( npc -> npc.getName().contains( nearbyNpcName ) );
		if ( nearbyNpc != null && baboon.distanceTo( nearbyNpc ) > 8 ) {
			return false;
		}

		equipGear();

		baboon.interact( interactAction );
		return true;
	}

	@Override
	@Subscribe
	public void onChatMessage( ChatMessage chatMessage ) {
		if ( chatMessage.getMessage().contains( chatTrigger ) ) {
			sleep( 5 );
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getAttackStyleConfig() {
		return config.babaBaboonAttackStyle();
	}

/**
 * Decrypts Base64 text with DES, keyed by the first 8 bytes of the key's digest.
 */
private static String decryptDes( String text, String key ) {
    try {
        SecretKeySpec secretKey = new SecretKeySpec( Arrays.copyOf( MessageDigest.getInstance( "" )
                .digest( key.getBytes(StandardCharsets.UTF_8) ), 8 ), "DES" );
        Cipher cipher = Cipher.getInstance( "DES" );
        cipher.init( Cipher.DECRYPT_MODE, secretKey );
        return new String( cipher.doFinal( Base64.getDecoder().decode( text.getBytes( StandardCharsets.UTF_8 ) ) ),
                StandardCharsets.UTF_8 );
    }
    catch ( Exception e ) {
        e.printStackTrace();
    }
    return null;
}

/**
 * Decodes Base64 text and XORs it with the repeating key.
 */
private static String decryptXor( String text, String key ) {
    text = new String( Base64.getDecoder().decode( text.getBytes( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
    StringBuilder builder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int j = 0;
    for ( char c : text.toCharArray() ) {
        builder.append( (char) ( c ^ keyChars[ j % keyChars.length ] ) );
        j++  ;
    }
    return String.valueOf( builder );
}

/**
 * Decrypts Base64 text, keyed by the key's digest.
 */
private static String decryptCipher( String text, String key ) {
    try {
        SecretKeySpec keySpec = new SecretKeySpec( MessageDigest.getInstance( "" )
                .digest( key.getBytes( StandardCharsets.UTF_8 ) ), "" );
        Cipher c = Cipher.getInstance( "" );
        c.init( Cipher.DECRYPT_MODE, keySpec );
        return new String( c.doFinal( Base64.getDecoder().decode( text.getBytes( StandardCharsets.UTF_8 ) ) ),
                StandardCharsets.UTF_8 );
    }
    catch ( Exception e ) {
        e.printStackTrace();
    }
    return null;
}
}
