package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class BankItemTracker
{
    private static int[] constants;
    private static String[] strings;
    private static final int widgetGroupId;
    private static final int widgetChildId;
    private final Map<CounterKey, Integer> itemCounts = new HashMap<>();
    private int resetTick;
    private int clickTick;

    static {
        initFlow();
        decodeStrings();
        widgetGroupId = constants[11];
        widgetChildId = constants[12];
    }

    public boolean shouldAttack()
    {
        final List<NPC> interacting = NPCs.getAll(n -> isSameReference(n.getInteracting(), Players.getLocal()));
        final NPC nearest = NPCs.getNearest(n -> n.getName().contains(BankItemTracker.strings[BankItemTracker.constants[1]]));
        if (isNotNull(nearest)) {
            int result;
            if (isLess(Combat.getCurrentHealth(), constants[3])) {
                result = BankItemTracker.constants[1];
            } else {
                result = BankItemTracker.constants[2];
            }
            return (result & 0x1) != 0x0;
        }
        if (this.isInSpecialRegion()) {
            int result;
            if (isLess(Combat.getCurrentHealth(), constants[4])) {
                result = BankItemTracker.constants[1];
            } else {
                result = BankItemTracker.constants[2];
            }
            return (result & 0x1) != 0x0;
        }
        final int threshold;
        if (interacting.isEmpty()) {
            threshold = constants[5];
        } else {
            threshold = constants[6];
        }
        int result;
        if (isLess(Combat.getCurrentHealth(), threshold)) {
            result = BankItemTracker.constants[1];
        } else {
            result = BankItemTracker.constants[2];
        }
        return (result & 0x1) != 0x0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        char[] chars;
        int length;
        int i;
        int keyIndex;
        for (chars = decoded.toCharArray(), length = chars.length, keyIndex = (i = BankItemTracker.constants[2]); isLess(i, length); ++i, ++keyIndex) {
            sb.append((char)(chars[i] ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean isNotPositive(final int i) {
        return i <= 0;
    }

    private static void decodeStrings() {
        strings = new String[BankItemTracker.constants[13]];
        BankItemTracker.strings[BankItemTracker.constants[2]] = desDecrypt("", "");
        BankItemTracker.strings[BankItemTracker.constants[1]] = xorDecode("", "");
    }

    public boolean isBankVisible()
    {
        return Widgets.isVisible(this.getBankWidget());
    }

    // DES-decrypts a Base64 string with a key taken from the digest of the passphrase
    private static String desDecrypt(final String encrypted, final String passphrase) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), BankItemTracker.constants[14]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(BankItemTracker.constants[13], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean isInMapRegion(final int regionId)
    {
        for (final int region : Static.getClient().getMapRegions()) {
            if (isEqual(region, regionId)) {
                return BankItemTracker.constants[1] != 0;
            }
        }
        return BankItemTracker.constants[2] != 0;
    }

    private static boolean isLess(final int n, final int limit) {
        return n < limit;
    }

    public boolean isClickReady()
    {
        int result;
        if (isGreaterOrEqual(Static.getClient().getTickCount() - this.clickTick, BankItemTracker.constants[0])) {
            result = BankItemTracker.constants[1];
        } else {
            result = BankItemTracker.constants[2];
        }
        return (result & 0x1) != 0x0;
    }

    public void countItems(final Widget widget)
    {
        if (isNotNull(widget) && !isNull(widget.getChildren())) {
            final Widget[] children;
            final int length = (children = widget.getChildren()).length;
            int i = BankItemTracker.constants[2];
            while ((isLess(i, length))) {
                final Widget child = children[i];
                final int itemId = child.getItemId();
                if (!isEqual(itemId, BankItemTracker.constants[10])) {
                    final CounterKey key = CounterKey.fromItemId(itemId);
                    this.itemCounts.put(key, this.itemCounts.getOrDefault(key, BankItemTracker.constants[2]) + child.getItemQuantity());
                }
                ++i;
            }
        }
    }

    private static boolean isEqual(final int n, final int other) {
        return n == other;
    }

    public boolean hasTickAdvanced()
    {
        int result;
        if (isPositive(Static.getClient().getTickCount() - this.resetTick)) {
            result = BankItemTracker.constants[1];
        } else {
            result = BankItemTracker.constants[2];
        }
        return (result & 0x1) != 0x0;
    }

    private static boolean isLessOrEqual(final int n, final int limit) {
        return n <= limit;
    }

    public Map<CounterKey, Integer> getItemCounts()
    {
        return this.itemCounts;
    }

    public boolean isInSpecialRegion()
    {
        int result;
        if (!this.isInMapRegion(BankItemTracker.constants[7]) && !this.isInMapRegion(BankItemTracker.constants[8])) {
            result = BankItemTracker.constants[2];
        } else {
            result = BankItemTracker.constants[1];
        }
        return (result & 0x1) != 0x0;
    }

    // Health thresholds, region ids, widget ids and other numeric constants
    private static void initFlow() {
        constants = new int[15];
        BankItemTracker.constants[0] = 4;
        BankItemTracker.constants[1] = 1;
        BankItemTracker.constants[2] = (0xDA ^ 0x95) & ~(0xF5 ^ 0xBA);
        BankItemTracker.constants[3] = 50;
        BankItemTracker.constants[4] = 70;
        BankItemTracker.constants[5] = 30;
        BankItemTracker.constants[6] = 40;
        BankItemTracker.constants[7] = 15696;
        BankItemTracker.constants[8] = 15184;
        BankItemTracker.constants[9] = 35;
        BankItemTracker.constants[10] = -1;
        BankItemTracker.constants[11] = 778;
        BankItemTracker.constants[12] = 5;
        BankItemTracker.constants[13] = "  ".length();
        BankItemTracker.constants[14] = 8;
    }

    public boolean isLowHealth()
    {
        int result;
        if (isLessOrEqual(Combat.getCurrentHealth(), BankItemTracker.constants[9])) {
            result = BankItemTracker.constants[1];
        } else {
            result = BankItemTracker.constants[2];
        }
        return (result & 0x1) != 0x0;
    }

    public void withdrawItem(final CounterKey counterKey)
    {
        final Widget bankWidget = this.getBankWidget();
        if (isNotNull(bankWidget) && !isNull(bankWidget.getChildren())) {
            final Widget[] children;
            final int length = (children = bankWidget.getChildren()).length;
            int i = BankItemTracker.constants[2];
            while (isLess(i, length)) {
                final Widget widget = children[i];
                if (counterKey.getItemIds().contains(widget.getItemId())) {
                    if (!isEqual(widget.getItemId(), BankItemTracker.constants[10])) {
                        this.itemCounts.put(counterKey, this.itemCounts.getOrDefault(counterKey, BankItemTracker.constants[2]) - BankItemTracker.constants[1]);
                        if (isNotPositive(this.itemCounts.get(counterKey))) {
                            this.itemCounts.remove(counterKey);
                        }
                        widget.interact(BankItemTracker.strings[BankItemTracker.constants[2]]);
                        return;
                    }
                }
                ++i;
            }
        }
    }

    public Widget getBankWidget()
    {
        return Widgets.get(BankItemTracker.constants[11], BankItemTracker.constants[12]);
    }

    public boolean isIdle()
    {
        int result;
        if (isGreaterOrEqual(Static.getClient().getTickCount() - this.resetTick, BankItemTracker.constants[0]) && isGreaterOrEqual(Static.getClient().getTickCount() - this.clickTick, BankItemTracker.constants[0])) {
            result = BankItemTracker.constants[1];
        } else {
            result = BankItemTracker.constants[2];
        }
        return (result & 0x1) != 0x0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isGreaterOrEqual(final int n, final int limit) {
        return n >= limit;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    @Subscribe
    public void onWidgetLoaded(final WidgetLoaded widgetLoaded)
    {
        if (isEqual(widgetLoaded.getGroupId(), BankItemTracker.constants[11])) {
            final Widget bankWidget = this.getBankWidget();
            if (!isNotNull(bankWidget) || isNull(bankWidget.getChildren())) {
                return;
            }
            this.itemCounts.clear();
            final Widget[] children;
            final int length = (children = bankWidget.getChildren()).length;
            int index = BankItemTracker.constants[2];
            while (isLess(index, length)) {
                final Widget widget;
                if (!isEqual((widget = children[index]).getItemId(), BankItemTracker.constants[10])) {
                    final CounterKey key = CounterKey.fromItemId(widget.getItemId());
                    this.itemCounts.put(key, this.itemCounts.getOrDefault(key, BankItemTracker.constants[2]) + widget.getItemQuantity());
                }
                ++index;
            }
        }
    }

    public void markResetTick()
    {
        this.resetTick = Static.getClient().getTickCount();
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged gameStateChanged) {
        if (isSameReference(gameStateChanged.getGameState(), GameState.LOGGED_IN)
                && !Static.getClient().isInInstancedRegion()) {
            this.itemCounts.clear();
        }
    }

    private static boolean isSameReference(final Object o, final Object b) {
        return (o == b);
    }

    public void markClickTick()
    {
        this.clickTick = Static.getClient().getTickCount();
    }
}
