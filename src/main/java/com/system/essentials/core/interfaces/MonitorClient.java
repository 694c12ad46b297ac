package com.system.essentials.core.interfaces;

/**
 * Told by MonitoringService: stop() when monitoring starts running, start() when it ends.
 */
public interface MonitorClient {

    void start();

    void stop();
}
