/*
 * Links each boosting potion to the weapon style it serves, so the weapon worn picks which potions
 * apply, which skills they raise and by how much. fromWeapon looks the weapon up in WeaponMap and
 * keeps the groups of that style. getBoost asks the potion for its amount per skill, and
 * getNamePrefix gives the text the potion's item names begin with.
 */
package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.BoostingPotion;

/**
 * The boosting potions, grouped by the weapon style they serve: the skills each boosts, how much,
 * and the start of its item names.
 */
public enum ItemGroup {
    SUPER_COMBAT(WeaponStyle.MELEE, BoostingPotion.SUPER_COMBAT_POTION, "Super combat potion", Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE),
    RANGING(WeaponStyle.RANGE, BoostingPotion.RANGING_POTION, "Ranging potion", Skill.RANGED),
    MAGIC(WeaponStyle.MAGIC, BoostingPotion.MAGIC_POTION, "Magic potion", Skill.MAGIC);

    private final WeaponStyle weaponStyle;
    private final BoostingPotion potion;
    private final String namePrefix;
    private final Skill[] skills;

    ItemGroup(WeaponStyle weaponStyle, BoostingPotion potion, String namePrefix, Skill... skills) {
        this.weaponStyle = weaponStyle;
        this.potion = potion;
        this.namePrefix = namePrefix;
        this.skills = skills;
    }

    // The groups for the style of the weapon worn; no weapon counts as melee.
    public static List<ItemGroup> fromWeapon(Item weapon) {
        // A weapon missing from the map is treated as melee too; for example no weapon gives MELEE
        // and so the list [SUPER_COMBAT].
        WeaponStyle style = weapon == null
                ? WeaponStyle.MELEE
                : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
        // A new list on each call, in declaration order; a style matched by no group gives an
        // empty list.
        List<ItemGroup> groups = new ArrayList<>();
        for (ItemGroup group : values()) {
            if (group.weaponStyle == style) {
                groups.add(group);
            }
        }
        return groups;
    }

    public Skill[] getSkills() {
        // The array itself is returned, so a caller's change to it is seen by every later call.
        return skills;
    }

    public int getBoost(Skill skill) {
        // The amount comes from the potion, not the group, and a skill the group does not list is
        // still passed through.
        return potion.getBoostAmount(skill);
    }

    public String getNamePrefix() {
        return namePrefix;
    }
}
