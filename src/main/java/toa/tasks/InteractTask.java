/*
 * Abstract task that performs at most one in-game action per doTask call. It checks nearby tile
 * objects and inventory items in a fixed order, interacts with the first match, and defers to
 * doFallback when no check applies. Object, item and action names come from a static table that
 * the static initializer fills once through three decoding helpers, so every instance shares it.
 * Walking goes through walkExcludingObjects, which keeps path tiles off one kind of object before
 * handing off to the base class.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class InteractTask extends BaseTask2 {
  private static final int REGION_ID = 15186;

  @Override
  public boolean isDepleted() {
    // Four or more loaded objects with this name count as not depleted; three or fewer count as
    // depleted.
    return TileObjects.getAll(stringTable[0]).size() <= 3;
  }

  @Override
  public boolean isFinished() {
    // The exact negation of isDepleted, so the task reports finished while more than three such
    // objects exist.
    return !isDepleted();
  }

  @Override
  public boolean doTask() {
    var obj = TileObjects.getNearest(stringTable[1]);
    // Matches only an object lying strictly between the player and obj on the x axis. If obj is
    // null, every candidate is rejected and mule stays null. Example: with the player at x 10 and
    // obj at x 15, a match at x 12 qualifies, but one at x 10 or x 15 does not.
    var mule = TileObjects.getNearest(t -> obj != null && t.getWorldX() < obj.getWorldX()
        && t.getName().equals(stringTable[18])
        && t.getWorldX() > client.getLocalPlayer().getWorldX());
    if (mule != null) {
      mule.interact(stringTable[2]);
      return true;
    }
    // Each branch below returns true after issuing one action, so the order of these checks
    // decides which action is taken first.
    if (!Inventory.contains(27297)) {
      if (Inventory.isFull()) {
        // With item 27297 missing and no free slot, an item whose name lacks stringTable[17] is
        // used first to make room, before the booth is reached.
        useItemMatching(i -> !i.getName().contains(stringTable[17]));
        return true;
      }
      var booth = TileObjects.getNearest(x -> x.getName()
          .equals(stringTable[16]) && Reachable.isInteractable
          (x));
      // If no reachable match exists, control falls through to the next check instead of
      // returning.
      if (booth != null) {
        booth.interact(stringTable[3]);
        return true;
      }
    }
    // The first name test ignores case, but the exclusion test on stringTable[15] is
    // case-sensitive.
    if (!Inventory.contains(i -> i.getName().toLowerCase().contains(stringTable[14]) && !i.getName().contains(stringTable[15])
    )) {
      if (Inventory.isFull()) {
        useItemMatching(i -> !i.getName().contains(stringTable[13]));
        return true;
      }
      var booth = TileObjects.getNearest(x -> x.getName()
          .equals(stringTable[12]) && Reachable.isInteractable(x));
      if (booth != null) {
        booth.interact(stringTable[4]
        );
        return true;
      }
    }
    if (Inventory.isFull()) {
      // Runs only when the inventory is full and at least one of the two required items is
      // missing.
      if (!Inventory.contains(27297) || !Inventory.contains(i -> i.getName().toLowerCase().contains(stringTable[11]))) {
        // Takes the first item offering action stringTable[10]; if none offers it, control falls
        // to doFallback.
        var pick = Inventory.getFirst(i -> i.hasAction(stringTable[10]));
        if (pick != null) {
          pick.interact(stringTable[5]);
          return true;
        }
      }
    }
    return doFallback();
  }

  @Override
  public boolean tryInteractNearest() {
    // The base class attempt takes precedence; this class's own object is tried only when it
    // returns false.
    if (super.tryInteractNearest()) {
      return true;
    }
    var obj = TileObjects.getNearest(stringTable[6]);
    if (obj != null) {
      obj.interact(stringTable[7]);
      return true;
    }
    return false;
  }

  @Override
  public void walkExcludingObjects(WorldPoint worldPoint, Predicate<WorldPoint> additionalCondition) {
    // Gathering the locations into a set once makes each path-tile test a hash lookup.
    var objects = TileObjects.getAll(stringTable[8])
        .stream()
        .map(Locatable::getWorldLocation)
        .collect(Collectors.toSet());
    // A tile passes only when no such object stands on it and the caller's condition also accepts
    // it.
    super.walkExcludingObjects(worldPoint, t -> !objects.contains(t) && additionalCondition.test(t));
  }

  public void walkTo(WorldPoint worldPoint) {
    // An always-true condition, so only the object tiles are excluded.
    walkExcludingObjects(worldPoint, t -> true);
  }

  protected boolean hasObjectAt(WorldPoint worldPoint) {
    return TileObjects.getFirstAt(worldPoint, stringTable[9]) != null;
  }

  // Tile within two tiles of worldPoint, other than worldPoint itself and free of the object, closest to target
  protected WorldPoint getNearestFreeTile(WorldPoint worldPoint, WorldPoint target) {
    // offset(2) widens the single tile by two on each side, giving a 5 by 5 grid of 25 tiles. If
    // every candidate is blocked, target itself is returned.
    return worldPoint.toWorldArea().offset(2).toWorldPointList().stream()
        .filter(t -> !hasObjectAt(t))
        .filter(t -> !t.equals(worldPoint))
        .min(Comparator.comparingInt(t -> t.distanceTo(target)))
        .orElse(target);
  }

  /**
   * Called by doTask when none of its checks issued an action; its boolean becomes doTask's
   * result.
   */
  public abstract boolean doFallback();

  @Override
  public int getPriority() {
    // The region constant doubles as the priority value, so subclasses report 15186 unless they
    // override this.
    return REGION_ID;
  }

  @Inject
  protected InteractTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
    super(client, gearSwapper, config);
  }

  /**
   * Filled once by the static block; instance methods read indices 0 to 18.
   */
  private static String[] stringTable;

  static {
    InteractTask.initStrings();
  }

  /**
   * Uses the first 8 bytes of a digest of the key text as the DES key, Base64-decodes the input,
   * and reads the plaintext as UTF-8. Any exception is printed and null is returned, so a table
   * entry can end up null.
   */
  private static String decryptDes(String encrypted, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  /**
   * Follows the same flow as decryptDes, but passes the whole digest as the key.
   */
  private static String decryptCipher(String encrypted, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
    catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  private static String xorDecode(String encoded, String key) {
    String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder stringBuilder = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int index = 0;
    for (char c : decoded.toCharArray()) {
      // The key cycles by index modulo its length; with a 3-character key, the fourth character is
      // XORed with key character 0.
      stringBuilder.append((char)(c ^ keyChars[index % keyChars.length]));
      ++index;
    }
    return String.valueOf(stringBuilder);
  }

  private static void initStrings() {
    // Nineteen slots, matching indices 0 to 18.
    stringTable = new String[19];
    stringTable[0] = InteractTask.xorDecode("", "");
    stringTable[1] = InteractTask.decryptCipher("", "");
    stringTable[2] = InteractTask.decryptCipher("", "");
    stringTable[3] = InteractTask.xorDecode("", "");
    stringTable[4] = InteractTask.decryptCipher("", "");
    stringTable[5] = InteractTask.decryptDes("", "");
    stringTable[6] = InteractTask.xorDecode("", "");
    stringTable[7] = InteractTask.decryptCipher("", "");
    stringTable[8] = InteractTask.xorDecode("", "");
    stringTable[9] = InteractTask.decryptDes("", "");
    stringTable[10] = InteractTask.decryptCipher("", "");
    stringTable[11] = InteractTask.xorDecode("", "");
    stringTable[12] = InteractTask.xorDecode("", "");
    stringTable[13] = InteractTask.decryptCipher("", "");
    stringTable[14] = InteractTask.decryptDes("", "");
    stringTable[15] = InteractTask.decryptCipher("", "");
    stringTable[16] = InteractTask.decryptCipher("", "");
    stringTable[17] = InteractTask.decryptCipher("", "");
    stringTable[18] = InteractTask.xorDecode("", "");
  }
}
