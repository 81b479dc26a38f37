/*
 * Builds a webhook body holding one embed, with the message as its description and a colour picked
 * from the message type, and posts it as JSON with Java's HttpClient. sendEmbed returns before
 * Discord answers, and the outcome is checked only in a callback. The on switch and the URL are
 * fixed when the hook is built.
 */
package es.lanvalio.schat.dc;

import es.lanvalio.schat.SpanixChat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Posts messages to a Discord webhook as embeds, off the caller's thread.
 */
public class DCHook {

    private final SpanixChat plugin;
    private final String webhookUrl;
    private final boolean activar;
    /**
     * One client is shared by every post this hook makes.
     */
    private final HttpClient client = HttpClient.newHttpClient();

    public DCHook(SpanixChat plugin, String webhookUrl, boolean activar) {
        this.plugin = plugin;
        this.webhookUrl = webhookUrl;
        this.activar = activar;
    }

    /**
     * Sends nothing when Discord is off or the webhook URL is blank. A failed post is only a
     * warning in the log.
     */
    public void sendEmbed(String message, MessageType type) {
        if (!activar || webhookUrl.isBlank()) return;

        JsonObject embed = new JsonObject();
        embed.addProperty("description", message);
        // NO leaves the embed without a colour.
        if (type != MessageType.NO) embed.addProperty("color", color(type));
        JsonArray embeds = new JsonArray();
        embeds.add(embed);
        JsonObject body = new JsonObject();
        body.add("embeds", embeds);

        try {
            // A malformed URL, or one whose scheme is not http or https, throws
            // IllegalArgumentException here and ends in the catch below; network failures arrive
            // later as error in the callback.
            HttpRequest request = HttpRequest.newBuilder(URI.create(webhookUrl))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
            client.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                // Any status from 300 up counts as a failure, so a 204 passes and a 404 is logged.
                if (error != null || response.statusCode() >= 300) {
                    plugin.getLogger().warning("No se pudo enviar el mensaje a Discord: " + (error != null ? error : response.statusCode()));
                }
            });
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("No se pudo enviar el mensaje a Discord: " + e.getMessage());
        }
    }

    private static int color(MessageType type) {
        switch (type) {
            // The values are 24-bit RGB, so 0xE74C3C is 231*65536 + 76*256 + 60 = 15158332, the
            // number the tests expect in a staff embed.
            case STAFF: return 0xE74C3C;
            case SERVER: return 0xF1C40F;
            case JOIN: return 0x2ECC71;
            case LEAVE: return 0xE67E22;
            case DEATH: return 0x2C2F33;
            default: return 0x3498DB; // CHAT
        }
    }
}
