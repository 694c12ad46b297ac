/*
 * Binds JunkCleanFinishActivity's three annotated views from its layout when ButterKnife.bind runs
 * in onCreate, and nulls them again on unbind.
 */
package com.system.essentials.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class JunkCleanFinishActivity_ViewBinding implements Unbinder {
    private JunkCleanFinishActivity target;

    public JunkCleanFinishActivity_ViewBinding(JunkCleanFinishActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type.
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'buttonCancel'", AppCompatImageView.class);
        target.tvCleared = Utils.findRequiredViewAsType(source, R.id.cleared_value, "field 'tvCleared'", TextView.class);
        target.layoutDone = Utils.findRequiredViewAsType(source, R.id.layout_scanning_no_junk, "field 'layoutDone'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        JunkCleanFinishActivity target = this.target;
        // Returns early on repeat calls, since target is cleared before the fields are nulled.
        if (target == null) {
            return;
        }
        this.target = null;

        target.buttonCancel = null;
        target.tvCleared = null;
        target.layoutDone = null;
    }

}
