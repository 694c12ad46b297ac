/*
 * Turns one Problem into a fixed list of warning rows, each an icon, a heading and a detail text,
 * built once in the constructor and shown in a RecyclerView. An app problem yields one row per
 * matched component, looked up by permission substring, plus rows for ads and for install source.
 * Any other problem is cast to BaseSystemProblem and yields a single row from its own banner,
 * title and message. Binding only copies the stored values into the views.
 */
package com.system.essentials.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.BaseSystemProblem;
import com.system.essentials.core.model.ComponentMatch;
import com.system.essentials.core.model.ProblemDisplay;

import java.util.ArrayList;

public class PermissionWarningAdapter extends RecyclerView.Adapter<PermissionWarningAdapter.WarningViewHolder>{
    Context context;
    /**
     * Filled only in the constructor; its size is the item count.
     */
    ArrayList<ProblemDisplay> warnings = new ArrayList<>();

    public PermissionWarningAdapter(Context context, Problem problem) {
        this.context = context;
        ProblemDisplay display;
        // Only the AppProblem type takes this branch; every other type is cast to
        // BaseSystemProblem below, so such a problem must be that class or a subclass.
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            AppProblem appProblem = (AppProblem)problem;
            // One row per component match; the component string picks the icon and both texts
            // through the three lookup methods below.
            for (ComponentMatch componentMatch : appProblem.getComponentMatches()) {
                display = new ProblemDisplay();
                // display.message gets the title text and display.title the message text;
                // onBindViewHolder writes message into the title view and title into the detail
                // view, so headings still land in the title view.
                display.icon = ContextCompat.getDrawable(context, getPermissionIcon(componentMatch.getComponent()));
                display.message = getPermissionTitle(componentMatch.getComponent());
                display.title = getPermissionMessage(componentMatch.getComponent());
                warnings.add(display);
            }

            // Any number of ad components adds just one ads row.
            if (appProblem.getAdComponents().size() > 0) {
                display = new ProblemDisplay();
                display.icon =  ContextCompat.getDrawable(context, R.drawable.warning_information);
                display.message = context.getResources().getString(R.string.contains_ads_title);
                display.title = context.getResources().getString(R.string.contains_ads_message);
                warnings.add(display);
            }

            // Rows for an app problem number its matches plus up to two; for example, 3 matches
            // with ads present and a store install give 4 rows.
            if (!appProblem.isInstalledFromStore()) {
                display = new ProblemDisplay();
                display.icon =  ContextCompat.getDrawable(context, R.drawable.warning_information);
                display.message = context.getResources().getString(R.string.unknown_sources_title);
                display.title = context.getResources().getString(R.string.unknown_sources_message);
                warnings.add(display);
            }
        }else{
            //System Problem
            BaseSystemProblem systemProblem = (BaseSystemProblem)problem;
            display = new ProblemDisplay();
            // The system problem supplies its own drawable and strings from the context, with no
            // permission lookup.
            display.icon = systemProblem.getBanner(context);
            display.message = systemProblem.getTitle(context);
            display.title = systemProblem.getMessage(context);
            warnings.add(display);
        }
    }


    /**
     * A plain copy of the stored row; no lookups happen at bind time.
     */
    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        ProblemDisplay warning = warnings.get(position);
        holder.icon.setImageDrawable(warning.icon);
        holder.title.setText(warning.message);
        holder.detail.setText(warning.title);
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WarningViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning, parent, false));
    }


    @Override
    public int getItemCount() {
        return this.warnings.size();
    }


    /**
     * Checks run top to bottom and the first name that occurs as a substring wins;
     * android.permission.CAMERA fails every earlier test and gets warning_camera. SMS writing and
     * sending share one icon, as do phone state, calling and outgoing calls. Returns 0 when
     * nothing matches.
     */
    public int getPermissionIcon(String permission) {
        if (permission.contains("READ_PHONE_STATE"))
            return R.drawable.warning_phone;
        if (permission.contains("ACCESS_FINE_LOCATION"))
            return R.drawable.warning_location;
        if (permission.contains("READ_SMS"))
            return R.drawable.warning_read_sms;
        if (permission.contains("WRITE_SMS"))
            return R.drawable.warning_send_sms;
        if (permission.contains("SEND_SMS"))
            return R.drawable.warning_send_sms;
        if (permission.contains("READ_HISTORY_BOOKMARKS"))
            return R.drawable.warning_history;
        if (permission.contains("WRITE_HISTORY_BOOKMARKS"))
            return R.drawable.warning_history;
        if (permission.contains("CALL_PHONE"))
            return R.drawable.warning_phone;
        if (permission.contains("PROCESS_OUTGOING_CALLS"))
            return R.drawable.warning_phone;
        if (permission.contains("RECORD_AUDIO"))
            return R.drawable.warning_record_audio;
        if (permission.contains("CAMERA"))
            return R.drawable.warning_camera;
        return 0;
    }


    /**
     * Same checks in the same order as getPermissionIcon, but returns the matching detail string
     * from resources, or an empty string when nothing matches.
     */
    public String getPermissionMessage(String permission) {
        if (permission.contains("READ_PHONE_STATE"))
            return context.getResources().getString(R.string.read_phone_message);
        if (permission.contains("ACCESS_FINE_LOCATION"))
            return context.getResources().getString(R.string.access_fine_message);
        if (permission.contains("READ_SMS"))
            return context.getResources().getString(R.string.read_sms_message);
        if (permission.contains("WRITE_SMS"))
            return context.getResources().getString(R.string.write_sms_message);
        if (permission.contains("SEND_SMS"))
            return context.getResources().getString(R.string.send_sms_message);
        if (permission.contains("READ_HISTORY_BOOKMARKS"))
            return context.getResources().getString(R.string.read_history_message);
        if (permission.contains("WRITE_HISTORY_BOOKMARKS"))
            return context.getResources().getString(R.string.write_history_message);
        if (permission.contains("CALL_PHONE"))
            return context.getResources().getString(R.string.call_phone_message);
        if (permission.contains("PROCESS_OUTGOING_CALLS"))
            return context.getResources().getString(R.string.outgoing_phone_message);
        if (permission.contains("RECORD_AUDIO"))
            return context.getResources().getString(R.string.record_audio_message);
        if (permission.contains("CAMERA"))
            return context.getResources().getString(R.string.access_camera_message);
        return "";
    }

    /**
     * Same order again, returning the heading string; ACCESS_FINE_LOCATION maps to location_shared
     * rather than a ..._title resource. Returns an empty string when nothing matches.
     */
    public String getPermissionTitle(String permission) {
        if (permission.contains("READ_PHONE_STATE"))
            return context.getResources().getString(R.string.read_phone_title);
        if (permission.contains("ACCESS_FINE_LOCATION"))
            return context.getResources().getString(R.string.location_shared);
        if (permission.contains("READ_SMS"))
            return context.getResources().getString(R.string.read_sms_title);
        if (permission.contains("WRITE_SMS"))
            return context.getResources().getString(R.string.write_sms_title);
        if (permission.contains("SEND_SMS"))
            return context.getResources().getString(R.string.send_sms_title);
        if (permission.contains("READ_HISTORY_BOOKMARKS"))
            return context.getResources().getString(R.string.read_history_title);
        if (permission.contains("WRITE_HISTORY_BOOKMARKS"))
            return context.getResources().getString(R.string.write_history_title);
        if (permission.contains("CALL_PHONE"))
            return context.getResources().getString(R.string.call_phone_title);
        if (permission.contains("PROCESS_OUTGOING_CALLS"))
            return context.getResources().getString(R.string.outgoing_calls_title);
        if (permission.contains("RECORD_AUDIO"))
            return context.getResources().getString(R.string.record_audio_title);
        if (permission.contains("CAMERA"))
            return context.getResources().getString(R.string.access_camera_title);
        return "";
    }

    /**
     * Holds the three views of item_warning, looked up once per inflated row.
     */
    public class WarningViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView detail;

        public WarningViewHolder(View v) {
            super(v);
            this.icon = v.findViewById(R.id.iv_warning_icon);
            this.title = v.findViewById(R.id.tv_warning_title);
            this.detail = v.findViewById(R.id.tv_warning_detail);
        }

    }
}
