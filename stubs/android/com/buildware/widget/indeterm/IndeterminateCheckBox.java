// Replacement for the indeterminate-checkbox library (not served): a CheckBox with a third, indeterminate state.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    private static final int[] STATE_INDETERMINATE = {android.R.attr.state_middle};

    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A checked or unchecked value ends the indeterminate state.
     */
    @Override
    public void setChecked(boolean checked) {
        indeterminate = false;
        super.setChecked(checked);
        refreshDrawableState();
    }

    /**
     * From the indeterminate state a tap checks the box.
     */
    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        refreshDrawableState();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) {
            mergeDrawableStates(state, STATE_INDETERMINATE);
        }
        return state;
    }
}
