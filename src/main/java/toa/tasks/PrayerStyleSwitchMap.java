package toa.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

class PrayerStyleSwitchMap
{
	static final int[] weaponMap;
	static final int[] prayerMap;

	private static void initIndexTable() {
		indexTable = new int[8];
		indexTable[0] = " ".length();
        indexTable[1] = "  ".length();
        indexTable[2] = "   ".length();
        indexTable[3] = 0x87 ^ 0x83;
        indexTable[4] = 0xA1 ^ 0xA4;
        indexTable[5] = 0xD ^ 0x3B ^ (0x7F ^ 0x4F);
        indexTable[6] = 127 + 66 - 190 + 194 ^ 182 + 85 - 247 + 174;
        indexTable[7] = 43 + 86 - 125 + 124 ^ 121 + 62 - 97 + 50;
	}
	
	static {
		initIndexTable();
		prayerMap = new int[Prayer.values().length];
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.PROTECT_FROM_MELEE.ordinal()] = PrayerStyleSwitchMap.indexTable[0];
		}
		catch (NoSuchFieldError noSuchFieldError) {
        }
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.PROTECT_FROM_MISSILES.ordinal()] = PrayerStyleSwitchMap.indexTable[1];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.PROTECT_FROM_MAGIC.ordinal()] = PrayerStyleSwitchMap.indexTable[2];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.ULTIMATE_STRENGTH.ordinal()] = PrayerStyleSwitchMap.indexTable[3];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.CHIVALRY.ordinal()] = PrayerStyleSwitchMap.indexTable[4];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.PIETY.ordinal()] = PrayerStyleSwitchMap.indexTable[5];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.RIGOUR.ordinal()] = PrayerStyleSwitchMap.indexTable[6];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.prayerMap[Prayer.AUGURY.ordinal()] = PrayerStyleSwitchMap.indexTable[7];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		weaponMap = new int[WeaponStyle.values().length];
		try
		{
            PrayerStyleSwitchMap.weaponMap[WeaponStyle.MELEE.ordinal()] = PrayerStyleSwitchMap.indexTable[0];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.weaponMap[WeaponStyle.RANGE.ordinal()] = PrayerStyleSwitchMap.indexTable[1];
		}
		catch (NoSuchFieldError noSuchFieldError) {}
		try
		{
            PrayerStyleSwitchMap.weaponMap[WeaponStyle.MAGIC.ordinal()] = PrayerStyleSwitchMap.indexTable[2];
		}
		catch (NoSuchFieldError noSuchFieldError) {}		
	}

    private static int[] indexTable;
}
