package com.system.essentials.core.listeners;

import com.system.essentials.problems.services.MonitorShieldService;

/**
 * Told by EssentialsApplication when MonitorShieldService is bound (setService) and lost (onRefresh).
 */
public interface MonitorServiceListener {

    void setService(MonitorShieldService service);

    void onRefresh();
}
