/*
 * Brings the plugin's config up to version 3.1 in place, one step at a time. Each step runs only
 * when the local version equals its starting version. It then writes its keys, stamps
 * config-version, saves and reloads, and advances the local version so the next step runs in the
 * same call. A config without config-version counts as 1.0 and passes through all three steps.
 * After each reload the held config reference is fetched again, because reloadConfig replaces the
 * object that getConfig returns.
 */
package es.lanvalio.schat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class CheckConfig {
    private final SpanixChat plugin;
    private FileConfiguration conf;

    public CheckConfig(SpanixChat plugin)
    {
        this.plugin = plugin;
        conf = plugin.getConfig();
    }

    public void checkConfig()
    {
        double version;
        if (!conf.isSet("config-version")) {
            version = 1.0;
        } else {
            version = plugin.getConfig().getDouble("config-version");
        }


        // The steps are chained ifs, not else-ifs, so a file at 2 runs the second and third steps.
        // A file at 3.1, or at any value none of the steps matches, is left untouched.
        if (version == 1.0) {
            plugin.getLogger().warning("Migrando config a version 2...");
            // Clearing and then setting the path replaces any earlier default color with &f.
            conf.set("config.chat.color_predeterminado", null);
            conf.set("config.chat.color_predeterminado", "&f");
            conf.set("config-version", 2);
            plugin.saveConfig();
            plugin.reloadConfig();
            conf = plugin.getConfig();
            version = 2.0;
            plugin.getLogger().info("Configuracion migrada correctamente!");
        }


        if (version == 2.0) {
            plugin.getLogger().warning("Migrando config a version 3...");

            // Sustituye el caracter de color de seccion por '&' en todos los textos
            for (String key : conf.getKeys(true)) {
                // getKeys(true) yields every nested path, sections included, but only String
                // values are rewritten. For example, "§aHola" becomes "&aHola".
                Object value = conf.get(key);

                if (value instanceof String s && s.contains("§")) {

                    conf.set(key, s.replace('§', '&'));
                }
            }

            // The prefix is set to '&' to match the texts just converted and the '&'-coded
            // defaults written below.
            conf.set("config.color-prefix", "&");

            conf.set("config.discord.activar", false);
            conf.set("config.discord.webhook_url", "");
            conf.set("config.discord.colores", true);

            conf.set("config.chat.log", false);

            conf.set("mensajes.discord_jugador_entrar", "🚪%player% ha entrado al servidor.");
            conf.set("mensajes.discord_jugador_salir", "❌%player% ha salido del servidor");
            conf.set("mensajes.discord_jugador_morir", "☠️MUERTE: %mensajedemuerte%");

            List<String> palabrasPeligrosas = new ArrayList<>();
            palabrasPeligrosas.add("ejemplo1");
            palabrasPeligrosas.add("ejemplo2");
            palabrasPeligrosas.add("otroejemplomas");
            conf.set("config.chat.palabras-peligrosas", palabrasPeligrosas);


            List<String> palabrasProhibidas = new ArrayList<>();
            palabrasProhibidas.add("unapalabrota");
            palabrasProhibidas.add("otramas");
            palabrasProhibidas.add("unapalabramasporquesi");
            conf.set("config.chat.palabras-prohibidas", palabrasProhibidas);
            conf.set("mensajes.admin_alerta_palabra_peligrosa", "&e[ALERTA] El jugador &6%player% &e ha escrito &6%message%&e!");
            conf.set("mensajes.admin_alerta_palabra_prohibida", "&4[ALERTA] El jugador &c%player% &4 ha escrito &c%message%&4!");
            conf.set("config-version", 3);
            plugin.saveConfig();
            plugin.reloadConfig();
            conf = plugin.getConfig();
            // The check runs on the reloaded config and warns if the stored color prefix differs
            // from '&', because the defaults added here use '&' codes.
            if (!conf.getString("config.color-prefix", "&").equals("&")) {
                plugin.getLogger().warning("Mensajes pueden funcionar mal debido a que los mensajes genericos de la AutoConfig update no coinciden con el color-prefix " + conf.getString("config.color-prefix", "&") + ".\n" + "Por favor, revise su configuracion!");

            }
            version = 3.0;
            plugin.getLogger().info("Configuracion migrada correctamente!");
        }

        if (version == 3.0) {
            plugin.getLogger().warning("Migrando config a version 3.1...");

            // The old flat keys are read before they are removed, falling back to the step-three
            // defaults. Their values are then moved under the nested mensajes.discord section, so
            // messages the user edited survive the move.
            String jugadormorir = conf.getString("mensajes.discord_jugador_morir", "☠️MUERTE: %mensajedemuerte%");
            String jugadorentrar = conf.getString("mensajes.discord_jugador_entrar", "🚪%player% ha entrado al servidor.");
            String jugadorsalir = conf.getString("mensajes.discord_jugador_salir", "❌%player% ha salido del servidor.");

            conf.set("mensajes.discord_jugador_entrar", null);
            conf.set("mensajes.discord_jugador_salir", null);
            conf.set("mensajes.discord_jugador_morir", null);


            conf.set("mensajes.discord.jugador_entrar", jugadorentrar);
            conf.set("mensajes.discord.jugador_salir", jugadorsalir);
            conf.set("mensajes.discord.jugador_morir", jugadormorir);


            conf.set("mensajes.error.prefijos_args", "&cUso: /prefijos <+|-> <jugador> [prefijo] [expira] [fecha-de-caducidad]");
            conf.set("mensajes.error.prefijos_no_fecha", "&cDebes especificar una fecha si caduca. Ej: 2026-06-1");
            conf.set("mensajes.prefijos_exito", "&aPrefijo actualizado para %target%");


            conf.set("config.chat.prefijo_predeterminado", "&8USUARIO");
            conf.set("config.chat.prefijo_predeterminado_activado", true);

            conf.set("config.analiticas", true);

            conf.set("config.tab.tab-personalizado", true);
            conf.set("config.tab.color-nombre", "&9");



            // Stored as 3.1, which getDouble reads back as 3.1 on the next start, so no step
            // matches again.
            conf.set("config-version", 3.1);
            plugin.saveConfig();
            plugin.reloadConfig();
            conf = plugin.getConfig();
            if (!conf.getString("config.color-prefix", "&").equals("&")) {
                plugin.getLogger().warning("Mensajes pueden funcionar mal debido a que los mensajes genericos de la AutoConfig update no coinciden con el color-prefix " + conf.getString("config.color-prefix", "&") + ".\n" + "Por favor, revise su configuracion!");

            }
            version = 3.1;
            plugin.getLogger().info("Configuracion migrada correctamente!");
        }
    }


}
