package com.system.essentials.core.model;

import android.content.Context;

import com.system.essentials.core.models.ProblemSet;

/**
 * Problems the user trusted or ignored, persisted; scans skip them.
 */
public class UserWhitelist extends ProblemSet {

    public UserWhitelist(Context context) {
        super(context, "user_whitelist");
    }
}
