package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Hopping to different world", priority = 1000, blocking = true, register = true)
public class WorldHopTask extends BaseTask4 {
    private static int[] ints;
    private static String[] strings;
    private World lastWorld;

    static {
        initInts();
        initStrings();
    }

    @Inject
    protected WorldHopTask(Client client, TOAConfig config) {
        super(client, config);
    }

    private static String decryptString(String ciphertext, String passphrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String ciphertext, String passphrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), ints[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean runStep() {
        if (isTrue(config.disableHopping() ? 1 : ints[0])) {
            return ints[0] != 0;
        }

        if (notSame(Game.getState(), GameState.LOGGED_IN)) {
            return ints[0] != 0;
        }

        if (isTrue(Widgets.isVisible(Widgets.get(ints[1], ints[2])) ? 1 : ints[0])) {
            return ints[0] != 0;
        }

        if (isTrue(Widgets.isVisible(client.getWidget(ints[3])) ? 1 : ints[0])) {
            return ints[0] != 0;
        }

        if (isTrue(Bank.isOpen() ? 1 : ints[0])) {
            return ints[0] != 0;
        }

        // Only hop when a bank trip is needed; otherwise remember the current world
        if (isZero((((BankLoadout) config.loadout().selected(BankLoadout.class)).needsToBank()) ? ints[4] : ints[0])) {
            lastWorld = Worlds.getCurrentWorld();
            return ints[0] != 0;
        }

        Log.info(strings[ints[0]]);

        World initialWorld = Worlds.getCurrentWorld();

        if (isNull(initialWorld)) {
            Log.info(strings[ints[4]]);
            return ints[4] != 0;
        }

        // Already on a different world than the one recorded before the hop
        if (nonNull(lastWorld) && notEqualInt(initialWorld.getId(), lastWorld.getId())) {
            Log.info(strings[ints[5]]);
            return ints[0] != 0;
        }

        World world = pickHopWorld(initialWorld);

        if (isNull(world)) {
            Log.info(strings[ints[2]]);

            return ints[4] != 0;
        }

        if (isZero((Worlds.isHopperOpen()) ? ints[4] : ints[0])) {
            Log.info(strings[ints[6]]);

            Worlds.openHopper();

            return ints[4] != 0;
        }

        sleep(ints[7]);

        lastWorld = initialWorld;

        Worlds.hopTo(world);

        Log.info(strings[ints[8]]);

        return ints[4] != 0;
    }

    private World pickHopWorld(World currentWorld) {
        String worlds = config.worldsHopping();
        if (isZero((worlds.isEmpty()) ? ints[4] : ints[0])) {
            String[] worldIds;
            worldIds = worlds.split(strings[ints[9]]);
            return Worlds.getRandom(world -> {
                int n;
                if (notEqualInt(world.getId(), currentWorld.getId()) && isTrue((Stream.of(worldIds).anyMatch(id -> String.valueOf(world.getId()).equals(id))) ? 1 : ints[0])) {
                    n = ints[4];
                    if ("   ".length() <= 0) {
                        return ((0x5B ^ 0x46) & ~(0x3F ^ 0x22) & " ".length()) != 0;
                    }
                } else {
                    n = ints[0];
                }
                return (n & " ".length()) != 0;
            });
        }

        World world;
        // Prefer a normal members world in the same location with fewer players
        world = Worlds.getRandom(w -> {
            int n;
            if (notEqualInt(w.getId(), currentWorld.getId())
                    && isTrue((w.isNormal()) ? 1 : ints[0])
                    && isTrue((w.isMembers()) ? 1 : ints[0])
                    && isTrue((Objects.equals(w.getLocation(), currentWorld.getLocation())) ? 1 : ints[0])
                    && lessThan(w.getPlayerCount(), ints[10])) {
                n = ints[4];
                if ("  ".length() <= -" ".length()) {
                    return ((0xFC ^ 0xBF) & ~(0xBE ^ 0x83) & " ".length()) != 0;
                }
            } else {
                n = ints[0];
            }
            return (n & " ".length()) != 0;
        });

        // Fall back to any normal members world in the same location, then to any normal world
        if (isNull(world)) {
            world = Worlds.getRandom(w -> {
                int n;
                if (notEqualInt(w.getId(), currentWorld.getId())
                        && isTrue((w.isNormal()) ? 1 : ints[0])
                        && isTrue((w.isMembers()) ? 1 : ints[0])
                        && isTrue((Objects.equals(w.getLocation(), currentWorld.getLocation())) ? 1 : ints[0])) {
                    n = ints[4];
                    if (-"  ".length() >= 0) {
                        return ((0x7E ^ 0x47) & ~(0x64 ^ 0x1F) & (0xEE ^ 0xA8 ^ (0x8F ^ 0xC7) ^ -" ".length())) != 0;
                    }
                } else {
                    n = ints[0];
                }
                return (n & " ".length()) != 0;
            });

            if (isNull(world)) {
                world = Worlds.getRandom(w -> {
                    int n;
                    if (notEqualInt(w.getId(), currentWorld.getId())
                            && isTrue((w.isNormal()) ? 1 : ints[0])) {
                        n = ints[4];
                        if (((0xB0 ^ 0x8D) & ~(0xC ^ 0x2F)) == 0) {
                            return ((0x3A ^ 0x6C) & ~(0x7A ^ 0x54) & " ".length()) != 0;
                        }
                    } else {
                        n = ints[0];
                    }
                    return (n & " ".length()) != 0;
                });
            }
        }

        return world;
    }

    private static void initInts() {
        ints = new int[13];
        ints[0] = (97 + 46 - -47 + 1 ^ 119 + 77 - 72 + 27) & (0x8F ^ 0xA3 ^ (0xA5 ^ 0xA1) ^ -" ".length());
        ints[1] = ~0xD00 & 0xF5A;
        ints[2] = "   ".length();
        ints[3] = ~0x6D3A & 0x3046D7A;
        ints[4] = " ".length();
        ints[5] = "  ".length();
        ints[6] = 0x10 ^ 0x25 ^ (8 ^ 0x39);
        ints[7] = 0x75 ^ 0x5D;
        ints[8] = 0x75 ^ 0x70;
        ints[9] = 67 + 94 - 46 + 13 ^ 68 + 20 - 33 + 79;
        ints[10] = -(~0x1029 & 0x792D) & (~0x1404 & 0x7F5F);
        ints[11] = 151 + 69 - 142 + 89 ^ 118 + 44 - 47 + 45;
        ints[12] = 0x47 ^ 0x20 ^ (0x44 ^ 0x2B);
    }

    private static void initStrings() {
        strings = new String[ints[11]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[2]] = decryptString("", "");
        strings[ints[6]] = xorDecode("", "");
        strings[ints[8]] = decryptDes("", "");
        strings[ints[9]] = xorDecode("", "");
    }

    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int n = ints[0];
        final StringBuilder sb = new StringBuilder();
        for (final char c : decoded.toCharArray()) {
            sb.append((char) (c ^ key.toCharArray()[n % key.toCharArray().length]));
            "".length();
            if (" ".length() == "".length()) {
                return null;
            }
            ++n;
        }
        return String.valueOf(sb);
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean nonNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean notEqualInt(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }
}
