/*
 * Exposes bStats' Bukkit metrics and two of its chart types under this package, through subclasses
 * whose constructors pass every argument straight to bStats and add no behaviour.
 */
package es.lanvalio.schat.bstats;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics under the plugin's own package; the work is bstats-bukkit's.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * bStats' own constructor is what writes plugins/bStats/config.yml and schedules the
     * submissions.
     */
    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {
        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }

    public static class SingleLineChart extends org.bstats.charts.SingleLineChart {
        public SingleLineChart(String chartId, Callable<Integer> callable) {
            super(chartId, callable);
        }
    }
}
