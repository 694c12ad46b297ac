package com.system.essentials.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.hookedonplay.decoviewlib.DecoView;
import com.system.essentials.R;

public class PowerModeSavingApplyActivity_ViewBinding implements Unbinder {
  private PowerModeSavingApplyActivity target;

  public PowerModeSavingApplyActivity_ViewBinding(PowerModeSavingApplyActivity target, View source) {
    this.target = target;

    target.layout_ads = c.c(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.arcView = c.c(source, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
    target.ist = c.c(source, R.id.ist, "field 'ist'", TextView.class);
    target.sec = c.c(source, R.id.sec, "field 'sec'", TextView.class);
    target.thir = c.c(source, R.id.thi, "field 'thir'", TextView.class);
    target.fou = c.c(source, R.id.fou, "field 'fou'", TextView.class);
    target.completion = c.c(source, R.id.completion, "field 'completion'", TextView.class);
    // The picture views are bound without a class argument, matching their plain View type.
    target.istpic = c.b(source, R.id.istpic, "field 'istpic'");
    target.secpic = c.b(source, R.id.secpic, "field 'secpic'");
    target.thirpic = c.b(source, R.id.thipic, "field 'thirpic'");
    target.foupic = c.b(source, R.id.foupic, "field 'foupic'");
  }
}
