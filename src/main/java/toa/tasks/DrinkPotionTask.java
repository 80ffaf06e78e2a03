package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking potion", priority = 200)
public class DrinkPotionTask extends ToaTask
{
	// Decoded once when the class is loaded
	private static final String[] STRINGS = { decodeXor3("BRgbCw8=", "Ajred") };
	
	private final BankItemTracker itemTracker;
	private final SquireAutoTOA autoToa;
	
	@Inject
	protected DrinkPotionTask(Client client, BankItemTracker itemTracker, SquireAutoTOA autoToa)
	{
		super(client);
		
		this.itemTracker = itemTracker;
		this.autoToa = autoToa;
	}
	
	@Override
	public boolean run()
	{
		if (autoToa.getVisible())
		{
			return false;
		}
		
		if (!checkInstanceState())
			return false;
		
		if (Vars.getBit(14344) > 0)
			return false;
		
		if (!itemTracker.isIdle())
			return false;
		
		var groups = ItemGroup.fromWeapon(Equipment.fromSlot(
			EquipmentInventorySlot.WEAPON));
		
		for (var group : groups)
		{
			for (Skill skill : group.getSkills())
			{
				final int baseVal = Skills.getLevel(skill);
				final int boostedVal = Skills.getBoostedLevel(skill);
				final int drinkVal = (int) (0.5 * group.getBoost(skill));
				
				// Drink once the remaining boost is at most half of a dose
				if (baseVal + drinkVal >= boostedVal)
				{
					Item potion = Inventory.getFirst(f -> f.getName().startsWith(group.getNamePrefix()));
					if (potion != null)
					{
						potion.interact(STRINGS[0]);
						itemTracker.markResetTick();
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private static String decodeXor3(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;
		int index = 0;
		while (index < length) {
			final char c = encodedChars[index];
			decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++index;
		}
		return String.valueOf(decoded);
	}
	
}
