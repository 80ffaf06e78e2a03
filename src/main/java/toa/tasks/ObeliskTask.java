package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ObeliskTask extends BaseTask2
{
	private static final int taskId = 15184;
	private static final int npcId = 11690;
	private static final int objectId = 44942;
	protected static final List<Integer> altIds = List.of(
		45750,
		45751 );
	private static final int mapRegionId = 14672;

	@Inject
	protected ObeliskTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean isTargetPresent()
	{
		return isNull( NPCs.getNearest( stringTable[ 0 ] ) ) &&
			isNull( NPCs.getNearest( ( npc ) ->
				npc.getName().contains( stringTable[ 8 ] ) &&
					( npc.hasAction( stringTable[ 9 ] ) ||
						isEqual( npc.getAnimation(), 9670 ) ) ) );
	}

	@Override
	public boolean isObjectNearby()
	{
		if ( hasMapRegion( mapRegionId ) )
		{
			return true;
		}

		return isNotNull( TileObjects.getNearest( objectId ) );
	}

	@Override
	public boolean performStep()
	{
		NPC obelisk = NPCs.getNearest( stringTable[ 2 ] );

		if ( !Reachable.isInteractable( obelisk ) )
		{
			final TileObject portal = TileObjects.getNearest( stringTable[ 3 ] );

			if ( isNull( portal ) )
			{
				return false;
			}

			portal.interact( stringTable[ 4 ] );
			return true;
		}

		if ( Dialog.canContinue() )
		{
			Dialog.continueSpace();
			return true;
		}

		if ( obelisk.hasAction( stringTable[ 5 ] ) )
		{
			obelisk.interact( stringTable[ 6 ] );
		}
		else
		{
			obelisk.interact( stringTable[ 7 ] );
		}

		return true;
	}

	@Override
	public boolean isNpcNearby()
	{
		return isNull( NPCs.getNearest( stringTable[ 1 ] ) );
	}

	@Override
	public int getTaskId()
	{
		return taskId;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getObeliskGear()
	{
		return configHolder.obeliskGear();
	}

	private static String[] stringTable;

	static
	{
		initStringTable();
	}

	private static void initStringTable()
	{
		stringTable = new String[ 10 ];
		stringTable[ 0 ] = decodeBase64Xor( "", "" );
		stringTable[ 1 ] = decryptDesWithDigest( "", "" );
		stringTable[ 2 ] = decodeBase64Xor( "", "" );
		stringTable[ 3 ] = decryptDesEcb( "", "" );
		stringTable[ 4 ] = decodeBase64Xor( "", "" );
		stringTable[ 5 ] = decryptDesWithDigest( "", "" );
		stringTable[ 6 ] = decodeBase64Xor( "", "" );
		stringTable[ 7 ] = decodeBase64Xor( "", "" );
		stringTable[ 8 ] = decodeBase64Xor( "", "" );
		stringTable[ 9 ] = decryptDesWithDigest( "", "" );
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static boolean isEqual(final int a, final int b)
	{
		return a == b;
	}

	private static boolean isLessThan(final int a, final int b)
	{
		return a < b;
	}

	private static String decodeBase64Xor(String encoded, final String key)
	{
		encoded = new String( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ),
			StandardCharsets.UTF_8 );
		final StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;

		while ( isLessThan( index, length ) )
		{
			char ch = chars[ index ];
			result.append( (char) ( ch ^ keyChars[ keyIndex % keyChars.length ] ) );
			keyIndex++;
			index++;
		}

		return String.valueOf( result );
	}

	private static String decryptDesWithDigest(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec( Arrays
				.copyOf( MessageDigest.getInstance( "" ).digest( key.getBytes( StandardCharsets.UTF_8 ) ), 8 ),
				"DES" );
			Cipher cipher = Cipher.getInstance( "DES" );
			cipher.init( ( 1 + 1 ), keySpec );
			return new String(
				cipher.doFinal( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ) ),
				StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesEcb(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(
				MessageDigest.getInstance( "" ).digest( key.getBytes( StandardCharsets.UTF_8 ) ), "" );
			Cipher cipher = Cipher.getInstance( "" );
			cipher.init( 1 + 1, keySpec );
			return new String(
				cipher.doFinal( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ) ),
				StandardCharsets.UTF_8 );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}
}
