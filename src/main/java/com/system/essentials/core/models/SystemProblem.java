package com.system.essentials.core.models;

import com.system.essentials.core.model.BaseSystemProblem;

/**
 * The detail screen's name for BaseSystemProblem: every system problem is one.
 */
public abstract class SystemProblem extends BaseSystemProblem {

    protected SystemProblem(String id, int menaceTitleRes, int titleRes, int messageRes, int iconRes, String settingsAction, boolean dismissable) {
        super(id, menaceTitleRes, titleRes, messageRes, iconRes, settingsAction, dismissable);
    }
}
