/*
 * Serves as the plugin's entry point. On enable it writes the default config if absent and
 * migrates it. It then builds the managers, the Discord hook, listeners, commands, the tab-list
 * updater, optional bStats metrics and the PlaceholderAPI hook. The migration must come first,
 * since the Discord hook and listener setup read keys it adds. Other classes reach the shared
 * managers through the getters at the end. recargar re-reads the config and passes the reload on
 * to the parts that cache settings, and onDisable saves prefixes and unregisters handlers.
 */
package es.lanvalio.schat;

import es.lanvalio.schat.bstats.Metrics;
import es.lanvalio.schat.commands.ClearChatCmd;
import es.lanvalio.schat.commands.MuteChatCmd;
import es.lanvalio.schat.commands.PrefijosCmd;
import es.lanvalio.schat.commands.SilenceCmd;
import es.lanvalio.schat.commands.SpanixChatCmd;
import es.lanvalio.schat.commands.UnmuteChatCmd;
import es.lanvalio.schat.commands.UnsilenceCmd;
import es.lanvalio.schat.completers.ClearChatCompleter;
import es.lanvalio.schat.completers.PrefijosCompleter;
import es.lanvalio.schat.completers.SilenceCompleter;
import es.lanvalio.schat.completers.SpanixChatCmdCompleter;
import es.lanvalio.schat.completers.UnsilenceCompleter;
import es.lanvalio.schat.dc.DCHook;
import es.lanvalio.schat.hooks.PAPIHook;
import es.lanvalio.schat.listeners.ChatListener;
import es.lanvalio.schat.listeners.DeathListener;
import es.lanvalio.schat.listeners.JoinListener;
import es.lanvalio.schat.listeners.LeaveListener;
import es.lanvalio.schat.managers.ChatManager;
import es.lanvalio.schat.managers.ManagerDatos;
import es.lanvalio.schat.managers.ManagerPrefijos;
import es.lanvalio.schat.utils.MsgUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class SpanixChat extends JavaPlugin {
    /**
     * Identifier passed to the bStats Metrics instance below.
     */
    private final int PLUGIN_ID = 30670;

    private ChatManager chatManager;
    private DCHook dcHook;
    private CheckConfig checkConfig;
    private CustomLogger logger;
    private ChatListener chatListener;
    private ManagerDatos managerDatos;
    private ManagerPrefijos managerPrefijos;

    private SilenceCmd silenceCmd;
    private UnsilenceCmd unsilenceCmd;
    private MuteChatCmd muteChatCmd;
    private UnmuteChatCmd unmuteChatCmd;
    private ClearChatCmd clearChatCmd;
    private SpanixChatCmd spanixChatCmd;
    private PrefijosCmd prefijosCmd;

    private JoinListener joinListener;
    private DeathListener deathListener;

    private PAPIHook papiHook;

    @Override
    public void onEnable() {
        getLogger().info("Iniciando SpanixChat v" + getPluginMeta().getVersion() + "...");
        long inicio = System.currentTimeMillis();
        // This writes the bundled config only when no file exists, so the migration sees either
        // the user's file or the shipped one.
        saveDefaultConfig();

        checkConfig = new CheckConfig(this);
        checkConfig.checkConfig();

        initManagers();
        dcHook = new DCHook(this, getConfig().getString("config.discord.webhook_url", ""), getConfig().getBoolean("config.discord.activar", false));
        // Prefixes are saved off the main thread every five minutes, with the first run five
        // minutes after enable. onDisable saves once more at shutdown.
        Bukkit.getAsyncScheduler().runAtFixedRate(this, task -> managerPrefijos.save(), 5, 5, TimeUnit.MINUTES);
        registerListeners();
        registerCommands();
        startTabUpdater();


        // The log file is deleted on each enable, so registro.log holds only entries written
        // during the current run.
        File registro = new File(getDataFolder(), "registro.log");
        if (registro.exists()) {
            registro.delete();
        }

        // Metrics run only when config.analiticas is on.
        if (getConfig().getBoolean("config.analiticas", true)) {
            Metrics metrics = new Metrics(this, PLUGIN_ID);
            // The supplier reads the config each time data is submitted, so a reload that changes
            // the Discord setting shows in the chart.
            metrics.addCustomChart(new Metrics.SimplePie("discord_activado", () -> {
                return getConfig().getBoolean("config.discord.activar", false) ? "Si" : "No";
            }));
            metrics.addCustomChart(new Metrics.SingleLineChart("mensajes_enviados_enruntime", () -> {
                return managerDatos.getMensajesEnviados();
            }));
        }

        getLogger().info("Iniciando deteccion y activacion de hooks...");
        initHooks();

        long fin = System.currentTimeMillis();
        getLogger().info("SpanixChat iniciado en " + (fin - inicio) + "ms!");
    }

    private void initManagers() {
        this.chatManager = new ChatManager();
        this.logger = new CustomLogger(this);
        this.managerDatos = new ManagerDatos();
        managerPrefijos = new ManagerPrefijos(this);
    }

    private void registerListeners() {
        // Clearing this plugin's handlers first keeps a repeated call from registering each
        // listener twice.
        HandlerList.unregisterAll(this);

        chatListener = new ChatListener(chatManager, this);
        getServer().getPluginManager().registerEvents(chatListener, this);

        this.joinListener = new JoinListener(this);
        getServer().getPluginManager().registerEvents(joinListener, this);
        // The leave and death listeners are registered only if Discord is on at enable. recargar
        // neither adds nor removes them, and deathListener stays null otherwise, which recargar
        // checks.
        if (getConfig().getBoolean("config.discord.activar", false)) {
            getServer().getPluginManager().registerEvents(new LeaveListener(this), this);
            this.deathListener = new DeathListener(this);
            getServer().getPluginManager().registerEvents(deathListener, this);
        }
    }

    private void registerCommands() {
        // getCommand returns null when the command is not declared in plugin.yml. In that case the
        // executor is never set and its field stays null.
        if (getCommand("silence") != null) {
            silenceCmd = new SilenceCmd(this);
            getCommand("silence").setExecutor(silenceCmd);
            getCommand("silence").setTabCompleter(new SilenceCompleter());
        }

        if (getCommand("unsilence") != null) {
            unsilenceCmd = new UnsilenceCmd(this);
            getCommand("unsilence").setExecutor(unsilenceCmd);
            getCommand("unsilence").setTabCompleter(new UnsilenceCompleter());
        }

        if (getCommand("mutechat") != null) {
            muteChatCmd = new MuteChatCmd(this);
            getCommand("mutechat").setExecutor(muteChatCmd);
        }

        if (getCommand("unmutechat") != null) {
            unmuteChatCmd = new UnmuteChatCmd(this);
            getCommand("unmutechat").setExecutor(unmuteChatCmd);
        }

        if (getCommand("clearchat") != null) {
            clearChatCmd = new ClearChatCmd(this);
            getCommand("clearchat").setExecutor(clearChatCmd);
            getCommand("clearchat").setTabCompleter(new ClearChatCompleter());
        }

        if (getCommand("spanixchat") != null) {
            spanixChatCmd = new SpanixChatCmd(this);
            getCommand("spanixchat").setExecutor(spanixChatCmd);
            getCommand("spanixchat").setTabCompleter(new SpanixChatCmdCompleter());
        }
        if (getCommand("prefijos") != null) {
            prefijosCmd = new PrefijosCmd(this);
            getCommand("prefijos").setExecutor(prefijosCmd);
            getCommand("prefijos").setTabCompleter(new PrefijosCompleter());
        }
    }

    private void startTabUpdater() {
        // The check runs once at enable, so turning the custom tab list on or off takes a restart.
        if (!getConfig().getBoolean("config.tab.tab-personalizado", true)) {
            return;
        }
        // The color character is read once and captured by the task. The prefix and name-color
        // values inside the task are read again on every run.
        char colorChar = MsgUtils.getColorChar(getConfig());
        // Runs on the main thread 20 ticks after enable, then every 400 ticks, which is 20 seconds
        // at 20 TPS.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                String prefix = managerPrefijos.getPrefix(p.getUniqueId());
                // A null prefix means no stored prefix for this player. The configured default is
                // used if enabled, otherwise an empty string.
                if (prefix == null) {
                    if (getConfig().getBoolean("config.chat.prefijo_predeterminado_activado", true)) {
                        prefix = getConfig().getString("config.chat.prefijo_predeterminado", "&8USUARIO");
                    } else {
                        prefix = "";
                    }
                }

                // For example, prefix "&8USUARIO", name color "&9" and player Steve give
                // "&8USUARIO &9Steve", parsed with the configured color character. An empty prefix
                // leaves a leading space.
                p.playerListName(LegacyComponentSerializer.legacy(colorChar)
                        .deserialize(prefix + " " + getConfig().getString("config.tab.color-nombre", colorChar + "9") + p.getName()));
            }
        }, 20L, 400L);
    }

    private void initHooks() {
        // The hook is registered only when PlaceholderAPI is loaded. Otherwise papiHook stays
        // null, which recargar checks.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            this.papiHook = new PAPIHook(this);
            papiHook.register();
            getLogger().info(" - PlaceholderAPI✅");
        } else {
            getLogger().info(" - PlaceholderAPI❌");
        }
    }

    /**
     * reloadConfig comes first so that each component's recargar reads the new values.
     */
    public void recargar() {
        reloadConfig();
        managerPrefijos.recargar();

        silenceCmd.recargar();
        unsilenceCmd.recargar();

        joinListener.recargar();
        if (deathListener != null) deathListener.recargar();
        chatListener.recargar();

        if (papiHook != null) papiHook.recargar();
    }

    @Override
    public void onDisable() {
        getLogger().info("SpanixChat se esta desactivando...");
        // This final save catches changes made since the last five-minute async save.
        managerPrefijos.save();

        HandlerList.unregisterAll(this);
        getLogger().info("SpanixChat DESACTIVADO!");
    }

    public ChatManager getChatManager() {return chatManager;}
    public DCHook getDCHook() {return dcHook;}
    public CustomLogger getCustomLogger() {return logger;}
    public ChatListener getChatListener() {return chatListener;}
    public ManagerDatos getManagerDatos() {return managerDatos;}
    public ManagerPrefijos getManagerPrefijos() {return managerPrefijos;}
}
