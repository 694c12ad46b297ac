/*
 * Shows one problem taken from the hosting ThreatsActivity and lets the user act on it, keeping
 * the monitor service's user whitelist and menace cache in step with that choice. onCreateView
 * inflates and binds the views. onActivityCreated checks for the service, fetches the selected
 * problem and fills the screen. onResume rechecks whether the problem went away while the user was
 * elsewhere, such as on the system uninstall prompt or a settings page. Most resolution paths end
 * in finishWithResult, which relies on threatsActivity having been set in onActivityCreated; one
 * app case pops without reporting.
 */
package com.system.essentials.problems.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.system.essentials.EssentialsApplication;
import com.system.essentials.R;
import com.system.essentials.adapters.PermissionWarningAdapter;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.models.ProblemSet;
import com.system.essentials.core.models.SystemProblem;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.core.utils.ProblemUtils;
import com.system.essentials.core.utils.UiUtils;
import com.system.essentials.problems.activities.ThreatsActivity;
import com.system.essentials.problems.services.MonitorShieldService;

import org.json.JSONException;

/**
 * Detail screen for the problem selected in ThreatsActivity. App problems offer uninstall and
 * trust, and system problems offer open settings and ignore. Once a problem is resolved, it is
 * reported through removeMenace and this fragment pops itself off the back stack.
 */
public class ResloveProblemDetailsFragment extends Fragment {

    @BindView(R.id.iv_icon_app)
    ImageView iv_icon_app;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.rv_warning_problem)
    RecyclerView rv_warning_problem;

    @BindView(R.id.ll_layout_for_app)
    LinearLayout ll_layout_for_app;
    @BindView(R.id.ll_layout_for_system)
    LinearLayout ll_layout_for_system;

    @BindView(R.id.bt_uninstall_app)
    Button bt_uninstall_app;
    @BindView(R.id.bt_trust_app)
    Button bt_trust_app;


    @BindView(R.id.bt_open_setting)
    Button bt_open_setting;
    @BindView(R.id.bt_ignore_setting)
    Button bt_ignore_setting;


    /**
     * Set in onActivityCreated only after the cast; finishWithResult calls removeMenace on it, so
     * no action may run before then.
     */
    private ThreatsActivity threatsActivity;

    /**
     * Null until onActivityCreated assigns the selected problem, and stays null when the service
     * was missing and the fragment popped itself.
     */
    Problem problem = null;
    /**
     * Tells the next onResume to check only whether the package is gone; it is cleared only once
     * the uninstall is confirmed, so after a cancelled uninstall every later resume repeats the
     * installed check.
     */
    private boolean uninstallRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_problem_details, container, false);
        // Must run before applyTitleStyle, which styles the bound tv_app_name.
        ButterKnife.bind(this, view);

        applyTitleStyle();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        threatsActivity = (ThreatsActivity) getActivity();

        // Without the service there is no whitelist or cache to update, so the screen leaves at
        // once instead of showing a problem it could not resolve.
        if (((EssentialsApplication) threatsActivity.getApplication()).getMonitorService() == null) {
            Log.d("EssentialsAv-Threat", "ERROR: onActivityCreated but service is null");
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        problem = threatsActivity.getSelectedMenace();

        rv_warning_problem.setAdapter(new PermissionWarningAdapter(threatsActivity, problem));
        rv_warning_problem.setLayoutManager(new LinearLayoutManager(threatsActivity));

        showProblemDetails();
    }

    private void applyTitleStyle() {
        UiUtils.applyStyle(getActivity(), tv_app_name);
    }


    private void showProblemDetails(){

        Log.d("EssentialsAv-Threat", "init");

        // The type decides which button row is visible and which class the problem is cast to;
        // every type other than AppProblem goes to the system branch.
        if(problem.getType()== Problem.ProblemType.AppProblem){
            try {
                // toJson can throw JSONException, so the log line is wrapped and a failure only
                // loses the log entry.
                Log.d("EssentialsAv-Threat", "Opening " + problem.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ll_layout_for_app.setVisibility(View.VISIBLE);
            ll_layout_for_system.setVisibility(View.GONE);


            final AppProblem appProblem = (AppProblem)problem;

            bt_uninstall_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before leaving because the outcome of the uninstall prompt is only
                    // visible when onResume runs again.
                    uninstallRequested = true;
                    // ACTION_DELETE with a package URI asks the system to show its uninstall
                    // prompt for that package, which the user may still cancel.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", appProblem.getPackageName(), null)));
                }
            });
            bt_trust_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trusting needs confirmation; only the positive button changes any state, and
                    // the negative one just logs.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
                    builder.setTitle(getString(R.string.warning));
                    builder.setMessage(getString(R.string.dialog_trust_app));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("EssentialsAv-Threat", "trust confirmed");
                            MonitorShieldService monitorService = ((EssentialsApplication)getActivity().getApplication()).getMonitorService();
                            // The service is fetched again because it can be gone by the time the
                            // dialog is answered; a null ends the action without touching either
                            // set.
                            if(monitorService == null) {
                                Log.d("EssentialsAv-Threat", "ERROR: trust confirmed but service is null");
                                return;
                            }

                            // Whitelisting matters beyond this screen, since checkPackage and
                            // scanInstalledApps both consult the user whitelist before reporting a
                            // package; the cache removal then drops it from the current list.
                            ProblemSet whiteList = monitorService.getUserWhiteList();
                            whiteList.addItem(appProblem);
                            whiteList.save();

                            ProblemSet menaceCache = monitorService.getMenaceCache();
                            menaceCache.removeItem(appProblem);
                            menaceCache.save();

                            // Disabled so the trust button cannot open another dialog before the
                            // pop takes effect.
                            bt_trust_app.setEnabled(false);
                            finishWithResult(problem);
                        }
                    });

                    builder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("EssentialsAv-Threat", "cancel trust");
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();


                }
            });

            // Icon and label are looked up by package name; the same label serves as the activity
            // title and the header text.
            final Drawable iconDrawable = AppHelper.getAppIcon(getActivity(),appProblem.getPackageName());
            getActivity().setTitle(AppHelper.getAppLabel(getActivity(), appProblem.getPackageName()));

            iv_icon_app.setImageDrawable(iconDrawable);
            tv_app_name.setText(AppHelper.getAppLabel(getActivity(), appProblem.getPackageName()));


        }
        else{

            ll_layout_for_app.setVisibility(View.GONE);
            ll_layout_for_system.setVisibility(View.VISIBLE);

            // Problems reaching this branch must be SystemProblem instances, or this cast throws.
            final SystemProblem systemProblem = (SystemProblem)problem;
            iv_icon_app.setImageDrawable(systemProblem.getIcon(getActivity()));
            tv_app_name.setText(systemProblem.getTitle(getActivity()));

            bt_open_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening settings resolves nothing by itself; the next onResume asks isActive
                    // whether the setting changed.
                    systemProblem.openSettings(getActivity());
                }
            });
            bt_ignore_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonitorShieldService monitorService = ((EssentialsApplication)getActivity().getApplication()).getMonitorService();
                    if(monitorService == null) {
                        Log.d("EssentialsAv-Threat", "ERROR: setting ignored but service is null");
                        return;
                    }

                    // Same whitelist-then-cache update as trusting an app, with each set saved
                    // right after its change.
                    ProblemSet whiteList = monitorService.getUserWhiteList();
                    whiteList.addItem(problem);
                    whiteList.save();

                    ProblemSet menaceCache = monitorService.getMenaceCache();
                    menaceCache.removeItem(problem);
                    menaceCache.save();

                    // Disabled as for trusting, so a second tap before the pop takes effect does
                    // nothing.
                    bt_ignore_setting.setEnabled(false);
                    finishWithResult(problem);
                }
            });
        }
    }

    /**
     * Runs on every resume to catch a problem resolved outside this screen. After a requested
     * uninstall it only checks whether the package is gone; otherwise an app problem is dropped
     * when it is both absent from the menace cache and not installed, and a system problem once
     * isActive reports false.
     */
    private void checkProblemOnResume(){

        MonitorShieldService monitorService = ((EssentialsApplication)getActivity().getApplication()).getMonitorService();
        if(monitorService == null) {
            Log.d("EssentialsAv-Threat", "ERROR: init for resume but service is null");
            return;
        }

        if(uninstallRequested){
            if(problem!=null) {
                final AppProblem appProblem = (AppProblem)problem;
                // Still installed means the uninstall was cancelled or has not finished, so
                // nothing changes and the flag stays set for the next resume.
                if(AppHelper.isPackageInstalled(getActivity(), appProblem.getPackageName()))
                    return;

                ProblemSet menaceCache = monitorService.getMenaceCache();
                menaceCache.removeItem(appProblem);
                menaceCache.save();

                // The flag is cleared after reporting; this is the only place it returns to false.
                finishWithResult(problem);
                uninstallRequested = false;
            }
        }
        else {
            if (problem.getType() == Problem.ProblemType.AppProblem) {
                final AppProblem appProblem = (AppProblem) problem;

                // Both tests must pass, so an app that is still installed or still cached stays on
                // screen. This path pops without finishWithResult, so removeMenace is not called
                // for it.
                if (!ProblemUtils.isListed(appProblem.getPackageName(), monitorService.getMenaceCache().getItems()) &&
                        !AppHelper.isPackageInstalled(getActivity(), appProblem.getPackageName())) {
                    ProblemSet menaceCache = monitorService.getMenaceCache();
                    menaceCache.removeItem(appProblem);
                    menaceCache.save();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (problem.getType() == Problem.ProblemType.SystemProblem) {
                final Problem systemProblem = (SystemProblem) problem;

                // isActive is asked afresh on each resume; once it returns false the problem
                // counts as resolved, for example after the user changed the setting through the
                // open-settings button.
                if (!systemProblem.isActive(getActivity())) {
                    ProblemSet menaceCache = monitorService.getMenaceCache();
                    menaceCache.removeItem(systemProblem);
                    menaceCache.save();
                    finishWithResult(problem);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkProblemOnResume();
    }

    /**
     * Tells the activity to drop the problem from its list, then pops this fragment; each caller
     * passes the problem field.
     */
    private void finishWithResult(Problem problem){
        Log.d("EssentialsAv-Threat", "send result " + problem.getPackageName());
        threatsActivity.removeMenace(problem);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
