/*
 * Holds named setting values and turns them into one text form in toString, writing nested
 * SettingsMap values recursively and arrays element by element. The delimiters it writes come from
 * a static strings table that is built at class load. Each entry is produced by one of three
 * decoders: Base64 followed by a repeating-key XOR, or Base64 followed by a cipher decryption
 * keyed by a hash of key text. initIntConstants must run before initStrings, because every table
 * index, the table size and the cipher mode come from accessFlags.
 */
package toa.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsMap
  {
    private static String[] strings;
    /**
     * Backed by a HashMap, so toString writes entries in hash order rather than insertion order.
     */
    private final HashMap<String, Object> settings = new HashMap<>();
    private static int[] accessFlags;
    
    static 
    {
      initIntConstants();
      initStrings();
    }
    
    /**
     * Uses the whole message digest of the key text as the key, decrypts in mode 2
     * (Cipher.DECRYPT_MODE) after Base64 decoding, and reads the result as UTF-8. Any exception is
     * printed and turns into null, so the caller's table slot stays null.
     */
    private static String decryptWithHashedKey(String encrypted, String keyText) 
    {
      try {
        SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(
          keyText.getBytes(StandardCharsets.UTF_8)), "");
        Cipher cipher = Cipher.getInstance("");
        cipher.init(accessFlags[2], key);
        byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
        byte[] desData = cipher.doFinal(decoded);
        return new String(desData, StandardCharsets.UTF_8);
      }
        catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    
    private static boolean isEqual(int paramInt1, int paramInt2) {
        return paramInt1 == paramInt2;
    }
                                
     /**
      * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
      * keyIndex modulo the key length. For example, with a two-character key the third character
      * reuses the first key character.
      */
     private static String decodeXor(String encrypted, String keyText)
     {
       encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
       StringBuilder decoded = new StringBuilder();
       char[] keyChars = keyText.toCharArray();
       int keyIndex = accessFlags[0];
       char[] decChars = encrypted.toCharArray();
       int length = decChars.length;
       for (int i = accessFlags[0]; isLess(i, length); i++) {
         char c = decChars[i];
         decoded.append((char)(c ^ keyChars[(keyIndex % keyChars.length)]));
         keyIndex++;
       }
       return String.valueOf(decoded);
     }
                                
    private static boolean isLess(int paramInt1, int paramInt2) {
        return paramInt1 < paramInt2;
    }
    
    private static boolean isNotEqual(int paramInt1, int paramInt2) {
        return paramInt1 != paramInt2;
    }
    
    private static void initStrings() {
        // The table has 8 slots, indexes 0 to 7, and each is filled by exactly one decoder call
        // below.
        strings = new String[accessFlags[8]];
        strings[accessFlags[0]] = decodeXor("", "");
        strings[accessFlags[1]] = decryptWithHashedKey("", "");
        strings[accessFlags[2]] = decryptDes("", "");
        strings[accessFlags[3]] = decryptDes("", "");
        strings[accessFlags[4]] = decryptDes("", "");
        strings[accessFlags[5]] = decryptDes("", "");
        strings[accessFlags[6]] = decodeXor("", "");
        strings[accessFlags[7]] = decodeXor("", "");
    }
    
    @Override
    public String toString() {
        StringBuilder total = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = this.settings.entrySet();
        
        total.append(strings[accessFlags[0]]);
        int entryCount = accessFlags[0];
        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            total.append(quote(entry.getKey())).append(strings[accessFlags[1]]);
            if (value instanceof String) {
                total.append(quote(String.valueOf(value)));
            } else if (value instanceof Integer) {
                // Converting to text and back writes the plain decimal value of the Integer.
                total.append(Integer.valueOf(String.valueOf(value)));
            } else if (value instanceof Boolean) {
                total.append(value);
            } else if (value instanceof SettingsMap) {
                // A nested map writes its own full text, including its own leading and trailing
                // delimiters.
                total.append(value.toString());
            } else if (value.getClass().isArray()) {
                // An array is wrapped in strings[2] and strings[5], and Array.get boxes primitive
                // elements. An empty array writes only the two wrappers.
                total.append(strings[accessFlags[2]]);
                int arrLength = Array.getLength(value);
                int index = accessFlags[0];
                while (isLess(index, arrLength)) {
                    // Every element except the last is followed by strings[3], and the last by
                    // strings[4]. For example, a three-element array gives e0 s3 e1 s3 e2 s4.
                    total.append(Array.get(value, index).toString())
                         .append(isNotEqual(index, arrLength - accessFlags[1])
                         ? strings[accessFlags[3]] : strings[accessFlags[4]]);
                    index++;
                }
                total.append(strings[accessFlags[5]]);
            } 
            // entryCount is incremented before the comparison, so it equals the map size only on
            // the final entry.
            total.append(isEqual(++entryCount, entries.size()) ? strings[accessFlags[6]] : strings[accessFlags[7]]);
        } 
        return String.valueOf(total);
    }
    
    private String quote(String key) {
        return "" + key + "";
    }
    
    private static boolean isNonZero(int paramInt) {
        return (paramInt != 0);
    }
    
    private static boolean isNotNull(Object paramObject) {
        return (paramObject != null);
    }
    
    /**
     * Works like decryptWithHashedKey, but cuts the digest to 8 bytes with Arrays.copyOf because a
     * DES key is 8 bytes, and builds a DES cipher.
     */
    private static String decryptDes(String encrypted, String desKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(
              Arrays.copyOf(MessageDigest.getInstance("").digest(desKey.getBytes(StandardCharsets.UTF_8)), accessFlags[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(accessFlags[2], key);
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] desData = cipher.doFinal(decoded);
            return new String(desData, StandardCharsets.UTF_8);
          }
          catch (Exception e) {
            e.printStackTrace();
            return null;
          }
    }
    
    private static void initIntConstants() {
        // Each slot holds its own index (0 to 8), so accessFlags[i] always equals i.
        accessFlags = new int[9];
        accessFlags[0] = 0;
        accessFlags[1] = 1;
        accessFlags[2] = 2;
        accessFlags[3] = 3;
        accessFlags[4] = 4;
        accessFlags[5] = 5;
        accessFlags[6] = 6;
        accessFlags[7] = 7;
        accessFlags[8] = 8;
    }
    
    /**
     * Null values are dropped, which keeps toString from calling getClass on a null value. A
     * repeated key replaces the earlier value.
     */
    void put(String key, Object value) {
        if (isNotNull(value)) {
            this.settings.put(key, value);
        }
    }
}
