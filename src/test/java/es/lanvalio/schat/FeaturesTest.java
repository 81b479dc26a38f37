/*
 * Starts the plugin on the test server and drives it through ServerTest's console lines, checking
 * what an admin would see: files in the plugin folder, the text each player and the console get,
 * bodies posted to a local webhook, tab-list names and completions. Each test has its own
 * temporary server folder. config() only takes effect if it is called before start() or a reload,
 * and run() returns only what its own lines printed.
 */
package es.lanvalio.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.lanvalio.schat.utils.Utils;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** One test a feature, run as a server admin runs it. */
class FeaturesTest extends ServerTest {

    @Test
    void startWritesDefaultsAndStopSavesPrefixes() throws Exception {
        file("plugins/SpanixChat").mkdirs();
        // A log left from an earlier run, which start must delete, as the third assertion checks.
        Files.writeString(file("plugins/SpanixChat/registro.log").toPath(), "viejo");
        start();
        assertTrue(output().contains("SpanixChat iniciado en"));
        assertTrue(file("plugins/SpanixChat/config.yml").exists());
        assertFalse(file("plugins/SpanixChat/registro.log").exists());
        // From the console no permission is needed; false means the prefix does not expire.
        run("join Bob", "prefijos + Bob &cVIP false");
        // Disabling the plugin is when prefijos.yml is expected to hold the new prefix.
        stop();
        assertTrue(Files.readString(file("plugins/SpanixChat/prefijos.yml").toPath()).contains("&cVIP"));
    }

    @Test
    void version2ConfigIsMigratedAndItsProhibitedWordsFilter() throws Exception {
        file("plugins/SpanixChat").mkdirs();
        // A version 2 file with a § colour code; migration must turn it into &, raise the version
        // to 3.1 and add the default prohibited words.
        Files.writeString(file("plugins/SpanixChat/config.yml").toPath(), "config-version: 2\nconfig:\n  chat:\n    color_predeterminado: §a\n");
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("plugins/SpanixChat/config.yml"));
        assertEquals(3.1, config.getDouble("config-version"));
        assertEquals("&a", config.getString("config.chat.color_predeterminado"));
        assertEquals(List.of("unapalabrota", "otramas", "unapalabramasporquesi"), config.getStringList("config.chat.palabras-prohibidas"));
        // otramas is a prohibited default, so Bob's message is cancelled and only the op Admin
        // gets the &4 alert.
        String out = run("join Admin op", "join Bob", "chat Bob otramas");
        assertTrue(out.contains("[to Admin] &4[ALERTA] El jugador &cBob &4 ha escrito &cotramas&4!"));
        assertFalse(out.contains("<Bob>"));
    }

    @Test
    void chatHasColourPrefixAndIsCounted() {
        start();
        // Expected form: the server's <name> tag, the default prefix &8USUARIO, a "> " separator,
        // then the default colour &f before the text.
        assertTrue(run("join Bob", "chat Bob hola").contains("[to Bob] <Bob> &8USUARIO> &fhola"));
        assertEquals(1, plugin().getManagerDatos().getMensajesEnviados());
    }

    @Test
    void dangerousWordAlertsAndProhibitedWordCancels() {
        start();
        run("join Admin op", "join Bob");
        // ejemplo1 is a dangerous default: the message still goes out, but only the op gets the &e
        // alert, not the sender.
        String dangerous = run("chat Bob esto es ejemplo1");
        assertTrue(dangerous.contains("[to Admin] &e[ALERTA] El jugador &6Bob &e ha escrito &6esto es ejemplo1&e!"));
        assertFalse(dangerous.contains("[to Bob] &e[ALERTA]"));
        assertTrue(dangerous.contains("[to Bob] <Bob> &festo es ejemplo1"));
        String prohibited = run("chat Bob unapalabrota");
        assertTrue(prohibited.contains("[to Admin] &4[ALERTA]"));
        assertFalse(prohibited.contains("<Bob>"));
    }

    @Test
    void chatIsLoggedWhenLogIsOn() throws Exception {
        // Logging is switched on before start so that registro.log gets written.
        config("config.chat.log", true);
        start();
        run("join Bob", "chat Bob hola", "chat Bob ejemplo1");
        String log = Files.readString(file("plugins/SpanixChat/registro.log").toPath());
        assertTrue(log.contains("[MENSAJE] Bob hola"));
        assertTrue(log.contains("[ALERTA] ¡El jugador Bob ha dicho la palabra peligrosa: ejemplo1!"));
    }

    @Test
    void chatJoinLeaveAndDeathArePostedToDiscord() throws Exception {
        List<String> posts = new CopyOnWriteArrayList<>();
        config("config.discord.activar", true, "config.discord.webhook_url", discord(posts));
        start();
        run("join Admin op", "join Bob", "chat Bob hola", "chat Admin atentos", "die Bob Bob cayo al vacio", "quit Bob");
        // Six posts are awaited (two joins, two chats, a death and a quit). Posting is
        // asynchronous, so await polls for up to five seconds and containsAll ignores order.
        // Admin, joined as op, gets the staff colour 15158332.
        await(() -> posts.size() == 6);
        assertTrue(posts.containsAll(List.of(
                "{\"embeds\":[{\"description\":\"Bob: hola\",\"color\":3447003}]}",
                "{\"embeds\":[{\"description\":\"Admin: atentos\",\"color\":15158332}]}",
                "{\"embeds\":[{\"description\":\"Bob ha entrado al servidor.\",\"color\":3066993}]}",
                "{\"embeds\":[{\"description\":\"Bob ha salido del servidor\",\"color\":15105570}]}",
                "{\"embeds\":[{\"description\":\"☠️MUERTE: Bob cayo al vacio\",\"color\":2895667}]}")), posts.toString());
    }

    @Test
    void silencedPlayerIsBlockedUntilUnsilenced() {
        start();
        run("join Admin op", "join Bob", "cmd Admin silence Bob 30");
        String blocked = run("chat Bob hola");
        // Either 29 or 30 is accepted, because time can pass between the silence and the reply.
        assertTrue(blocked.matches("(?s).*\\[to Bob\\] &cEstás silenciado por (29|30) segundos\\..*"), blocked);
        assertFalse(blocked.contains("<Bob>"));
        run("cmd Admin unsilence Bob");
        assertTrue(run("chat Bob hola").contains("<Bob>"));
    }

    @Test
    void mutedChatBlocksAllButAdmins() {
        start();
        // mutechat runs from the console; the op Admin can still chat while it is on.
        run("join Admin op", "join Bob", "mutechat");
        String blocked = run("chat Bob hola");
        assertTrue(blocked.contains("[to Bob] &cEl chat esta actualmente desactivado."));
        assertFalse(blocked.contains("<Bob>"));
        assertTrue(run("chat Admin hola").contains("<Admin>"));
        run("unmutechat");
        assertTrue(run("chat Bob hola").contains("<Bob>"));
    }

    @Test
    void clearchatClearsOwnOrEveryChat() {
        start();
        run("join Admin op", "join Bob");
        String own = run("cmd Bob clearchat");
        // Clearing one's own chat sends 100 blank lines and the confirmation to that player only.
        assertEquals(100, own.lines().filter("[to Bob] "::equals).count());
        assertTrue(own.contains("[to Bob] &aHas limpiado tu chat."));
        assertFalse(own.contains("[to Admin]"));
        assertTrue(run("cmd Admin clearchat global").contains("[to Bob] &6El chat ha sido limpiado por el staff."));
    }

    @Test
    void spanixchatShowsHelpAndReloads() throws Exception {
        start();
        // With no argument the command prints its help to the sender, here the console.
        assertTrue(run("spanixchat").contains("[to consola] &b/spanixchat [reload] (Comando principal)"));
        // The new default colour is written before the reload, so the next chat shows &a instead
        // of &f.
        config("config.chat.color_predeterminado", "&a");
        assertTrue(run("spanixchat reload").contains("recargado en"));
        assertTrue(run("join Bob", "chat Bob hola").contains("<Bob> &8USUARIO> &ahola"));
    }

    @Test
    void prefixesAreGivenKeptExpiredAndRemoved() throws Exception {
        start();
        run("join Bob", "prefijos + Bob &cVIP false");
        // The restart checks that the prefix survives through prefijos.yml.
        stop();
        start();
        assertTrue(run("join Bob", "chat Bob hola").contains("<Bob> &cVIP> "));
        // A past expiry date still shows the prefix until Bob rejoins, and after the rejoin he is
        // back to the default prefix.
        run("prefijos + Bob &6ORO true 2000-01-01");
        assertTrue(run("chat Bob hola").contains("<Bob> &6ORO> "));
        run("quit Bob", "join Bob");
        assertTrue(run("chat Bob hola").contains("<Bob> &8USUARIO> "));
        // The tab-list name is set 20 ticks after joining, so it is awaited and not read at once.
        await("[tab Bob] &8USUARIO &9Bob");
        run("prefijos + Bob &cVIP false", "prefijos - Bob");
        assertTrue(run("chat Bob hola").contains("<Bob> &8USUARIO> "));
        // From a player without permission, the same command is refused.
        assertTrue(run("cmd Bob prefijos + Bob &cVIP false").contains("[to Bob] &cNo tienes permisos."));
        // With the default prefix off, a player without a prefix shows nothing before the "> "
        // separator.
        config("config.chat.prefijo_predeterminado_activado", false);
        run("spanixchat reload");
        assertTrue(run("join Carl", "chat Carl hola").contains("<Carl> > "));
        assertTrue(run("prefijos - Bob", "chat Bob hola").contains("<Bob> > "));
    }

    @Test
    void tabListNameIsSetOnJoinAndByTheUpdater() throws Exception {
        start();
        run("join Bob", "prefijos + Bob &cVIP false");
        // The updater's first run, 20 ticks after the start, reads the prefix given after joining.
        await("[tab Bob] &cVIP &9Bob");
        // The join's own update, 20 ticks after joining, has the prefix of that moment.
        await("[tab Bob] &8USUARIO &9Bob");
    }

    @Test
    void commandsCompleteTheirArguments() {
        start();
        run("join Admin op", "join Bob");
        assertEquals("[completions] Bob\n", run("tab Admin silence b"));
        assertEquals("[completions] Admin\n", run("tab Admin unsilence A"));
        // The trailing space gives an empty last argument, which every option matches.
        assertEquals("[completions] global\n", run("tab Admin clearchat "));
        assertEquals("[completions] reload\n", run("tab Admin spanixchat "));
        assertEquals("[completions] + -\n", run("tab Admin prefijos "));
        assertEquals("[completions] Bob\n", run("tab Admin prefijos + B"));
        // The fourth argument of + offers true and false for expira; after - nothing is offered,
        // so the line is empty.
        assertEquals("[completions] true false\n", run("tab Admin prefijos + Bob &c "));
        assertEquals("[completions] \n", run("tab Admin prefijos - Bob "));
    }

    @Test
    void placeholdersAreResolved() {
        start();
        run("join Bob", "chat Bob hola", "mutechat");
        // papi parse asks the spanixchat expansion for each %spanixchat_...% parameter, with Bob
        // as the player.
        String out = run("papi parse Bob %spanixchat_prefijo%|%spanixchat_estoymuteado%|%spanixchat_chatmuteado%|%spanixchat_mensajesenviados%");
        // Bob has only the default prefix, is not silenced, chat is muted, and his one message was
        // counted.
        assertEquals("[to consola] &8USUARIO|false|true|1\n", out);
    }

    @Test
    void metricsStartOnlyWithAnaliticas() throws Exception {
        // With analiticas off no bStats folder may appear; turning it on and restarting creates
        // bStats' config.yml.
        config("config.analiticas", false);
        start();
        assertFalse(file("plugins/bStats").exists());
        stop();
        config("config.analiticas", true);
        start();
        assertTrue(file("plugins/bStats/config.yml").exists());
    }

    @Test
    void spanishColourNamesBecomeChatColors() {
        assertEquals(ChatColor.DARK_GREEN, Utils.parseSpanishColor("Verde Oscuro"));
        assertEquals(ChatColor.AQUA, Utils.parseSpanishColor("cian"));
        // Matching ignores case but not spacing, so a double space falls back to WHITE, as null
        // does.
        assertEquals(ChatColor.WHITE, Utils.parseSpanishColor("verde  oscuro"));
        assertEquals(ChatColor.WHITE, Utils.parseSpanishColor(null));
    }
}
