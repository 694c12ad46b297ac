/*
 * Binds one scan-group header row: the group label, the formatted total size, a three-state
 * checkbox, and an arrow that is turned when the group opens or closes. bindHeader draws every
 * view and installs a click handler that toggles the header's own checkbox state, redraws the box
 * from it and then reports the header to the shared HeaderListener. bindHeaderWithPayload uses the
 * "checked" payload to redraw only the checkbox and falls back to a full bind when no payload is
 * given.
 */
package com.system.essentials.junk.header;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.system.essentials.R;
import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.type.GroupBucket;
import com.system.essentials.media.util.FileUtils;

import java.util.List;
import java.util.Objects;

/**
 * Group header view holder displaying the name, total file size and checkbox of a scan group.
 */
public final class GroupHeaderViewHolder extends BaseGroupViewHolder {

    /**
     * The views are looked up once from the inflated row, so each later bind only sets values and
     * does no view lookup.
     */
    private final TextView nameView;
    private final TextView sizeView;
    private final IndeterminateCheckBox checkBox;
    private final ImageView arrowView;
    private final HeaderListener listener;

    public GroupHeaderViewHolder(View itemView, HeaderListener listener) {
        super(itemView);

        this.listener = listener;
        this.nameView = itemView.findViewById(R.id.header_name);
        this.sizeView = itemView.findViewById(R.id.header_item_size);
        this.checkBox = itemView.findViewById(R.id.header_checkbox);
        this.arrowView = itemView.findViewById(R.id.arrow);
    }

    /**
     * Turns the arrow to 0 degrees.
     */
    @Override
    public void collapse() {
        // A duration of 0 makes the arrow jump straight to its end angle with no visible
        // animation; expand does the same with 90 degrees.
        ObjectAnimator animation = ObjectAnimator.ofFloat(arrowView, "rotation", 0f);
        animation.setDuration(0);
        animation.start();
    }

    /**
     * Turns the arrow to 90 degrees.
     */
    @Override
    public void expand() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(arrowView, "rotation", 90f);
        animation.setDuration(0);
        animation.start();
    }

    @Override
    public void bindHeader(final HeaderResult header) {
        String groupName;
        // valueOf throws when the header name matches no GroupBucket constant, so any unknown name
        // is shown with the R.string.unknown label and the row still binds.
        try {
            groupName = itemView.getContext().getString(
                    GroupBucket.valueOf(header.getName()).getLabelResId()
            );
        } catch (Exception e) {
            groupName = itemView.getContext().getString(R.string.unknown);
        }

        nameView.setText(groupName);
        sizeView.setText(FileUtils.INSTANCE.formatFileSize(header.getTotalSize()));
        // A null state is drawn as the indeterminate box; true or false draws the selected or
        // unchecked drawable.
        if (header.getCheckboxState().getState() != null) {
            checkBox.setChecked(header.getCheckboxState().getState());
            if (checkBox.isChecked())
                checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
            else {
                checkBox.setIndeterminate(false);
                checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
            }
        } else {
            checkBox.setIndeterminate(true);
            checkBox.setButtonDrawable(R.drawable.ic_checkbox_indetermine_green);
        }
        // Clears any checked-change listener so that only the click handler below responds to the
        // user; the new click handler replaces any handler set by an earlier bind of this reused
        // holder.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The header's state is toggled before the box is redrawn and before the listener
                // is called, so both see the new state.
                header.getCheckboxState().toggle();
                if (header.getCheckboxState().getState() != null) {
                    checkBox.setChecked(header.getCheckboxState().getState());
                    if (checkBox.isChecked())
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
                    else
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
                } else {
                    checkBox.setIndeterminate(true);
                    checkBox.setButtonDrawable(R.drawable.ic_checkbox_indetermine_green);
                }

                listener.onHeaderCheckChanged(header);
            }
        });
    }

    @Override
    public void bindHeaderWithPayload(HeaderResult header, List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            bindHeader(header);
        } else {
            for (final Object payload : payloads) {
                // Only the "checked" string is acted on and it redraws just the checkbox; any
                // other payload leaves the row as it is.
                if (Objects.equals(payload, "checked")) {

                    if (header.getCheckboxState().getState() != null) {
                        checkBox.setChecked(header.getCheckboxState().getState());
                        if (checkBox.isChecked())
                            checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
                        else {
                            checkBox.setIndeterminate(false);
                            checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
                        }
                    } else {

                        checkBox.setIndeterminate(true);
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_indetermine_green);

                    }

                }
            }
        }
    }


    public final IndeterminateCheckBox getCheckBox() {
        return this.checkBox;
    }

    public final HeaderListener getListener() {
        return this.listener;
    }
}
