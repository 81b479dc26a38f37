/*
 * Checks the edge cases the features rest on: config migration from the oldest version and leaving
 * a current file untouched, silence timing, word-filter precedence, the Discord switches, prefix
 * dates and removal, command refusals and the colour-prefix check. Some tests drive the server
 * through console lines; others call ChatManager, ManagerPrefijos or MsgUtils directly, without
 * starting a server.
 */
package es.lanvalio.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.lanvalio.schat.managers.ChatManager;
import es.lanvalio.schat.managers.ManagerPrefijos;
import es.lanvalio.schat.utils.MsgUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the features rest on. */
class RulesTest extends ServerTest {

    @Test
    void version1ConfigGoesThroughEveryStepAndA31ConfigIsLeftAlone() throws Exception {
        Path path = file("plugins/SpanixChat/config.yml").toPath();
        Files.createDirectories(path.getParent());
        // The file has no config-version, and its own colorido value must survive every migration
        // step.
        Files.writeString(path, "config:\n  chat:\n    colorido: false\n");
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(path.toFile());
        assertEquals(3.1, config.getDouble("config-version"));
        assertFalse(config.getBoolean("config.chat.colorido", true));
        assertEquals("&f", config.getString("config.chat.color_predeterminado"));
        assertEquals(List.of("ejemplo1", "ejemplo2", "otroejemplomas"), config.getStringList("config.chat.palabras-peligrosas"));
        assertEquals("☠️MUERTE: %mensajedemuerte%", config.getString("mensajes.discord.jugador_morir"));
        // The old flat key is moved under mensajes.discord and must not remain.
        assertFalse(config.isSet("mensajes.discord_jugador_morir"));
        assertTrue(config.getBoolean("config.analiticas"));
        String migrated = Files.readString(path);
        // Restarting on a migrated file must leave its text exactly the same.
        stop();
        start();
        assertEquals(migrated, Files.readString(path));
    }

    @Test
    void silenceExpiresAndReportsSecondsLeft() {
        ChatManager chatManager = new ChatManager();
        // Bob is built directly as a non-op; ChatManager needs no running server.
        Player bob = new Player("Bob", false);
        chatManager.silence(bob, 30);
        assertTrue(chatManager.isSilenced(bob));
        assertTrue(chatManager.getRemainingTime(bob) >= 29);
        // A negative duration must leave Bob free, with 0 seconds left rather than a negative
        // count.
        chatManager.silence(bob, -1);
        assertFalse(chatManager.isSilenced(bob));
        assertEquals(0, chatManager.getRemainingTime(bob));
    }

    @Test
    void dangerousWordWinsOverProhibitedInAnyCase() {
        start();
        // UNAPALABROTA is prohibited and Ejemplo1 is dangerous, both matched in any case; the
        // dangerous alert wins and the message is still sent.
        String out = run("join Admin op", "join Bob", "chat Bob UNAPALABROTA Ejemplo1");
        assertTrue(out.contains("[to Admin] &e[ALERTA]"));
        assertFalse(out.contains("&4[ALERTA]"));
        assertTrue(out.contains("<Bob>"));
    }

    @Test
    void discordSendsNoColourWithColoresOffAndNothingWithActivarOff() throws Exception {
        List<String> posts = new CopyOnWriteArrayList<>();
        String url = discord(posts);
        // With colores off, each embed must carry no color field.
        config("config.discord.activar", true, "config.discord.webhook_url", url, "config.discord.colores", false);
        start();
        run("join Bob", "chat Bob hola");
        // The two posts are Bob's join and his chat.
        await(() -> posts.size() == 2);
        assertTrue(posts.contains("{\"embeds\":[{\"description\":\"Bob: hola\"}]}"), posts.toString());
        stop();
        // config() rebuilds from the defaults with only the URL set, so activar goes back to its
        // default, which must send nothing.
        config("config.discord.webhook_url", url);
        start();
        run("join Bob", "chat Bob hola", "die Bob Bob cayo", "quit Bob");
        // Posting is asynchronous, so a fixed wait gives any stray post time to arrive before the
        // count is checked.
        Thread.sleep(500);
        assertEquals(2, posts.size());
    }

    @Test
    void prefixExpiryAndRemoval() throws Exception {
        start();
        ManagerPrefijos prefijos = plugin().getManagerPrefijos();
        UUID id = UUID.randomUUID();
        // An expiring prefix dated in the past counts as expired.
        prefijos.setPrefix(id, "&cVIP", true, "2000-01-01");
        assertTrue(prefijos.hasExpired(id));
        // Today's date is not yet expired, so expiry begins after the given day.
        prefijos.setPrefix(id, "&cVIP", true, LocalDate.now().toString());
        assertFalse(prefijos.hasExpired(id));
        // A date that cannot be parsed is logged and counts as not expired.
        prefijos.setPrefix(id, "&cVIP", true, "mañana");
        assertFalse(prefijos.hasExpired(id));
        assertTrue(output().contains("Fecha inválida para el prefijo de " + id + ": mañana"));
        prefijos.delPrefix(id);
        // After removal, the default prefix is returned while it is enabled.
        assertEquals("&8USUARIO", prefijos.getPrefix(id));
        assertFalse(prefijos.hasExpired(id));
        // With the default prefix off, a removed player has no prefix and no entry under players
        // in the file.
        config("config.chat.prefijo_predeterminado_activado", false);
        run("spanixchat reload");
        prefijos.delPrefix(id);
        assertNull(prefijos.getPrefix(id));
        assertFalse(prefijos.getPrefixFile().isSet("players." + id));
    }

    @Test
    void commandsRefuseWhatTheyCheck() {
        start();
        run("join Admin op", "join Bob");
        assertTrue(run("cmd Bob silence Admin").contains("[to Bob] &cNo tienes permisos."));
        assertTrue(run("cmd Bob mutechat").contains("[to Bob] &cNo tienes permisos."));
        assertTrue(run("cmd Bob clearchat global").contains("[to Bob] &cNo tienes permisos."));
        assertTrue(run("cmd Admin silence").contains("[to Admin] &cUso: /silence <jugador> [segundos]"));
        assertTrue(run("cmd Admin unsilence Nadie").contains("[to Admin] &cJugador no encontrado."));
        // A duration that is not a number is refused; with none, the default of 300 seconds
        // applies.
        assertTrue(run("cmd Admin silence Bob diez").contains("[to Admin] &cNúmero invalido."));
        assertTrue(run("cmd Admin silence Bob").contains("[to Bob] &cHas sido silenciado por 300 segundos."));
        assertTrue(run("unmutechat").contains("[to consola] &cEl chat no esta muteado."));
        assertTrue(run("clearchat").contains("[to consola] &cSolo los jugadores pueden ejecutar este comando."));
        // expira true requires a date argument.
        assertTrue(run("prefijos + Bob &cVIP true").contains("[to consola] &cDebes especificar una fecha si caduca."));
        assertTrue(run("prefijos * Bob").contains("[to consola] &cUso: /prefijos <+|-> <jugador>"));
        assertTrue(run("prefijos + Nadie &cVIP false").contains("[to consola] &cJugador no encontrado."));
    }

    @Test
    void colorPrefixMustBeOneCharacter() {
        YamlConfiguration config = new YamlConfiguration();
        // Two characters, so getColorChar must throw.
        config.set("config.color-prefix", "&&");
        assertThrows(IllegalArgumentException.class, () -> MsgUtils.getColorChar(config));
    }
}
