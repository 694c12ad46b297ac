package com.system.essentials.core.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.BaseSystemProblem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of problems kept as a JSON array in the "problems" preferences under its own key. It is
 * read when created; changes last only after save().
 */
public class ProblemSet {
    private final SharedPreferences prefs;
    private final String key;
    private final Set<Problem> items = new LinkedHashSet<>();

    public ProblemSet(Context context, String key) {
        this.prefs = context.getSharedPreferences("problems", Context.MODE_PRIVATE);
        this.key = key;
        try {
            JSONArray saved = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < saved.length(); ++i) {
                Problem problem = fromJson(saved.getJSONObject(i));
                if (problem != null) items.add(problem);
            }
        } catch (JSONException e) {
            Log.e("VHunterAv-Monitor", "could not read " + key, e);
        }
    }

    /**
     * A system problem is found again by its id among ProblemDetector's system problems; an id
     * no longer known gives null.
     */
    private static Problem fromJson(JSONObject json) throws JSONException {
        if (Problem.ProblemType.AppProblem.name().equals(json.getString("type")))
            return AppProblem.fromJson(json);
        for (BaseSystemProblem problem : ProblemDetector.getSystemProblems()) {
            if (problem.getPackageName().equals(json.getString("packageName"))) return problem;
        }
        return null;
    }

    public Set<Problem> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCount() {
        return getItemCount();
    }

    /**
     * Replaces an equal problem (same package), so the newest findings are kept.
     */
    public void addItem(Problem problem) {
        items.remove(problem);
        items.add(problem);
    }

    public void addItems(Collection<? extends Problem> problems) {
        for (Problem problem : problems) addItem(problem);
    }

    public void removeItem(Problem problem) {
        items.remove(problem);
    }

    public void clearItems() {
        items.clear();
    }

    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (Problem problem : items) array.put(problem.toJson());
        } catch (JSONException e) {
            Log.e("VHunterAv-Monitor", "could not write " + key, e);
            return;
        }
        prefs.edit().putString(key, array.toString()).apply();
    }
}
