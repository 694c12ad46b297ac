package com.system.essentials.core.interfaces;

import android.content.Context;
import android.widget.ImageView;

/**
 * Called with the problem of a tapped row and the row's icon view.
 */
public interface ProblemIconLoader {

    void loadIcon(Problem problem, ImageView icon, Context context);
}
