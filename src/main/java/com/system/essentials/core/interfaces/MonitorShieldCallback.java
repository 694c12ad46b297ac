package com.system.essentials.core.interfaces;

import com.system.essentials.core.listeners.MonitorServiceListener;

/**
 * The screens' name for MonitorServiceListener.
 */
public interface MonitorShieldCallback extends MonitorServiceListener {
}
