package com.system.essentials.core.model;

import android.content.Context;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.models.ProblemSet;

import java.util.Collection;

/**
 * The threats of the last scan and of apps checked since, persisted.
 */
public class MenaceCache extends ProblemSet {

    public MenaceCache(Context context) {
        super(context, "menace_cache");
    }

    public int getIssueCount() {
        return getItemCount();
    }

    public Collection<Problem> getAll() {
        return getItems();
    }
}
