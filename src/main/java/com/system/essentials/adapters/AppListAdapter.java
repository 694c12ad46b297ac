/*
 * Shows AppInfo entries in a RecyclerView, each row with an icon, a shortened name, a formatted
 * size, a version string and a checkbox. The checkbox and a tap on the whole row both toggle the
 * entry's checked flag, and every change of the checkbox reaches the PackageListener by package
 * name. items is the list passed in, not a copy, and is read by position on every bind and click.
 */
package com.system.essentials.adapters;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.PackageListener;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private Activity activity;
    private PackageListener listener;
    ArrayList<AppInfo> items;

    public AppListAdapter(PackageListener listener, Activity activity, ArrayList<AppInfo> items) {
        this.listener = listener;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Names of 24 characters or more show only their first 24; a 30-character name loses its
        // last 6, and a 23-character name is shown whole.
        AppInfo app = items.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        if (app.getName().length() < 24)
            holder.title.setText(app.getName());
        else
            holder.title.setText(app.getName().substring(0, 24));

        // formatShortFileSize turns the byte count into a short readable size; getSize is unboxed
        // to a long here, so every entry needs a non-null size.
        holder.size.setText(Formatter.formatShortFileSize(activity, app.getSize()));
        holder.version.setText(app.getVersion());
        // The old listener is removed first, so setting the box to the model's state while binding
        // does not report a change to the PackageListener.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (app.getChecked()){
            holder.checkBox.setChecked(true);
        } else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking calls onPackageRemoved and unticking calls onPackageAdded, each after
                // the AppInfo's flag is updated.
                if (isChecked) {
                    app.setChecked(Boolean.TRUE);
                    listener.onPackageRemoved(app.getPackageName());
                } else {
                    app.setChecked(Boolean.FALSE);
                    listener.onPackageAdded(app.getPackageName());
                }
            }
        });

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_view, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView size;
        private TextView version;
        private ImageView icon;
        private CheckBox checkBox;
        private ConstraintLayout rootLayout;

        public AppViewHolder (View v) {
            super(v);
            icon = v.findViewById(R.id.imageView);
            title = v.findViewById(R.id.title);
            size = v.findViewById(R.id.size);
            version = v.findViewById(R.id.version);
            checkBox = v.findViewById(R.id.checkbox);
            rootLayout = v.findViewById(R.id.root_layout);

            rootLayout.setOnClickListener(this);
            // The holder is not reused for another position once it leaves the screen, so each row
            // keeps its own views and checkbox listener.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in items.
            AppInfo elm = items.get(getAdapterPosition());

            int id = R.id.root_layout;
            if (id == v.getId()) {
                // Flips the model flag, then sets the box to match; the box's state changes, so
                // its listener from onBindViewHolder fires, reports the package to the
                // PackageListener and sets the flag again to the same value.
                elm.setChecked(Boolean.valueOf(!elm.getChecked()));
                if (elm.getChecked()){
                    checkBox.setChecked(true);
                } else{
                    checkBox.setChecked(false);
                }
            }
        }
    }
}
