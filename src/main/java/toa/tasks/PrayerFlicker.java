package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class PrayerFlicker extends Task
{
	public static final int IDLE_POSE_ANIMATION;
	protected final SquireAutoTOA plugin;
	private static int[]constants;
	protected final TOAConfig config;
	private static String[]strings;

	
	public boolean applyCounterPrayers(List<Prayer> prayers)
	{
		// wanted prayers that share a group with a prayer just switched off
		Map<Prayer, Prayer> counters = new HashMap<>();
		
		Prayer[] allPrayers;
		int count = (allPrayers = Prayer.values()).length;
		
		for(int i=constants[0] ; isLessThan(i, count) ; ++i)
		{
			Prayer p = allPrayers[i];
				
			if (prayers.contains(p) || !Prayers.isEnabled(p))
			{
				continue;
			}
			
			this.clickPrayer(p);
			
			
			switch (p)
			{
			case PROTECT_FROM_MELEE:
				{
					counters.put(Prayer.PROTECT_FROM_MAGIC, p);
					counters.put(Prayer.PROTECT_FROM_MISSILES, p);
					break;	
				}
			
			case PROTECT_FROM_MISSILES:
				{
					counters.put(Prayer.PROTECT_FROM_MELEE, p);
					counters.put(Prayer.PROTECT_FROM_MAGIC, p);
					break;	
				}
			
			case PROTECT_FROM_MAGIC: 
				{
					counters.put(Prayer.PROTECT_FROM_MELEE, p);
					counters.put(Prayer.PROTECT_FROM_MISSILES, p);
					break;	
				}
			
			case ULTIMATE_STRENGTH:
			case CHIVALRY:
			case PIETY:
				{ 
					counters.put(Prayer.RIGOUR, p);
					counters.put(Prayer.EAGLE_EYE, p);
					counters.put(Prayer.AUGURY, p);
					break;	
				}
			
			case RIGOUR:
				{
					counters.put(Prayer.PIETY, p);
					counters.put(Prayer.AUGURY, p);
					break;	
				}
			
			case AUGURY:
				{
					counters.put(Prayer.PIETY, p);
					counters.put(Prayer.RIGOUR, p);
					break;	
				}
			
			default:
				break;
			}
		}
		
		
		// first pass leaves out the counters, second pass clicks every prayer
		boolean flicked = processPrayers(prayers, constants[0] != 0, counters);
		if (flicked)
		{
			sleep(constants[1]);
		}
		
		processPrayers(prayers, constants[1] != 0, counters);
		return constants[1] != 0;
	}
	
	private boolean isInMapRegion()
	{
		int[] regions;
		int regionCount = (regions = Static.getClient().getMapRegions()).length;

		for(int index=constants[0] ; isLessThan(index, regionCount) ; ++index)
		{
			if(isIntEqual(regions[index], getMapRegion()))
			{
				return constants[1] != 0;
			}
		}

		return constants[0] != 0;
	}
	
	public abstract boolean shouldSkipPrayers();
	
	public abstract List<Prayer> getPrayerList();
	
	private static boolean isNotNull(Object object)
	{
		return object != null;
	}
	
	private void clickPrayer(Prayer prayer)
	{
		Widget widget = Widgets.get(prayer.getWidgetInfo());
		
		if (isNull(widget))
		{
			return;
		}
		
		WidgetPackets.widgetFirstOption(widget);
	}
	private static void disableAllPrayers()
	{
		Prayers.disableAll();
	}
	
	private static boolean isIntNotEqual(int first, int second)
	{
		return first != second;
	}
	
	public boolean run()
	{
		if (this.isInMapRegion() && notSame(this.getFlickMode(), PrayerStyle.NONE) && this.isPrayerPointsLow())
		{
			if (isIntNotEqual(Players.getLocal().getPoseAnimation(), IDLE_POSE_ANIMATION) && !isZero(Prayers.getPoints()))
			{
				List<Prayer> prayers = this.getPrayerList();
				
				if (!this.shouldSkipPrayers())
				{
					disableAllPrayers();
				}
				else
				{
					if (isGreaterThan(Combat.getCurrentHealth(), Skills.getLevel(Skill.HITPOINTS)))
					{
						prayers = new ArrayList<>(prayers);
						prayers.add(Prayer.RAPID_HEAL);
					}
					
					if (isSame(this.getFlickMode(), PrayerStyle.FLICK))
					{
						Prayers.flick(prayers);
					}
					else
					{
						Iterator<Prayer> iterator = prayers.iterator();

						while (iterator.hasNext())
						{
							Prayer prayer = iterator.next();

							if (!Prayers.isEnabled(prayer))
							{
								Prayers.toggle(prayer);
							}
						}
					}
					
					return constants[1] != 0;
				}
			}
			else
			{
				disableAllPrayers();
			}
		}
		
		return constants[0] != 0;
	}
	
	private static boolean isLessThan(int first, int second)
	{
		return first < second;
	}
	
	private static boolean isGreaterThan(int first, int second)
	{
		return first > second;
	}
	
	private boolean processPrayers(List<Prayer> prayers, boolean inverse, Map<Prayer, Prayer> redundants)
	{
		boolean failed = constants[0] != 0;

		for (Iterator<Prayer> iterator = prayers.iterator() ; iterator.hasNext() ; )
		{
			Prayer prayer = iterator.next();
			
			if (isSame(prayer, Prayer.PROTECT_ITEM)) 
			{
				continue;
			}
			
			if (inverse || !redundants.containsKey(prayer))
			{
				if (!Prayers.isEnabled(prayer) && !inverse)
				{
					if (!Prayers.isEnabled(prayer))
					{
						failed = constants[1] != 0;
					}
				}
				else
				{
					this.clickPrayer(prayer);
				}
			}
		}

		return failed;
	}
	
	private static boolean isSame(Object first, Object second)
	{
		return first == second;
	}
	
	private static boolean notSame(Object first, Object second)
	{
		return first != second;
	}
	
	private static boolean isZero(int value)
	{
		return value == 0;
	}
	
	public abstract PrayerStyle getFlickMode();
	

	static 
	{
		initConstants();
		initStrings();
		IDLE_POSE_ANIMATION = constants[8];
	}


	private static String decrypt(String strToDecrypt, String secret) 
	{
		try 
		{
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("")
					.digest(secret.getBytes(StandardCharsets.UTF_8)), "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static boolean isNull(Object object)
	{
		return object == null;
	}
	
	private boolean containsValue(int[] values, int value)
	{
		int[] array;
		int length = (array = values).length;
		
		for(int index = constants[0] ; isLessThan(index, length) ; ++index)
		{
			if(isIntEqual(array[index], value))
			{
				return constants[1] != 0;
			}
		}
		
		return constants[0] != 0;
	}
	
	private static boolean isAtLeast(int first, int second)
	{
		return first >= second;
	}
	
	private Prayer getFallbackPrayer()
	{
		if (isAtLeast(Skills.getLevel(Skill.PRAYER), constants[5]) && !isZero(Vars.getVarp(constants[6])))
		{
			return isAtLeast(Skills.getLevel(Skill.PRAYER), constants[7]) ? Prayer.PIETY : Prayer.CHIVALRY;
		}
		
		return Prayer.ULTIMATE_STRENGTH;
	}

	public PrayerFlicker(SquireAutoTOA plugin, TOAConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}
	public abstract boolean isPrayerPointsLow();
	
	public boolean togglePrayers(List<Prayer> prayers, boolean force)
	{
		boolean failed = constants[0] != 0;
		Iterator<Prayer> iterator = prayers.iterator();
		
		while (iterator.hasNext())
		{
			Prayer prayer = iterator.next();
			
			if (!Prayers.isEnabled(prayer) && !force)
			{
				if (!Prayers.isEnabled(prayer))
				{
					failed = constants[1] != 0;
				}
				continue;
			}
			
			Widget widget = Widgets.get(prayer.getWidgetInfo());
			
			if (isNull(widget))
			{
				continue;
			}
			
			WidgetPackets.widgetFirstOption(widget);
		}
		return failed;
	}
	
	public abstract int getMapRegion();
	
	private static boolean isIntEqual(int first, int second)
	{
		return first == second;
	}
	
	public Prayer getAttackPrayer()
	{
		ItemContainer equipment = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		
		if (isNull(equipment))
		{
			return this.config.meleePrayer().getPrayer();
		}
		
		Item weapon = equipment.getItem(constants[2]);
		
		if (isNotNull(weapon))
		{
			WeaponStyle weaponStyle = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
				
			switch (weaponStyle)
			{
			case MELEE: 
				return this.config.meleePrayer().getPrayer();
	
			case RANGE:
				return this.config.rangePrayer().getPrayer();
	
			case MAGIC:
				return this.config.magePrayer().getPrayer();
			
			default:
				break;
			}
		}
		
		Widget widget = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
		
		if (isNotNull(widget))
		{
			String[] actions = widget.getActions();

			if (isNotNull(actions) && isIntEqual(actions.length, constants[1]))
			{
				String action = actions[constants[0]];
				int styleIndex = constants[3];
				switch (action.hashCode())
				{
				case -2145894367:
					if (action.equals(strings[constants[4]]))
					{
						styleIndex = constants[4];
					}
					break;
				
					
				case 78729436:
					if (action.equals(strings[constants[0]]))
					{
						styleIndex = constants[0];
					}
					break;
					
				
				case -2067063020:
					if (action.equals(strings[constants[1]]))
					{
						styleIndex = constants[1];
					}
					break;
					
				
				default:
					break;
				}
				
				switch (styleIndex)
				{
				case 0:
					return this.config.rangePrayer().getPrayer();
				case 1:
				case 2:
					return this.config.magePrayer().getPrayer();
				default:
					break;
				}
			}
		}
		
		return this.config.meleePrayer().getPrayer();
	}
	
	private static void initConstants()
	{
		constants = new int[9];
		constants[0] = 0;
		constants[1] = 1 ^ 0;
		constants[2] = 3;
		constants[3] = -1;
		constants[4] = 2;
		constants[5] = 60;
		constants[6] = 3909;
		constants[7] = 70;
		constants[8] = 5538;
	}
	
	private static String decodeXor(String string, String key)
	{
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyArray = key.toCharArray();
		int keyIndex = constants[0];
		char[] chars;
		int length = (chars = string.toCharArray()).length;
		
		for(int index=constants[0] ; isLessThan(index, length) ; ++index)
		{
			char ch = chars[index];
				
			stringBuilder.append(((char)(ch ^ keyArray[keyIndex % keyArray.length])));
			++keyIndex;
		}

		return String.valueOf(stringBuilder);
	}
	
	private static void initStrings()
	{
		strings = new String[constants[2]];
		strings[constants[0]] = decrypt("", "");
		strings[constants[1]] = decodeXor("", "");
		strings[constants[4]] = decodeXor("", "");
	}
	
}
