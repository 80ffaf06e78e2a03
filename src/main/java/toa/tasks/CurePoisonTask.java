package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonTask extends ToaTask {
    private static String[] strings;
    private static int[] constants;
    private final SquireAutoTOA autoToa;
    private final BankItemTracker itemTracker;

    @Override
    public boolean run() {
        if (autoToa.getVisible() || !checkInstanceState()) {
            return constants[0] != 0;
        } else if (!Combat.isPoisoned() && !Combat.isVenomed()) {
            return constants[0] != 0;
        } else if (TileObjects.getAll(e -> {
            int v;
            if (!e.getName().toLowerCase().contains(strings[constants[4]]) && !e.getName().toLowerCase().contains(strings[constants[5]])) {
                v = constants[0];
            } else {
                v = constants[1];
            }
            return (v & 1) != 0;
        }).stream().anyMatch(e -> e.getWorldLocation().equals(Players.getLocal().getWorldLocation()))) {
            return constants[0] != 0;
        } else {
            Item cureItem = Inventory.getFirst(e -> {
                int v;
                if (!e.getName().contains(strings[constants[1]]) && !e.getName().contains(strings[constants[2]]) && !e.getName().contains(strings[constants[3]])) {
                    v = constants[0];
                } else {
                    v = constants[1];
                }
                return (v & 1) != 0;
            });
            if (isNull(cureItem)) {
                return constants[0] != 0;
            }
            cureItem.interact(strings[constants[0]]);
            return constants[0] != 0;
        }
    }

      private static void initConstants() {
          constants = new int[8];
          constants[0] = (0xD6 + 0x7C - 0xB6 + 0x4F ^ 0xC + 0x67 - 0 + 0x4D) & (0x3D ^ 0x10 ^ (0xB2 ^ 0xB4) ^ -1);
          constants[1] = 1;
          constants[2] = 2;
          constants[3] = 3;
          constants[4] = 0x59 ^ 0x36 ^ (0xD1 ^ 0xBA);
          constants[5] = 0x2D ^ 0x28;
          constants[6] = 0x74 ^ 0x9 ^ (0x2B ^ 0x50);
          constants[7] = 0xAE ^ 0xA6;
      }

    
      private static void initStrings() {
          strings = new String[constants[6]];
          strings[constants[0]] = xorDecode("", "");
          strings[constants[1]] = decryptWithDigestKey("", "");
          strings[constants[2]] = decryptDes("", "");
          strings[constants[3]] = decryptDes("", "");
          strings[constants[4]] = xorDecode("", "");
          strings[constants[5]] = decryptDes("", "");
      }

    
      // Decodes a Base64 string encrypted with DES, keyed by a digest of the given key
      private static String decryptDes(String input, String key) {
          try {
              SecretKeySpec secretkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
              Cipher cipher = Cipher.getInstance("DES");
              cipher.init(constants[2], secretkey);
              return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
          } catch (Exception e) {
              e.printStackTrace();
          }
          return null;
      }

    
      // Decodes a Base64 string encrypted with the full digest of the given key
      private static String decryptWithDigestKey(String input, String key) {
          try {
              SecretKeySpec secretkey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
              Cipher cipher = Cipher.getInstance("");
              cipher.init(constants[2], secretkey);
              return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
          } catch (Exception e) {
              e.printStackTrace();
          }
          return null;
      }

    
      // Decodes a Base64 string XORed with the repeating key
      private static String xorDecode(String input, String key) {
          String base = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
          StringBuilder sb = new StringBuilder();
          char[] keyChars = key.toCharArray();
          int c = constants[0];
          for (char ch : base.toCharArray()) {
              sb.append((char) (ch ^ keyChars[c % keyChars.length]));
              c++;
          }
          return String.valueOf(sb);
      }

    @Inject
    protected CurePoisonTask(Client client, SquireAutoTOA autoToa, BankItemTracker itemTracker) {
        super(client);
        this.autoToa = autoToa;
        this.itemTracker = itemTracker;
    }

    static {
        initConstants();
        initStrings();
    }
    
    private static boolean isNull(Object object) {
        return object == null;
    }
}
