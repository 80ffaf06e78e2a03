/*
 * Tracks one encounter's state from client events: a queue of ElementalAttack values built from
 * object spawns, the NPC with one of three IDs, a list of NPCs and a set of tile objects with
 * fixed IDs, and an active flag set by chat text. Handlers run through the event bus, and the
 * getters return the live collections, so callers see each change as events arrive. Spawned attack
 * objects are queued in arrival order, and a qualifying graphics object removes the oldest one. A
 * LOADING game state calls reset, which refills the object set from the scene and empties the
 * queue.
 */
package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

@Singleton
public class ActionTracker {
    @Getter
    private final Queue<ElementalAttack> actionQueue = new LinkedList<>();
    @Getter
    private final List<NPC> trackedNpcs = new ArrayList<>();
    @Getter
    private final Set<TileObject> tileObjects = new HashSet<>();
    /**
     * While an object with this ID is present, it is held in pendingObject.
     */
    public static final int objectIdTarget = 45468;
    private static final int trackedObjectId = 45455;
    // Chat texts matched in onChatMessage, decoded once at class load
    private static final String[] chatMessages;
    @Getter
    private NPC targetNpc;
    @Getter
    private boolean active;
    @Inject
    private Client client;
    /**
     * Tick of the latest attack added to the queue, used to ignore graphics that appear within one
     * tick of it.
     */
    private int lastSpawnTick;
    /**
     * Tick of the last graphics object that passed the debounce in onGraphicsObjectCreated.
     */
    private int lastTriggerTick;
    private GameObject pendingObject;

    static {
        // Each entry is produced by a different decoding routine; the two cipher-based ones print
        // the stack trace and yield null on any exception.
        chatMessages = new String[3];
        chatMessages[0] = decryptWithDigestKey("", "");
        chatMessages[1] = decryptXor("", "");
        chatMessages[2] = decryptDes("", "");
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        String message = event.getMessage();
        // The checks are exclusive and ordered, so a message that contains several of the texts
        // acts only on the first match.
        if (message.contains(chatMessages[0])) {
            active = true;
        } else if (message.contains(chatMessages[1])) {
            active = false;
        } else if (message.contains(chatMessages[2])) {
            actionQueue.clear();
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        GraphicsObject graphicsObject = event.getGraphicsObject();

        WorldPoint worldPoint = WorldPoint.fromLocal(client, graphicsObject.getLocation());
        int currentTick = client.getTickCount();

        // Only graphics IDs 2256 to 2259 continue; every other ID returns before any state
        // changes.
        switch (event.getGraphicsObject().getId()) {
            case 2259:
            case 2258:
            case 2257:
            case 2256:
                break;
            default:
                return;
        }

        // Debounce: with lastSpawnTick at 100 and currentTick at 101 the difference is 1, so it
        // returns; a graphic on the same tick as, or the tick after, a spawn or the previous
        // accepted graphic does not consume an entry, but one at tick 102 does.
        if (currentTick - lastTriggerTick <= 1 || currentTick - lastSpawnTick <= 1) {
            return;
        }

        lastTriggerTick = currentTick;

        // The guard is needed because Queue.remove throws NoSuchElementException on an empty
        // queue.
        if (!actionQueue.isEmpty()) {
            actionQueue.remove();
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        // An NPC with any of these three IDs replaces targetNpc and discards attacks queued before
        // it appeared.
        if (event.getNpc().getId() == 11790 || event.getNpc().getId() == 11791 || event.getNpc().getId() == 11792) {
            targetNpc = event.getNpc();
            actionQueue.clear();
        }

        // NPCs with ID 11708 are held while present, and onNpcDespawned removes that same
        // instance.
        if (event.getNpc().getId() == 11708) {
            trackedNpcs.add(event.getNpc());
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (event.getNpc().getId() == 11708) {
            trackedNpcs.remove(event.getNpc());
        }
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        GameObject gameObject = event.getGameObject();
        if (gameObject.getId() == trackedObjectId) {
            tileObjects.add(gameObject);
        }

        // A null result means the object is not an attack, and it is ignored here.
        ElementalAttack elementalAttack = ElementalAttack.fromObjectId(gameObject.getId());
        if (elementalAttack != null) {
            actionQueue.add(elementalAttack);
            // Stamped so that onGraphicsObjectCreated skips graphics within one tick of this
            // addition.
            lastSpawnTick = client.getTickCount();
        }

        // Only the latest such object is kept: a later spawn overwrites it, and the despawn of any
        // object with this ID clears it.
        if (gameObject.getId() == objectIdTarget) {
            pendingObject = gameObject;
        }
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned event) {
        GameObject gameObject = event.getGameObject();
        if (gameObject.getId() == trackedObjectId) {
            tileObjects.remove(gameObject);
        }

        if (gameObject.getId() == objectIdTarget) {
            pendingObject = null;
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        if (event.getGameState() == GameState.LOADING) {
            reset();
        }
    }

    public void reset() {
        tileObjects.clear();
        // Refills the set with what TileObjects.getAll finds for trackedObjectId in the current
        // scene; targetNpc, trackedNpcs, active and pendingObject are left as they are.
        tileObjects.addAll(TileObjects.getAll(trackedObjectId));
        actionQueue.clear();
    }

    /**
     * The key is the first 8 bytes of the digest of the UTF-8 key, because DES takes an 8-byte
     * key; data is Base64 ciphertext, and the plaintext is read as UTF-8.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes data to text, then XORs each char with the key char at the same index modulo
     * the key length; for example, data char 'A' (65) with key char ' ' (32) gives 'a' (97).
     */
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Works like decryptDes, but the whole digest is used as key bytes, with the algorithm named
     * in the SecretKeySpec and Cipher calls.
     */
    private static String decryptWithDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
