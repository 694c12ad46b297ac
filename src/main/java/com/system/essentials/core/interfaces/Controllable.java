package com.system.essentials.core.interfaces;

/**
 * The screens' name for MonitorClient.
 */
public interface Controllable extends MonitorClient {
}
