/*
 * Base for device-setting problems. A subclass passes its string resources, icon resource,
 * settings action and dismissable flag once, and supplies isActive. The getters resolve the
 * resources against the caller's context. Only the id and type are written to JSON, so identity
 * rests on the id.
 */
package com.system.essentials.core.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.system.essentials.core.interfaces.Problem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A system setting that weakens the phone. Its id stands in the package name; its settings
 * screen is opened by openSettings. Subclasses say when it is active.
 */
public abstract class BaseSystemProblem implements Problem {
    private final String id;
    private final int menaceTitleRes;
    private final int titleRes;
    private final int messageRes;
    private final int iconRes;
    private final String settingsAction;
    private final boolean dismissable;

    protected BaseSystemProblem(String id, int menaceTitleRes, int titleRes, int messageRes, int iconRes, String settingsAction, boolean dismissable) {
        this.id = id;
        this.menaceTitleRes = menaceTitleRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.iconRes = iconRes;
        this.settingsAction = settingsAction;
        this.dismissable = dismissable;
    }

    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public String getPackageName() {
        // The id fills the package-name slot, so lookups by package name also find system
        // problems.
        return id;
    }

    @Override
    public boolean isDismissable() {
        return dismissable;
    }

    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, iconRes);
    }

    public Drawable getBanner(Context context) {
        // Returns the same drawable resource as getIcon.
        return ContextCompat.getDrawable(context, iconRes);
    }

    public String getMenaceTitle(Context context) {
        return context.getString(menaceTitleRes);
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    public String getMessage(Context context) {
        return context.getString(messageRes);
    }

    public void openSettings(Context context) {
        // The intent carries only the settings action, with no extras or flags.
        context.startActivity(new Intent(settingsAction));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Nothing else is stored; ProblemSet rebuilds the problem by matching this id against
        // ProblemDetector.getSystemProblems.
        return new JSONObject().put("type", getType().name()).put("packageName", id);
    }

    @Override
    public boolean equals(Object o) {
        // Equality by id lets a fresh instance match a saved or whitelisted one.
        return o instanceof BaseSystemProblem && id.equals(((BaseSystemProblem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
