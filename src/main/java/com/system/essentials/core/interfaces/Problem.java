package com.system.essentials.core.interfaces;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A threat found by a scan: an installed app or a system setting. Two problems are equal when
 * they have the same type and package name, so sets and lists find them by that pair.
 */
public interface Problem {

    enum ProblemType { AppProblem, SystemProblem }

    ProblemType getType();

    String getPackageName();

    JSONObject toJson() throws JSONException;

    boolean isActive(Context context);

    boolean isDismissable();
}
