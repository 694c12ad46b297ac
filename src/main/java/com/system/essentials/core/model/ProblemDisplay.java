package com.system.essentials.core.model;

import android.graphics.drawable.Drawable;

/**
 * One row of a problem's warning list.
 */
public class ProblemDisplay {
    public Drawable icon;
    public String message;
    public String title;
}
