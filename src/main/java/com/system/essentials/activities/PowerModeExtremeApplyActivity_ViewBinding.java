package com.system.essentials.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.hookedonplay.decoviewlib.DecoView;
import com.system.essentials.R;

/**
 * Binds views from source by layout id, and every id must exist in that layout. thir and thirpic
 * map to ids thi and thipic, and arcView maps to dynamicArcView2, so a rename must be made on both
 * sides.
 */
public class PowerModeExtremeApplyActivity_ViewBinding implements Unbinder {
  private PowerModeExtremeApplyActivity target;

  public PowerModeExtremeApplyActivity_ViewBinding(PowerModeExtremeApplyActivity target,
      View source) {
    this.target = target;

    target.arcView = c.c(source, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
    target.ist = c.c(source, R.id.ist, "field 'ist'", TextView.class);
    target.sec = c.c(source, R.id.sec, "field 'sec'", TextView.class);
    target.thir = c.c(source, R.id.thi, "field 'thir'", TextView.class);
    target.fou = c.c(source, R.id.fou, "field 'fou'", TextView.class);
    target.fif = c.c(source, R.id.fif, "field 'fif'", TextView.class);
    target.completion = c.c(source, R.id.completion, "field 'completion'", TextView.class);
    target.istpic = c.b(source, R.id.istpic, "field 'istpic'");
    target.secpic = c.b(source, R.id.secpic, "field 'secpic'");
    target.thirpic = c.b(source, R.id.thipic, "field 'thirpic'");
    target.foupic = c.b(source, R.id.foupic, "field 'foupic'");
    target.fifthpic = c.b(source, R.id.fifthpic, "field 'fifthpic'");
  }
}
