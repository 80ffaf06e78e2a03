package gg.normetro.autotoa;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import toa.tasks.Callback;

@ConfigGroup("autotoa")
public interface TOAConfig extends Config {

    enum OffensivePrayer {
        PIETY(Prayer.PIETY),
        CHIVALRY(Prayer.CHIVALRY),
        ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
        RIGOUR(Prayer.RIGOUR),
        EAGLE_EYE(Prayer.EAGLE_EYE),
        AUGURY(Prayer.AUGURY);

        private final Prayer prayer;

        OffensivePrayer(Prayer prayer) {
            this.prayer = prayer;
        }

        public Prayer getPrayer() {
            return prayer;
        }
    }

    @ConfigItem(keyName = "anonymize", name = "Anonymize", description = "Leave the player out of the loot notification")
    default boolean anonymize() {
        return false;
    }

    // Where DiscordNotifier posts the loot; empty sends nothing
    @ConfigItem(keyName = "webhook", name = "Webhook", description = "Where the loot notification is posted; empty sends nothing")
    default String webhook() {
        return "";
    }

    @ConfigItem(keyName = "disableHopping", name = "Disable hopping", description = "Never hop worlds")
    default boolean disableHopping() {
        return false;
    }

    @ConfigItem(keyName = "worldsHopping", name = "Worlds to hop to", description = "The worlds to hop to, separated; empty for any")
    default String worldsHopping() {
        return "";
    }

    @ConfigItem(keyName = "loadout", name = "Bank loadout", description = "The loadout withdrawn at the bank")
    default ConfigStorageBox<BankLoadout> loadout() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "firstRoom", name = "First room", description = "The path entered first")
    default Callback firstRoom() {
        return Callback.SCABARAS;
    }

    @ConfigItem(keyName = "secondRoom", name = "Second room", description = "The path entered second")
    default Callback secondRoom() {
        return Callback.APMEKEN;
    }

    @ConfigItem(keyName = "thirdRoom", name = "Third room", description = "The path entered third")
    default Callback thirdRoom() {
        return Callback.CRONDIS;
    }

    @ConfigItem(keyName = "fourthRoom", name = "Fourth room", description = "The path entered fourth")
    default Callback fourthRoom() {
        return Callback.HET;
    }

    @ConfigItem(keyName = "meleePrayer", name = "Melee prayer", description = "The offensive prayer with a melee weapon")
    default OffensivePrayer meleePrayer() {
        return OffensivePrayer.PIETY;
    }

    @ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "The offensive prayer with a ranged weapon")
    default OffensivePrayer rangePrayer() {
        return OffensivePrayer.RIGOUR;
    }

    @ConfigItem(keyName = "magePrayer", name = "Mage prayer", description = "The offensive prayer with a magic weapon")
    default OffensivePrayer magePrayer() {
        return OffensivePrayer.AUGURY;
    }

    @ConfigItem(keyName = "dehydration", name = "Dehydration", description = "Drink liquid adrenaline in the tunnel instead of smelling salts")
    default boolean dehydration() {
        return false;
    }

    @ConfigItem(keyName = "overlyDraining", name = "Overly draining", description = "Wait for more crystals before the special attack")
    default boolean overlyDraining() {
        return false;
    }

    @ConfigItem(keyName = "redX", name = "Red X", description = "Cycle Ba-Ba's red X tiles instead of attacking baboons")
    default boolean redX() {
        return false;
    }

    @ConfigItem(keyName = "keepBack", name = "Keep back", description = "Follow a far target while luring Akkha")
    default boolean keepBack() {
        return false;
    }

    @ConfigItem(keyName = "butterfly", name = "Butterfly", description = "At Kephri, wait in the Akkha mage gear rather than the Akkha range gear")
    default boolean butterfly() {
        return false;
    }

    @ConfigItem(keyName = "babaAttackStyle", name = "Ba-Ba attack gear", description = "The setup worn for Ba-Ba attack")
    default ConfigStorageBox<EquipmentSetup> babaAttackStyle() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaSpecialStyle", name = "Ba-Ba special attack gear", description = "The setup worn for Ba-Ba special attack")
    default ConfigStorageBox<EquipmentSetup> babaSpecialStyle() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaBaboonAttackStyle", name = "Ba-Ba baboon gear", description = "The setup worn for Ba-Ba baboon")
    default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaBoulderAttackStyle", name = "Ba-Ba boulder gear", description = "The setup worn for Ba-Ba boulder")
    default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "gearSwapZebak", name = "Zebak gear", description = "The setup worn for Zebak")
    default ConfigStorageBox<EquipmentSetup> gearSwapZebak() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "specGearZebak", name = "Zebak special attack gear", description = "The setup worn for Zebak special attack")
    default ConfigStorageBox<EquipmentSetup> specGearZebak() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriGearSwap", name = "Kephri gear", description = "The setup worn for Kephri")
    default ConfigStorageBox<EquipmentSetup> kephriGearSwap() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriSpecialGear", name = "Kephri special attack gear", description = "The setup worn for Kephri special attack")
    default ConfigStorageBox<EquipmentSetup> kephriSpecialGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriSwarm", name = "Kephri swarm gear", description = "The setup worn for Kephri swarm")
    default ConfigStorageBox<EquipmentSetup> kephriSwarm() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriMager", name = "Kephri mage scarab gear", description = "The setup worn for Kephri mage scarab")
    default ConfigStorageBox<EquipmentSetup> kephriMager() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriMelee", name = "Kephri melee scarab gear", description = "The setup worn for Kephri melee scarab")
    default ConfigStorageBox<EquipmentSetup> kephriMelee() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriRanger", name = "Kephri ranged scarab gear", description = "The setup worn for Kephri ranged scarab")
    default ConfigStorageBox<EquipmentSetup> kephriRanger() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "meleeGearAkkha", name = "Akkha melee gear", description = "The setup worn for Akkha melee")
    default ConfigStorageBox<EquipmentSetup> meleeGearAkkha() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "mageGearAkkha", name = "Akkha mage gear", description = "The setup worn for Akkha mage")
    default ConfigStorageBox<EquipmentSetup> mageGearAkkha() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "rangeGearAkkha", name = "Akkha range gear", description = "The setup worn for Akkha range")
    default ConfigStorageBox<EquipmentSetup> rangeGearAkkha() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "shadowAttackStyle", name = "Akkha's shadow gear", description = "The setup worn for Akkha's shadow")
    default ConfigStorageBox<EquipmentSetup> shadowAttackStyle() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "obeliskGear", name = "Obelisk gear", description = "The setup worn for the obelisk")
    default ConfigStorageBox<EquipmentSetup> obeliskGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "mageP2Warden", name = "Wardens phase 2 mage gear", description = "The setup worn for Wardens phase 2 mage")
    default ConfigStorageBox<EquipmentSetup> mageP2Warden() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "rangedP2Warden", name = "Wardens phase 2 ranged gear", description = "The setup worn for Wardens phase 2 ranged")
    default ConfigStorageBox<EquipmentSetup> rangedP2Warden() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "skullsGear", name = "Wardens skulls gear", description = "The setup worn for Wardens skulls")
    default ConfigStorageBox<EquipmentSetup> skullsGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "finalWardenGear", name = "Final warden gear", description = "The setup worn for the final warden")
    default ConfigStorageBox<EquipmentSetup> finalWardenGear() {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "finalWardenSpec", name = "Final warden special attack gear", description = "The setup worn for the final warden special attack")
    default ConfigStorageBox<EquipmentSetup> finalWardenSpec() {
        return new ConfigStorageBox<>();
    }
}
