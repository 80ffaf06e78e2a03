package gg.normetro.autotoa;

import toa.tasks.BankItemTracker;
import toa.tasks.DiscordNotifier;
import toa.tasks.TileHighlightOverlay;
import toa.tasks.NpcHullOverlay;
import toa.tasks.GraphicsObjectOverlay;
import toa.tasks.ProjectileOverlay;
import toa.tasks.HighlightOverlay;
import toa.internal.InfoOverlay;
import toa.tasks.ToaHazardOverlay;
import toa.tasks.EnterNextPathTask;
import toa.tasks.PreventLogoutTask;
import toa.tasks.GrabPickaxeTask;
import toa.tasks.LightPuzzleTask;
import toa.internal.WardenEntryTask;
import toa.internal.WardenDodgeTask;
import toa.internal.TumekenMovementTask;
import toa.tasks.TumekenP3PrayerTask;
import toa.tasks.BabaPrayerTask;
import toa.tasks.BoulderDashTask;
import toa.tasks.RedXCycleTask;
import toa.tasks.AttackBabaTask;
import toa.tasks.BaboonAttackTask;
import toa.tasks.BoulderDodgeTask;
import toa.tasks.FloorTileDodgeTask;
import toa.tasks.RubbleMoveTask;
import toa.internal.BabaMovementTask;
import toa.internal.BabaPositionTask;
import toa.tasks.PillarVentTask;
import toa.tasks.BaboonDodgeTask;
import toa.tasks.LootingChestTask;
import toa.tasks.KephriAttackTask;
import toa.tasks.RunEnableTask;
import toa.tasks.ApplySilkTask;
import toa.tasks.CrackScarabTask;
import toa.tasks.DrinkAmbrosiaTask;
import toa.tasks.DrinkBrewTask;
import toa.tasks.DrinkPotionTask;
import toa.tasks.DrinkPrayerTask;
import toa.tasks.DrinkRestoreTask;
import toa.tasks.DrinkStaminaTask;
import toa.tasks.DropSuppliesTask;
import toa.tasks.EatFoodTask;
import toa.tasks.CurePoisonTask;
import toa.tasks.SmellingSaltsTask;
import toa.tasks.SunKerisSpecialTask;
import toa.tasks.AkkhaPrayerTask;
import toa.internal.AkkhaRoomTask;
import toa.tasks.AttackAkkhaShadowTask;
import toa.internal.AkkhaMovementTask;
import toa.tasks.LureAkkhaToQuadrantTask;
import toa.tasks.MemoryPuzzleTask;
import toa.tasks.AkkhaDpsSkipTask;
import toa.tasks.AkkhaButterflyTask;
import toa.internal.WardenMovementTask;
import toa.tasks.ElectricSkullDodgeTask;
import toa.tasks.SolidifyDodgeTask;
import toa.tasks.SafespotTask;
import toa.tasks.FinalPhaseTask;
import toa.tasks.AttackP1WardenTask;
import toa.tasks.SkullAttackTask;
import toa.tasks.BoulderDodgeTask2;
import toa.tasks.DodgeLightningTask;
import toa.tasks.DodgeTilesTask;
import toa.tasks.SleepHelper;
import toa.tasks.AttackZebakTask;
import toa.tasks.AvoidBloodCloudTask;
import toa.tasks.ClearBoulderTask;
import toa.internal.ZebakMovementTask;
import toa.tasks.DodgeWaveTask;
import toa.tasks.EscapeWaterTask;
import toa.tasks.MoveOffPoisonTask;
import toa.tasks.MoveToCenterTask;
import toa.tasks.ZebakPrayerTask;
import toa.tasks.RunningWaterTask;
import toa.tasks.MageScarabTask;
import toa.tasks.MeleeScarabTask;
import toa.tasks.KephriSwarmMedicTask;
import toa.tasks.SwarmAttackTask;
import toa.tasks.DungDodgeTask;
import toa.internal.KephriRoomTask;
import toa.tasks.EggKillTask;
import toa.tasks.SwarmTask;
import toa.tasks.KephriPrayerTask;
import toa.tasks.DungAvoidTask;
import toa.tasks.MoveToBestSpotTask;
import toa.tasks.LightPuzzleTask2;
import toa.tasks.MatchPuzzleTask;
import toa.tasks.ObeliskPuzzleTask;
import toa.tasks.PressureOrderTask;
import toa.tasks.ProgressPuzzleTask;
import toa.tasks.PuzzlePrayerTask;
import toa.internal.WardenPositionTask;
import toa.tasks.DodgeUfoTask;
import toa.tasks.ChargeSpotTask;
import toa.internal.WardenCoreTask;
import toa.internal.RoomTransitionTask;
import toa.tasks.DecantPotionTask;
import toa.tasks.WithdrawSuppliesTask;
import toa.tasks.BankReturnTask;
import toa.tasks.ClaimDeathItemsTask;
import toa.internal.LeaveRaidTask;
import toa.internal.RaidLobbyTask;
import toa.internal.PartyJoinTask;
import toa.tasks.WorldHopTask;
import toa.internal.RaidStartTask;
import toa.tasks.LogoutTask;
import toa.tasks.GraphicsTracker;
import toa.tasks.NpcTracker;
import toa.tasks.ActionTracker;
import toa.tasks.PhaseState;
import toa.tasks.HitsplatTracker;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

@PluginDescriptor(name = "Squire Auto TOA", description = "Different helpers/automation for TOA", enabledByDefault = false)
@SquireUtil
public class SquireAutoTOA extends SquirePlugin {
    private static final Set<Integer> soundIds;
    private static String[] strings;
    private static final Set<Integer> lootItemIds;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
        Integer[] otherSoundIds = new Integer[constants[23]];
        otherSoundIds[constants[0]] = constants[106];
        otherSoundIds[constants[3]] = constants[107];
        otherSoundIds[constants[4]] = constants[108];
        otherSoundIds[constants[5]] = constants[109];
        otherSoundIds[constants[6]] = constants[110];
        otherSoundIds[constants[7]] = constants[111];
        otherSoundIds[constants[8]] = constants[112];
        otherSoundIds[constants[9]] = constants[113];
        otherSoundIds[constants[10]] = constants[114];
        otherSoundIds[constants[11]] = constants[115];
        otherSoundIds[constants[12]] = constants[116];
        otherSoundIds[constants[13]] = constants[117];
        otherSoundIds[constants[14]] = constants[118];
        otherSoundIds[constants[15]] = constants[119];
        otherSoundIds[constants[16]] = constants[120];
        otherSoundIds[constants[17]] = constants[121];
        otherSoundIds[constants[18]] = constants[122];
        otherSoundIds[constants[19]] = constants[123];
        otherSoundIds[constants[20]] = constants[124];
        otherSoundIds[constants[21]] = constants[125];
        otherSoundIds[constants[22]] = constants[126];
        soundIds = ImmutableSet.of(constants[100], constants[101], constants[102], constants[103], constants[104], constants[105], otherSoundIds);
        Integer[] otherLootItemIds = new Integer[constants[3]];
        otherLootItemIds[constants[0]] = constants[133];
        lootItemIds = ImmutableSet.of(constants[127], constants[128], constants[129], constants[130], constants[131], constants[132], otherLootItemIds);
    }

    @Inject
    private EventBus eventBus;

    @Inject
    private InfoOverlay infoOverlay;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private HighlightOverlay highlightOverlay;

    @Inject
    private ToaHazardOverlay hazardOverlay;

    @Inject
    private TileHighlightOverlay tileHighlightOverlay;

    @Inject
    private NpcHullOverlay npcHullOverlay;

    @Inject
    private ProjectileOverlay projectileOverlay;

    @Inject
    private GraphicsObjectOverlay graphicsObjectOverlay;

    @Inject
    private DebugOverlay debugOverlay;

    @Inject
    private PhaseState phaseState;

    @Inject
    private HitsplatTracker hitsplatTracker;

    @Inject
    private ActionTracker actionTracker;

    @Inject
    private NpcTracker npcTracker;

    @Inject
    private GraphicsTracker graphicsTracker;

    @Inject
    private BankItemTracker bankItemTracker;

    @Inject
    private ConfigManager configManager;

    @Inject
    private TOAConfig config;

    private boolean active;
    private boolean autoRun;
    private boolean visible;
    private int lastSpecTick;
    private int threshold;
    private int startCount;
    private int attemptCount;
    private int messageCount;

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        if (chatMessage.getMessage().startsWith(strings[constants[0]])) {
            startCount += constants[3];
            messageCount = constants[0];
        }
        if (chatMessage.getMessage().contains(strings[constants[3]])) {
            attemptCount += constants[3];
            messageCount = constants[0];
        }
        if (chatMessage.getMessage().contains(strings[constants[4]])) {
            messageCount += constants[3];
        }
    }

    @Provides
    TOAConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(TOAConfig.class);
    }

    @Override
    public void configure(Binder binder) {
        binder.requestStaticInjection(DiscordNotifier.class);
    }

    public SquireAutoTOA() {
        visible = constants[0] != 0;
        autoRun = constants[0] != 0;
        this.lastSpecTick = constants[0];
        this.active = constants[0] != 0;
        this.threshold = constants[1];
        this.startCount = constants[0];
        this.attemptCount = constants[0];
        this.messageCount = constants[0];
    }

    @Override
    protected void onStart() {
        try {
            visible = constants[0] != 0;
            autoRun = constants[0] != 0;
            active = constants[0] != 0;
            startCount = constants[0];
            messageCount = constants[0];
            attemptCount = constants[0];
            actionTracker.reset();
            graphicsTracker.reset();
            phaseState.reset();
            eventBus.register(actionTracker);
            eventBus.register(phaseState);
            eventBus.register(npcTracker);
            eventBus.register(graphicsTracker);
            eventBus.register(bankItemTracker);
            eventBus.register(hitsplatTracker);
            overlayManager.add(highlightOverlay);
            overlayManager.add(tileHighlightOverlay);
            overlayManager.add(infoOverlay);
            overlayManager.add(projectileOverlay);
            overlayManager.add(npcHullOverlay);
            overlayManager.add(graphicsObjectOverlay);
            overlayManager.add(debugOverlay);
            overlayManager.add(hazardOverlay);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Subscribe
    public void onLootReceived(LootReceived lootReceived) {
        if (!lootReceived.getName().contains(strings[constants[5]])) {
            return;
        }
        int level = Static.getClient().getVarbitValue(constants[99]);
        Collection<ItemStack> lootItems = lootReceived.getItems();
        ItemStack lootItem = lootItems.stream().filter(i -> {
            return SquireAutoTOA.lootItemIds.contains(i.getId());
        }).findFirst().orElse(null);
        DiscordNotifier.sendLootNotification(lootItem, lootItems, String.valueOf(level), config.anonymize());
    }

    @Override
    protected Class<?>[] tasks() {
        Class[] taskClasses = new Class[constants[2]];
        taskClasses[constants[0]] = ClaimDeathItemsTask.class;
        taskClasses[constants[3]] = BankReturnTask.class;
        taskClasses[constants[4]] = RaidLobbyTask.class;
        taskClasses[constants[5]] = PartyJoinTask.class;
        taskClasses[constants[6]] = WorldHopTask.class;
        taskClasses[constants[7]] = RaidStartTask.class;
        taskClasses[constants[8]] = SunKerisSpecialTask.class;
        taskClasses[constants[9]] = PillarVentTask.class;
        taskClasses[constants[10]] = BabaMovementTask.class;
        taskClasses[constants[11]] = BaboonDodgeTask.class;
        taskClasses[constants[12]] = BabaPositionTask.class;
        taskClasses[constants[13]] = BoulderDashTask.class;
        taskClasses[constants[14]] = RubbleMoveTask.class;
        taskClasses[constants[15]] = FloorTileDodgeTask.class;
        taskClasses[constants[16]] = AttackBabaTask.class;
        taskClasses[constants[17]] = BaboonAttackTask.class;
        taskClasses[constants[18]] = BoulderDodgeTask.class;
        taskClasses[constants[19]] = BabaPrayerTask.class;
        taskClasses[constants[20]] = RedXCycleTask.class;
        taskClasses[constants[21]] = RunningWaterTask.class;
        taskClasses[constants[22]] = AttackZebakTask.class;
        taskClasses[constants[23]] = ClearBoulderTask.class;
        taskClasses[constants[24]] = DodgeWaveTask.class;
        taskClasses[constants[25]] = EscapeWaterTask.class;
        taskClasses[constants[26]] = MoveOffPoisonTask.class;
        taskClasses[constants[27]] = ZebakPrayerTask.class;
        taskClasses[constants[28]] = ZebakMovementTask.class;
        taskClasses[constants[29]] = AvoidBloodCloudTask.class;
        taskClasses[constants[30]] = MoveToCenterTask.class;
        taskClasses[constants[31]] = LightPuzzleTask2.class;
        taskClasses[constants[32]] = ObeliskPuzzleTask.class;
        taskClasses[constants[33]] = PressureOrderTask.class;
        taskClasses[constants[34]] = MoveToBestSpotTask.class;
        taskClasses[constants[35]] = MatchPuzzleTask.class;
        taskClasses[constants[36]] = PuzzlePrayerTask.class;
        taskClasses[constants[37]] = ProgressPuzzleTask.class;
        taskClasses[constants[38]] = KephriRoomTask.class;
        taskClasses[constants[39]] = KephriAttackTask.class;
        taskClasses[constants[40]] = SwarmTask.class;
        taskClasses[constants[41]] = KephriSwarmMedicTask.class;
        taskClasses[constants[42]] = DungAvoidTask.class;
        taskClasses[constants[43]] = SwarmAttackTask.class;
        taskClasses[constants[44]] = MageScarabTask.class;
        taskClasses[constants[45]] = MeleeScarabTask.class;
        taskClasses[constants[46]] = KephriPrayerTask.class;
        taskClasses[constants[47]] = DungDodgeTask.class;
        taskClasses[constants[48]] = EggKillTask.class;
        taskClasses[constants[49]] = LightPuzzleTask.class;
        taskClasses[constants[50]] = GrabPickaxeTask.class;
        taskClasses[constants[51]] = AkkhaRoomTask.class;
        taskClasses[constants[1]] = AkkhaPrayerTask.class;
        taskClasses[constants[52]] = AttackAkkhaShadowTask.class;
        taskClasses[constants[53]] = LureAkkhaToQuadrantTask.class;
        taskClasses[constants[54]] = MemoryPuzzleTask.class;
        taskClasses[constants[55]] = AkkhaButterflyTask.class;
        taskClasses[constants[56]] = AkkhaMovementTask.class;
        taskClasses[constants[57]] = AkkhaDpsSkipTask.class;
        taskClasses[constants[58]] = EnterNextPathTask.class;
        taskClasses[constants[59]] = RoomTransitionTask.class;
        taskClasses[constants[60]] = WithdrawSuppliesTask.class;
        taskClasses[constants[61]] = PreventLogoutTask.class;
        taskClasses[constants[62]] = RunEnableTask.class;
        taskClasses[constants[63]] = EatFoodTask.class;
        taskClasses[constants[64]] = SmellingSaltsTask.class;
        taskClasses[constants[65]] = DrinkPotionTask.class;
        taskClasses[constants[66]] = DrinkBrewTask.class;
        taskClasses[constants[67]] = DrinkRestoreTask.class;
        taskClasses[constants[68]] = ApplySilkTask.class;
        taskClasses[constants[69]] = DrinkAmbrosiaTask.class;
        taskClasses[constants[70]] = DropSuppliesTask.class;
        taskClasses[constants[71]] = CurePoisonTask.class;
        taskClasses[constants[72]] = DrinkPrayerTask.class;
        taskClasses[constants[73]] = CrackScarabTask.class;
        taskClasses[constants[74]] = ChargeSpotTask.class;
        taskClasses[constants[75]] = DodgeUfoTask.class;
        taskClasses[constants[76]] = WardenPositionTask.class;
        taskClasses[constants[77]] = WardenEntryTask.class;
        taskClasses[constants[78]] = WardenCoreTask.class;
        taskClasses[constants[79]] = WardenMovementTask.class;
        taskClasses[constants[80]] = AttackP1WardenTask.class;
        taskClasses[constants[81]] = ElectricSkullDodgeTask.class;
        taskClasses[constants[82]] = WardenDodgeTask.class;
        taskClasses[constants[83]] = SolidifyDodgeTask.class;
        taskClasses[constants[84]] = SafespotTask.class;
        taskClasses[constants[85]] = FinalPhaseTask.class;
        taskClasses[constants[86]] = SkullAttackTask.class;
        taskClasses[constants[87]] = DodgeTilesTask.class;
        taskClasses[constants[88]] = SleepHelper.class;
        taskClasses[constants[89]] = TumekenMovementTask.class;
        taskClasses[constants[90]] = TumekenP3PrayerTask.class;
        taskClasses[constants[91]] = DodgeLightningTask.class;
        taskClasses[constants[92]] = BoulderDodgeTask2.class;
        taskClasses[constants[93]] = LootingChestTask.class;
        taskClasses[constants[94]] = LeaveRaidTask.class;
        taskClasses[constants[95]] = DecantPotionTask.class;
        taskClasses[constants[96]] = DrinkStaminaTask.class;
        taskClasses[constants[97]] = LogoutTask.class;
        return taskClasses;
    }

    public NPC findNearestNpc() {
        int[] ids = new int[constants[3]];
        ids[constants[0]] = getRaidVarp();
        return NPCs.getNearest(ids);
    }

    public int getRaidVarp() {
        return Vars.getVarp(constants[98]);
    }

    public void reset() {
        setThreshold(constants[32]);
        setActive(constants[0] != 0);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(actionTracker);
        eventBus.unregister(phaseState);
        eventBus.unregister(npcTracker);
        eventBus.unregister(graphicsTracker);
        eventBus.unregister(bankItemTracker);
        eventBus.unregister(hitsplatTracker);
        overlayManager.remove(highlightOverlay);
        overlayManager.remove(tileHighlightOverlay);
        overlayManager.remove(infoOverlay);
        overlayManager.remove(projectileOverlay);
        overlayManager.remove(npcHullOverlay);
        overlayManager.remove(graphicsObjectOverlay);
        overlayManager.remove(debugOverlay);
        overlayManager.remove(hazardOverlay);
    }

    public int getAttemptCount() {
        return this.attemptCount;
    }

    public boolean getActive() {
        return this.active;
    }

    public int getStartCount() {
        return this.startCount;
    }

    public int getMessageCount() {
        return this.messageCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public int getLastSpecTick() {
        return this.lastSpecTick;
    }

    public void setLastSpecTick(int lastSpecTick) {
        this.lastSpecTick = lastSpecTick;
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    public boolean getAutoRun() {
        return this.autoRun;
    }

    // Fills the lookup table of encoded integer constants used throughout the class.
    private static void initConstants() {
        constants = new int[134];
        constants[0] = (0xaa ^ 0xb4 ^ (0x4a ^ 0x72)) & (0x18 ^ 0x61 ^ (0x5d ^ 2) ^ -" ".length());
        constants[1] = 0x3c ^ 0xe;
        constants[2] = 0xde ^ 0xbf;
        constants[3] = " ".length();
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = 89 + 164 - 215 + 146 ^ 98 + 78 - 10 + 22;
        constants[7] = 0x5c ^ 0x59;
        constants[8] = 0x3e ^ 0x38;
        constants[9] = 0x8a ^ 0xb7 ^ (0x4a ^ 0x70);
        constants[10] = 0xad ^ 0xa5;
        constants[11] = 0x56 ^ 0x5f;
        constants[12] = 0xb0 ^ 0xba;
        constants[13] = 2 ^ 0x1f ^ (0x82 ^ 0x94);
        constants[14] = 59 + 204 - 178 + 120 ^ 31 + 158 - 122 + 126;
        constants[15] = 0x49 ^ 0x44;
        constants[16] = 0x47 ^ 0x49;
        constants[17] = 8 ^ 7;
        constants[18] = 0xac ^ 0xbc;
        constants[19] = 86 + 57 - 138 + 165 ^ 91 + 45 - 112 + 163;
        constants[20] = 0x7a ^ 0x68;
        constants[21] = 0x97 ^ 0x84;
        constants[22] = 0x71 ^ 0x65;
        constants[23] = 0x61 ^ 0x74;
        constants[24] = 53 + 55 - 92 + 164 ^ 53 + 138 - 49 + 20;
        constants[25] = 0x38 ^ 0x2f;
        constants[26] = 0x6c ^ 0x74;
        constants[27] = 0x60 ^ 0x3c ^ (0x26 ^ 0x63);
        constants[28] = " ".length() ^ (0x6e ^ 0x75);
        constants[29] = 0xa2 ^ 0xb9;
        constants[30] = 0x1e ^ 2;
        constants[31] = 0x34 ^ 0x29;
        constants[32] = 0x72 ^ 8 ^ (0x17 ^ 0x73);
        constants[33] = 0xbf ^ 0xa0;
        constants[34] = 0xf ^ 0x2f;
        constants[35] = 0x68 ^ 0xa ^ (0x13 ^ 0x50);
        constants[36] = 0x6e ^ 0x4c;
        constants[37] = 0x8f ^ 0xb3 ^ (0x61 ^ 0x7e);
        constants[38] = 144 + 21 - 157 + 161 ^ 8 + 97 - 36 + 72;
        constants[39] = 0x34 ^ 0x11;
        constants[40] = 0x6d ^ 0x4d ^ (0x3e ^ 0x38);
        constants[41] = 11 + 141 - 135 + 133 ^ 28 + 83 - -14 + 52;
        constants[42] = 0xac ^ 0x84;
        constants[43] = 0x5f ^ 0x32 ^ (0x6f ^ 0x2b);
        constants[44] = 0x44 ^ 2 ^ (0x5c ^ 0x30);
        constants[45] = 64 + 108 - 98 + 79 ^ 24 + 166 - 134 + 122;
        constants[46] = 0x2d ^ 0x4e ^ (0x42 ^ 0xd);
        constants[47] = 0x3a ^ 0x56 ^ (0xe ^ 0x4f);
        constants[48] = 0x65 ^ 0x4b;
        constants[49] = 0x5e ^ 0x71;
        constants[50] = 7 ^ 0x30 ^ (0xab ^ 0xac);
        constants[51] = 0x28 ^ 0x19;
        constants[52] = 0x2c ^ 0x68 ^ (2 ^ 0x75);
        constants[53] = 0x5c ^ 0x77 ^ (0x62 ^ 0x7d);
        constants[54] = 58 + 52 - 107 + 128 ^ 2 + 87 - -37 + 56;
        constants[55] = 0xc ^ 0x3a;
        constants[56] = 0x10 ^ 0x27;
        constants[57] = 0xb2 ^ 0x8a;
        constants[58] = 0x59 ^ 0x60;
        constants[59] = 0x58 ^ 0x62;
        constants[60] = 0x8f ^ 0xb4;
        constants[61] = 0x91 ^ 0xad;
        constants[62] = 0x4d ^ 0x5a ^ (0x39 ^ 0x13);
        constants[63] = 0x93 ^ 0xad;
        constants[64] = 0x84 ^ 0x97 ^ (0x5e ^ 0x72);
        constants[65] = 0x34 ^ 0x6c ^ (0x69 ^ 0x71);
        constants[66] = 0xcc ^ 0x8d;
        constants[67] = 156 + 131 - 196 + 122 ^ 51 + 31 - -56 + 13;
        constants[68] = 0x49 ^ 0xa;
        constants[69] = 0x46 ^ 2;
        constants[70] = 0x2d ^ 0x68;
        constants[71] = 0x18 ^ 0x5e;
        constants[72] = 0xcd ^ 0x8f ^ (0x69 ^ 0x6c);
        constants[73] = 121 + 13 - -8 + 106 ^ 61 + 114 - 18 + 19;
        constants[74] = 0x46 ^ 0xf;
        constants[75] = 0xc1 ^ 0x8b;
        constants[76] = 0x6a ^ 0x21;
        constants[77] = 0x6e ^ 0x22;
        constants[78] = 0x44 ^ 0x38 ^ (0x88 ^ 0xb9);
        constants[79] = 81 + 242 - 127 + 56 ^ 11 + 174 - 159 + 152;
        constants[80] = 0xdb ^ 0x97 ^ "   ".length();
        constants[81] = 0x30 ^ 0x60;
        constants[82] = 62 + 23 - 8 + 156 ^ 56 + 5 - -103 + 20;
        constants[83] = 0xe7 ^ 0xb5;
        constants[84] = 0x1a ^ 0x49;
        constants[85] = 0xf0 ^ 0xa4;
        constants[86] = 0x4a ^ 0xf ^ (0x67 ^ 0x77);
        constants[87] = 0xd7 ^ 0x81;
        constants[88] = 0x7b ^ 0x52 ^ (0xc7 ^ 0xb9);
        constants[89] = 0x27 ^ 9 ^ (0xcc ^ 0xba);
        constants[90] = 0x68 ^ 0x5e ^ (0xdc ^ 0xb3);
        constants[91] = 0x6b ^ 0x31 ^ (0x85 ^ 0x9b) & ~(0x73 ^ 0x6d);
        constants[92] = 0x2d ^ 0x4b ^ (0xd ^ 0x30);
        constants[93] = 0x21 ^ 0x65 ^ (0x56 ^ 0x4e);
        constants[94] = 0x34 ^ 0x29 ^ (8 ^ 0x48);
        constants[95] = 67 + 137 - 47 + 67 ^ 120 + 174 - 182 + 78;
        constants[96] = 0x5e ^ 1;
        constants[97] = 0xeb ^ 0x8b;
        constants[98] = -(~0x41b0 & 0x61bd) & (~0x900 & 0x2f9f);
        constants[99] = ~0x340 & 0x3b6c;
        constants[100] = -(~0x4200 & 0x720e) & (~0x4420 & 0x7eaf);
        constants[101] = -(~0x4090 & 0x54df) & (~0x6101 & 0x7fcf);
        constants[102] = ~0x1101 & 0x1b69;
        constants[103] = ~0x1480 & 0x1efd;
        constants[104] = ~0x1481 & 0x1eef;
        constants[105] = -"   ".length() & (~0x4580 & 0x4ffe);
        constants[106] = ~0x604e & 0x6acf;
        constants[107] = -(~0x1278 & 0x777a) & (~0x1000 & 0x7f67);
        constants[108] = -(~0x3a62 & 0x7a6b) & (~0x580 & 0x4fff);
        constants[109] = ~0x3081 & 0x3af7;
        constants[110] = -(0x45 ^ 7) & (~0x2800 & 0x2fff);
        constants[111] = -(~1 & 0x1197) & (~0x4000 & 0x5bff);
        constants[112] = ~0x10 & 0xa7c;
        constants[113] = ~0x5080 & 0x5aff;
        constants[114] = ~0x7574 & 0x7ff7;
        constants[115] = -(~0x48a8 & 0x7cbd) & (~0x4180 & 0x7fff);
        constants[116] = -" ".length() & (~0x1484 & 0x1ef7);
        constants[117] = -(~0x206 & 0x5307) & (~0x2402 & 0x7f77);
        constants[118] = ~0x440b & 0x4e7f;
        constants[119] = -(~0xa3c & 0x7fbf) & (~0x10 & 0x7ffb);
        constants[120] = -(~0x5a8a & 0x7a8b) & (~0x1180 & 0x3bed);
        constants[121] = ~0x3185 & 0x3bff;
        constants[122] = -(~0x3870 & 0x3df7) & (~0 & 0xffe);
        constants[123] = ~0x181 & 0xbff;
        constants[124] = ~0x4108 & 0x4ffa;
        constants[125] = ~0x4108 & 0x4ff9;
        constants[126] = ~0 & 0xa67;
        constants[127] = ~0x1914 & 0x7f7f;
        constants[128] = ~0x808 & 0x6d7f;
        constants[129] = -(~0x200e & 0x351f) & (~0x42 & 0x7fdf);
        constants[130] = -(~0x2d10 & 0x3f57) & (~0x10 & 0x77d7);
        constants[131] = -(~0x3c01 & 0x3d93) & (~0x408 & 0x6ff9);
        constants[132] = -(~0x1e4 & 0x5e7) & (~0xa0 & 0x6eff);
        constants[133] = -(~0x2322 & 0x3723) & (~0x25 & 0x7e7f);
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = xorDecode("", "");
    }

    public boolean isNearestNpcMatching(Predicate<NPC> predicate) {
        NPC nearestNpc = findNearestNpc();
        return isNotNull(nearestNpc) && predicate.and(candidate -> {
            return !candidate.isDead() ? constants[3] != 0 : constants[0] != 0;
        }).test(nearestNpc);
    }

    public boolean matchesNpcId(int... ids) {
        return isNearestNpcMatching(npc -> {
            for (int i : ids) {
                if (isEqual(i, npc.getId())) {
                    return constants[3] != 0;
                }
            }
            return constants[0] != 0;
        });
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(String input, String key) {
        String string = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = string.toCharArray();
        int length = chars.length;
        for (int i = constants[0]; isLessThan(i, length); i++) {
            sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    // Decrypts a Base64 DES payload with a key derived from the digest of the given key string.
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onSoundEffectPlayed(SoundEffectPlayed event) {
        if (soundIds.contains(event.getSoundId())) {
            event.consume();
        }
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
