package toa.tasks;

import gg.normetro.client.util.Log;

import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.api.entities.Players;

/**
 * Reports a raid's loot. No webhook is configured anywhere, so the payload is written to the log.
 */
public class DiscordNotifier {

    // The unique item may be null: every loot event comes through here.
    public static void sendLootNotification(ItemStack unique, Collection<ItemStack> items, String level, boolean anonymize) {
        SettingsMap payload = new SettingsMap();
        payload.put("unique", unique == null ? null : unique.getId());
        payload.put("items", items.stream().mapToInt(ItemStack::getId).toArray());
        payload.put("level", level);
        if (!anonymize) {
            payload.put("player", Players.getLocal().getName());
        }
        Log.info(payload.toString());
    }
}
