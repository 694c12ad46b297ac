/*
 * Binds the five annotated view fields of AdditionalJunkCleanFinishActivity from its layout and
 * releases them again, pairing with the ButterKnife.bind call in that activity's onCreate.
 */
package com.system.essentials.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class AdditionalJunkCleanFinishActivity_ViewBinding implements Unbinder {
    private AdditionalJunkCleanFinishActivity target;

    /**
     * Each lookup requires the view with the given id to exist and have the expected type,
     * otherwise it fails with a message naming the field.
     */
    public AdditionalJunkCleanFinishActivity_ViewBinding(AdditionalJunkCleanFinishActivity target, View source) {
        this.target = target;

        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'buttonCancel'", AppCompatImageView.class);
        target.buttonPro = Utils.findRequiredViewAsType(source, R.id.btn_pro, "field 'buttonPro'", AppCompatImageView.class);
        target.buttonClean = Utils.findRequiredViewAsType(source, R.id.extra_clean, "field 'buttonClean'", ConstraintLayout.class);
        target.tvCleared = Utils.findRequiredViewAsType(source, R.id.cleared_value, "field 'tvCleared'", TextView.class);
        target.tvExtraJunk = Utils.findRequiredViewAsType(source, R.id.extra_junk_value, "field 'tvExtraJunk'", TextView.class);
    }

    @Override
    public void unbind() {
        AdditionalJunkCleanFinishActivity target = this.target;
        // A second unbind returns here because target is cleared first; the fields are then nulled
        // so the activity no longer holds the views.
        if (target == null) {
            return;
        }
        this.target = null;

        target.buttonCancel = null;
        target.buttonPro = null;
        target.buttonClean = null;
        target.tvCleared = null;
        target.tvExtraJunk = null;
    }
}
