/*
 * Builds a small map of the loot, the level and, unless anonymized, the player's name. It then
 * posts the map's text to the configured webhook and does not wait for the reply.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collection;

import javax.inject.Inject;

import net.runelite.client.game.ItemStack;
import net.unethicalite.api.entities.Players;

/**
 * Posts a raid's loot as one JSON message to the webhook address of the plugin's settings. With no
 * address set, nothing is sent.
 */
public class DiscordNotifier {

    // Injected statically by the plugin's module
    @Inject
    private static TOAConfig config;

    // The unique item may be null: every loot event comes through here.
    public static void sendLootNotification(ItemStack unique, Collection<ItemStack> items, String level, boolean anonymize) {
        String webhook = config.webhook();
        // An empty address stops the call before any payload is built.
        if (webhook.isEmpty()) {
            return;
        }
        SettingsMap payload = new SettingsMap();
        // The unique goes in as its item id, or as null when there was none.
        payload.put("unique", unique == null ? null : unique.getId());
        // Only item ids are sent; the stacks' quantities are left out.
        payload.put("items", items.stream().mapToInt(ItemStack::getId).toArray());
        payload.put("level", level);
        if (!anonymize) {
            payload.put("player", Players.getLocal().getName());
        }
        // The body is the map's text form, sent with a JSON content type; the response is
        // discarded and nothing waits on or checks the result.
        HttpRequest request = HttpRequest.newBuilder(URI.create(webhook))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(payload.toString()))
            .build();
        // Sent asynchronously, off the client thread
        HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.discarding());
    }
}
