/*
 * Fills each @BindView field of PowerModeNormalApplyActivity from a root view, and clears the
 * fields again on unbind. The constructor looks up eleven views by resource id. The Butter Knife
 * helpers throw if a required view is missing, and the typed lookups also throw on the wrong type,
 * naming the quoted field in the message. unbind works once: it drops its reference to the
 * activity and nulls every bound field, and a second call throws IllegalStateException.
 */
package com.system.essentials.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.system.essentials.R;

public class PowerModeNormalApplyActivity_ViewBinding implements Unbinder
{
    /**
     * Null after unbind, so this field also serves as the already-unbound flag.
     */
    private PowerModeNormalApplyActivity target;

    public PowerModeNormalApplyActivity_ViewBinding(PowerModeNormalApplyActivity target, View source) {
        this.target = target;

        target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
        target.arcView = Utils.findRequiredViewAsType(source, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
        target.ist = Utils.findRequiredViewAsType(source, R.id.ist, "field 'ist'", TextView.class);
        target.sec = Utils.findRequiredViewAsType(source, R.id.sec, "field 'sec'", TextView.class);
        // The field thir binds the id thi, and thirpic binds thipic further down; the field names
        // differ from the ids.
        target.thir = Utils.findRequiredViewAsType(source, R.id.thi, "field 'thir'", TextView.class);
        target.fou = Utils.findRequiredViewAsType(source, R.id.fou, "field 'fou'", TextView.class);
        target.completion = Utils.findRequiredViewAsType(source, R.id.completion, "field 'completion'", TextView.class);
        // The marker views are bound as plain View, so no type check is made for them.
        target.istpic = Utils.findRequiredView(source, R.id.istpic, "field 'istpic'");
        target.secpic = Utils.findRequiredView(source, R.id.secpic, "field 'secpic'");
        target.thirpic = Utils.findRequiredView(source, R.id.thipic, "field 'thirpic'");
        target.foupic = Utils.findRequiredView(source, R.id.foupic, "field 'foupic'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PowerModeNormalApplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.layout_ads = null;
        target.arcView = null;
        target.ist = null;
        target.sec = null;
        target.thir = null;
        target.fou = null;
        target.completion = null;
        target.istpic = null;
        target.secpic = null;
        target.thirpic = null;
        target.foupic = null;
    }
}
