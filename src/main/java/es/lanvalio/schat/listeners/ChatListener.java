package es.lanvalio.schat.listeners;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.dc.MessageType;
import es.lanvalio.schat.managers.ChatManager;
import es.lanvalio.schat.utils.MsgUtils;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

// Manejo de los mensajes de chat durante el juego.
public class ChatListener implements Listener {

    // Manager del chat personalizado y otras cosas.
    private final ChatManager chatManager;
    /**
     * Chat listener: blocks muted or silenced players, recolours messages, checks banned words,
     * forwards to Discord and adds the prefix.
     */
    private final SpanixChat plugin;
    // Config
    private FileConfiguration config;

    private char colorChar;
    private LegacyComponentSerializer legacy;
    private final PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();

    // Opciones de la config.yml
    private boolean chatColorido;
    private boolean discordColores;
    private boolean logEnabled;
    private String colorPredeterminado;
    private String msgSilenciado;
    private String msgPeligrosa;
    private String msgProhibida;


    private Set<String> palabrasPeligrosas;
    private Set<String> palabrasProhibidas;



    public ChatListener(ChatManager chatManager, SpanixChat plugin){
        this.chatManager = chatManager;
        this.plugin = plugin;
        recargar();
    }
    /**
     * Re-reads every config value; the constructor calls it, so the fields are set before any
     * event arrives.
     */
    public void recargar(){
        this.config = plugin.getConfig();
        this.colorChar = MsgUtils.getColorChar(config);
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
        this.chatColorido = config.getBoolean("config.chat.colorido", true);
        this.discordColores = config.getBoolean("config.discord.colores", true);
        this.logEnabled = config.getBoolean("config.chat.log", false);
        this.colorPredeterminado = config.getString("config.chat.color_predeterminado", colorChar + "f");
        // A default colour that does not start with the colour char would show as plain text, so
        // it falls back to white, e.g. "&f" when the char is '&'.
        if (!colorPredeterminado.startsWith(String.valueOf(colorChar))){
            this.colorPredeterminado = colorChar + "f";
        }
        this.msgSilenciado = config.getString("mensajes.error.silenciado", colorChar+"cEstás silenciado por %seconds% segundos.");
        this.msgPeligrosa = config.getString("mensajes.admin_alerta_palabra_peligrosa", colorChar+"e[ALERTA] El jugador "+colorChar+"6%player% "+colorChar+"e ha escrito "+colorChar+"6%message%"+colorChar+"e!");
        this.msgProhibida = config.getString("mensajes.admin_alerta_palabra_prohibida", colorChar+"4[ALERTA] El jugador "+colorChar+"c%player% "+colorChar+"4 ha escrito "+colorChar+"c%message%"+colorChar+"4!");

        // Word lists are lowercased and blank entries are dropped, so matching ignores case and an
        // empty entry can never match.
        this.palabrasPeligrosas = config.getStringList("config.chat.palabras-peligrosas").stream()
                .filter(s -> s != null && !s.isBlank())
                .map(s -> s.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());
        this.palabrasProhibidas = config.getStringList("config.chat.palabras-prohibidas").stream()
                .filter(s -> s != null && !s.isBlank())
                .map(s -> s.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

    }

    /**
     * HIGHEST runs after most other plugins, and ignoreCancelled skips messages that are already
     * blocked.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncChatEvent e) {
        Player player = e.getPlayer();

        // E => Evento chat.
        // Aqui comprueba si el {@link ChatManager} tiene chat desactivado y comprueba si el jugador tiene el permiso "spanixchat.admin". (Recuerda que los admins
        // seran excluidos por lo tanto si tienen el permiso no se cancelara el evento.)
        // - Cancela el mensaje.
        // - Avisa al jugador que el chat esta desactivado.
        if (chatManager.isChatMuted() && !(player.hasPermission("spanixchat.admin"))) {
            e.setCancelled(true);
            player.sendMessage(MsgUtils.msgOfConfig("mensajes.error.chat_muteado", colorChar+"cEl chat esta actualmente desactivado.", config));
            return;
        }

        // Aqui comprueba si el jugador esta silenciado.
        // Datos necesarios en {@link ChatManager}
        if (chatManager.isSilenced(player)) {
            e.setCancelled(true);
            // Var = Tiempo restante de silencio.
            long time = chatManager.getRemainingTime(player);
            player.sendMessage(legacy.deserialize(
                    msgSilenciado.replace("%seconds%", String.valueOf(time))));
            return;
        }
        // From here on the message is neither muted nor silenced.
        Component mensajeComponent = e.message();

        // Si "chatColorido" es true, el mensaje se pinta con el color predeterminado (por defecto blanco).
        if (chatColorido) {
            // Se serializa el componente a texto plano.
            String raw = plain.serialize(mensajeComponent); // "mensaje"
            // Se antepone el color: "mensaje" → "COLORmensaje"
            mensajeComponent = legacy.deserialize(colorPredeterminado + raw);
            // Mensaje (colorisado)
            e.message(mensajeComponent);

        }

        // Plain es el plainTextSerializer. Este hace que solo de string el mensaje. Por que aunque este colorisado el string es:
        // mensaje
        // y no: COLORmensaje
        // asi es mas facil procesar las malas palabras y con respecto a eso se notifica al admin u operador con el "spanixchat.alerta"
        // y al log en caso de que el modo log este activado con logEnabled
        String mensaje = plain.serialize(mensajeComponent);
        // Lowercased to match the lowercased word sets.
        String mensajeLower = mensaje.toLowerCase(Locale.ROOT);

        // Compara cada palabra del mensaje con las listas de palabras.
        String[] words = mensajeLower.split(" ");
        boolean palabraPeligrosa = false;
        boolean palabraProhibida = false;

        for(String word : words){
            if (palabrasPeligrosas.contains(word)){
                palabraPeligrosa = true;
                break; // Cuando palabra == peligrosa |break.
            }
        }
        // A dangerous word takes precedence, so the prohibited-word check runs only when none was
        // found.
        if (!palabraPeligrosa){
            for(String word : words){
                if (palabrasProhibidas.contains(word)){
                    palabraProhibida = true;
                    break; // Cuando palabra == prohibida |break.
                }
            }
        }

        // Dangerous words alert staff but the message is not cancelled; it still goes out, with no
        // prefix, no Discord copy and no counter increment.
        if (palabraPeligrosa){
            Component alerta = legacy.deserialize(
                    msgPeligrosa.replace("%player%", player.getName()).replace("%message%", mensaje));

            for (Player pl : Bukkit.getOnlinePlayers()) {
                if (pl.hasPermission("spanixchat.alerta")) {
                    pl.sendMessage(alerta);
                }
            }
            if(logEnabled){
                plugin.getCustomLogger().log(Component.text("ALERTA", NamedTextColor.YELLOW), Component.text("¡El jugador "+player.getName()+" ha dicho la palabra peligrosa: ").append(mensajeComponent).append(Component.text("!"))
                .color(NamedTextColor.GOLD));
            }
            return; // SALIDA RAPIDA Asi no sigue el codigo.
        }

        // Prohibited words alert staff and cancel the message.
        if (palabraProhibida){
            Component alerta = legacy.deserialize(
                    msgProhibida.replace("%player%", player.getName()).replace("%message%", mensaje));

            for (Player pl : Bukkit.getOnlinePlayers()) {
                if (pl.hasPermission("spanixchat.alerta")) {
                    pl.sendMessage(alerta);
                }
            }
            if(logEnabled){
                plugin.getCustomLogger().log(Component.text("ALERTA", NamedTextColor.YELLOW), Component.text("¡El jugador "+player.getName()+" ha dicho la palabra prohibida: ").append(mensajeComponent).append(Component.text("!"))
                .color(NamedTextColor.RED));
            }
            // A cancelled message is never sent to Discord and is not counted.
            e.setCancelled(true); // Cancela el mensaje.
            return; // SALIDA RAPIDA asi no sigue el codigo.
        }

        // Quita todos los codigos de color del mensaje.
        String mensajeSinColor = mensaje.replaceAll("§[0-9a-fk-or]", "");

        MessageType type;

        // Admins are tagged STAFF so the hook can style them differently; NO is used when Discord
        // colours are off.
        if (discordColores){
            if (player.hasPermission("spanixchat.admin")) type = MessageType.STAFF;
            else type = MessageType.CHAT;
        }else type = MessageType.NO;

        plugin.getDCHook().sendEmbed(player.getName()+": "+mensajeSinColor, type);

        if (logEnabled){
            plugin.getCustomLogger().log(Component.text("MENSAJE", NamedTextColor.GRAY), Component.text(player.getName()+" ").append(mensajeComponent).color(NamedTextColor.DARK_GRAY));

        }
        // The sent-message counter read by the mensajesenviados placeholder.
        plugin.getManagerDatos().otroMensajeMas();
        String rawPrefix = plugin.getManagerPrefijos().getPrefix(player.getUniqueId());
        // The prefix is null for a player without one when the default prefix is disabled.
        Component prefijo = legacy.deserialize(rawPrefix == null ? "" : rawPrefix);

        // Final layout is prefix, then "> ", then the message.
        e.message(prefijo.append(Component.text("> ")).append(mensajeComponent));

    }
}
