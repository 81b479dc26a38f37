// Stand-in for the Paper API, not Paper.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
