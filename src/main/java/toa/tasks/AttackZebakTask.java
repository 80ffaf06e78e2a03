package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(name = "Attacking Zebak", priority = 10)
public class AttackZebakTask extends BaseWaveTask
{
	
	
	private static final Point anchorPoint;
	private static int[] constants;
	private static String[] strings;
	
	
	static
	{
		initConstants();
		initStrings();
		anchorPoint = new Point(constants[2], constants[3]);
	}
	
	private static void initStrings()
	{
		strings = new String[constants[1]];
		strings[constants[0]] = decryptString("", "");
	}
	
	private static boolean isLess(final int o, final int d)
	{
		return o < d;
	}
	
	private static boolean isNull(final Object h)
	{
		return h == null;
	}
	
	private static boolean isNotNull(final Object g)
	{
		return g != null;
	}
	
	private static boolean isNotSame(final Object k, final Object l)
	{
		return k != l;
	}
	
	// Base64-decodes the input, then XORs each char with the repeating key
	private static String decryptString(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] strChars = str.toCharArray();
		int len = strChars.length;
		
		for (int i = constants[0]; isLess(i, len); i++)
		{
			char strChar = strChars[i];
			char keyChar = keyChars[keyIndex % keyChars.length];
			builder.append((char) (strChar ^ keyChar));
			keyIndex++;
		}
		
		return String.valueOf(builder);
	}
	
	private static boolean isGreater(final int o, final int p)
	{
		return o > p;
	}
	
	private static void initConstants()
	{
		constants = new int[4];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 21;
		constants[3] = 32;
	}
	
	@Inject
	protected AttackZebakTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}
	
	@Override
	public boolean runWaveLogic()
	{
		NPC zebak = getNearestTargetNpc();
		if (isNull(zebak))
		{
			return constants[0] != 0;
		}
		
		Player player = Players.getLocal();
		boolean equipped = Gear.isEquipped(Gear.matching(config.gearSwapZebak()));
		
		if (isNotNull(player.getInteracting()) && equipped)
		{
			return constants[0] != 0;
		}
		
		int anchorDistance = player.distanceTo(toWorldPoint(anchorPoint));
		if (!isTargetable(zebak) &&
				isGreater(anchorDistance, getWeaponStyle()) &&
				isNotSame(getWaveType(), CombatStyle.ATTACK))
		{
			return constants[0] != 0;
		}
		
		zebak.interact(strings[constants[0]]);
		return constants[1] != 0;
	}
}
