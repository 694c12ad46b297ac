/*
 * Lists user-installed apps, lets the user select, filter and re-sort them, and uninstalls the
 * selection through the system uninstall screen. A background LoadAppsTask gathers the apps. Its
 * onPostExecute replaces the apps list, resets the selection and installs a fresh adapter.
 * reloadApps starts this task on create, on every resume and after each uninstall result. The
 * PackageListener callbacks onPackageAdded and onPackageRemoved drop or add a package in the
 * static selectedPackages list and keep the count label and the select-all box in step. An
 * interstitial ad is loaded when uninstalling starts and requested for display when an uninstall
 * succeeds.
 */
package com.system.essentials.activities.new_design;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.adapters.AppInfo;
import com.system.essentials.adapters.AppListAdapter;
import com.system.essentials.core.interfaces.PackageListener;
import com.system.essentials.util.ToastHelper;
import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppManagerActivity extends AppCompatActivity implements PackageListener, SearchView.OnQueryTextListener, FinishListener  {
    /**
     * Static, so the selection outlives any one instance of the activity; every finished load
     * clears it.
     */
    public static ArrayList<String> selectedPackages =  new ArrayList<>();

    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bg_uninstall)
    View btnUnInstall;
    @BindView(R.id.tv_uninstall)
    TextView tvUnInstall;
    @BindView(R.id.tv_uninstall_count)
    TextView tvUnInstallCount;
    @BindView(R.id.progressBar)
    android.widget.ProgressBar progressBar;

    /**
     * Holds the list that the adapters show. It is filled only in LoadAppsTask.onPostExecute and
     * emptied in onPause and at the start of each fill.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Mirrors the select-all box. The box's click handler toggles it. It is reset when the
     * selection count drops below the list size or the list reloads.
     */
    Boolean allSelected = false;
    private RecyclerView.LayoutManager layoutManager;
    InterstitialServiceConnection adManager;
    private LoadAppsTask loadTask;

    private void setupAdBanner()
    {
        new BannerAdController(this, "Essentials-AppManager", getResources().getColor(R.color.colorPrimary), AdSize.BANNER, "AppManager_Banner", new BannerListener()
        {
            @Override
            public void onBannerShown(AdView bannerView)
            {
                if (bannerView == null) return;

                LinearLayout.LayoutParams bannerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_ads.addView(bannerView, bannerViewParams);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Cancels any running load before starting a new one. A cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so its partial result never reaches the list.
     */
    private void reloadApps()
    {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadAppsTask();
        loadTask.execute();
    }
    /**
     * Only records the event and asks the interstitial manager to load an ad. The button handler
     * fires the actual uninstall intents right after this call.
     */
    public void uninstallSelected()
    {
        EventTracker.trackEvent(getApplicationContext(), "AppManager_Uninstall");
        adManager.loadAds();
    }

    /**
     * Shows the count in brackets, for example 3 selected gives (3), and blank text for 0.
     */
    public void updateSelectionCount(int selectedCount)
    {
        if (selectedCount > 0)
            tvUnInstallCount.setText(String.format("(%d)", selectedCount));
        else
            tvUnInstallCount.setText("");
    }

    /**
     * Opens the system uninstall screen for one package and asks for a result. The request code is
     * matched in onActivityResult.
     */
    public void uninstallPackage(String packageName)
    {
        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        startActivityForResult(intent, 41231);
    }

    @Override
    public void onPackageAdded(String packageName)
    {
        // When the count drops below the list size, the select-all box is unchecked. For example,
        // with 5 apps all selected, removing one leaves 4, which is less than 5.
        selectedPackages.remove(packageName);
        updateSelectionCount(selectedPackages.size());
        if (selectedPackages.size() < apps.size())
        {
            checkbox.setChecked(false);
            allSelected = false;
        }
    }

    @Override
    public void onPackageRemoved(String packageName)
    {
        // When the count reaches the list size, for example the fifth of 5 apps, the select-all
        // box is checked.
        selectedPackages.add(packageName);
        updateSelectionCount(selectedPackages.size());
        if (selectedPackages.size() == apps.size())
        {
            checkbox.setChecked(true);
            allSelected =  true;
        }
    }
    /**
     * Sort to apply on the next icon tap: 0 is size, 1 is name and 2 is install date, after which
     * it wraps back to 0.
     */
    int sortMode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode != 41231) return;
        Log.d("Essentials-AppManager", "onActivityResult " + resultCode);
        // -1 is RESULT_OK: the uninstall went through
        if (resultCode == RESULT_OK)
            adManager.showAd("AppManager_Interstitial");
        // The list reloads after every uninstall result, whether or not it succeeded, and that
        // also clears the selection.
        reloadApps();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        Log.d("Essentials-AppManager", "onCreate");
        ButterKnife.bind(this);
        // The interstitial connection must exist before the uninstall button can be used, since
        // uninstallSelected calls it.
        adManager =  new InterstitialServiceConnection(this, false, this);

        setupAdBanner();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btnUnInstall.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected package gets its own uninstall intent with the same request code,
                // so an onActivityResult call and a reload follow each one. With nothing selected,
                // a toast is shown instead.
                if (selectedPackages.size() > 0)
                {
                    uninstallSelected();
                    for (String p: selectedPackages)
                        uninstallPackage(p);
                    return;
                }
                ToastHelper.showToastRes(getBaseContext(), R.string.no_app_to_uninstall, Toast.LENGTH_LONG);
            }
        });
        // The selection logic sits on the click listener, which fires only on user taps. So the
        // setChecked calls made elsewhere change the box without running the select-all logic
        // again.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle rebuilds the selection from scratch. Selecting all checks every row
                // and adds every package, so 5 apps give (5). Deselecting unchecks every row and
                // leaves the selection empty.
                allSelected = !allSelected;
                selectedPackages.clear();
                if (allSelected) {
                    for (AppInfo t:apps) {
                        t.setChecked(true);
                        selectedPackages.add(t.getPackageName());
                    }
                } else {
                    for (AppInfo t:apps) {
                        t.setChecked(false);
                    }
                }
                // The list is redrawn by installing a new adapter over the same apps list.
                AppListAdapter adapter = new AppListAdapter(AppManagerActivity.this, AppManagerActivity.this, apps);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                updateSelectionCount(selectedPackages.size());
            }
        });
        // Cycles the sort order: size, name, install date
        ivSort.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch sorts apps in place and advances sortMode. Size sorts largest first.
                // Name sorts by String.compareTo, which puts uppercase before lowercase. Install
                // time sorts newest first. Because a fresh load is already newest first, the first
                // tap on a new instance sorts by size.
                if (sortMode == 0) {
                    sortMode++;
                    Collections.sort(apps, new Comparator<AppInfo>() {
                        @Override
                        public int compare(AppInfo n1, AppInfo n2) {
                            return n2.getSize().compareTo(n1.getSize());
                        }
                    });
                    ivSort.setImageDrawable(null);
                    ivSort.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sortbysizeable));
                    ToastHelper.showToastRes(getApplicationContext(), R.string.app_sortby_size, Toast.LENGTH_SHORT);
                } else if (sortMode == 1) {
                    sortMode++;
                    Collections.sort(apps, new Comparator<AppInfo>() {
                        @Override
                        public int compare(AppInfo n1, AppInfo n2) {
                            return n1.getName().compareTo(n2.getName());
                        }
                    });
                    ivSort.setImageDrawable(null);
                    ivSort.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sortbyname));
                    ToastHelper.showToastRes(getApplicationContext(), R.string.app_sortby_name, Toast.LENGTH_SHORT);
                } else if (sortMode == 2) {
                    sortMode = 0;
                    Collections.sort(apps, new Comparator<AppInfo>() {
                        @Override
                        public int compare(AppInfo n1, AppInfo n2) {
                            return n2.getTimestamp().compareTo(n1.getTimestamp());
                        }
                    });
                    ivSort.setImageDrawable(null);
                    ivSort.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sortbydate));
                    ToastHelper.showToastRes(getApplicationContext(), R.string.app_sortby_date, Toast.LENGTH_SHORT);
                }
                // The sorted list is shown through a new adapter. A reload does not reset
                // sortMode, but the reloaded list always comes back in install-date order.
                AppListAdapter adapter = new AppListAdapter(AppManagerActivity.this, AppManagerActivity.this, apps);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // If the divider drawable can't be loaded, the exception is swallowed and the decoration
        // keeps its default divider.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this,
                LinearLayout.VERTICAL);
        try
        {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_app_view, null);
            mDividerItemDecoration.setDrawable(drawable);
        }
        catch (Exception ex)
        {
        }
        recyclerView.addItemDecoration(mDividerItemDecoration);
        reloadApps();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the interstitial connection created in onCreate.
        adManager.unbind();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("Essentials-AppManager", "clear apps");
        // The reload in onResume fills the list again.
        apps.clear();
    }
    @Override
    public boolean onQueryTextChange(String query)
    {
        // Filters by a case-insensitive substring match on the app name into a new list, leaving
        // apps and its order unchanged. An empty query matches every app. Returning false keeps
        // the SearchView's default behaviour.
        ArrayList<AppInfo> newList = new ArrayList<AppInfo>();
        for (int i = 0; i < apps.size(); i++)
        {
            if (apps.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                newList.add(apps.get(i));
            }
        }
        AppListAdapter adapter = new AppListAdapter(this, this, newList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        Log.e("onQueryTextSubmit", query);
        return false;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("Essentials-AppManager", "reload apps");
        reloadApps();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("Essentials-AppManager", "onStop");
        // Stopping cancels an unfinished load so it does not deliver to a hidden screen; onResume
        // starts a new one.
        if (loadTask != null) loadTask.cancel(true);
    }

    @Override
    public void onFinished()
    {
    }

    /**
     * One instance is created per reloadApps call. onPreExecute shows the progress bar and a
     * completed load hides it.
     */
    private class LoadAppsTask extends AsyncTask<Void, Drawable, Void> {
        private final ArrayList<AppInfo> loaded = new ArrayList<AppInfo>();

        private LoadAppsTask() {
        }

        // Flag 1 is ApplicationInfo.FLAG_SYSTEM
        private boolean isSystemApp(PackageInfo packageInfo) {
            return (packageInfo.applicationInfo.flags & 1) != 0;
        }

        @Override
        protected Void doInBackground(Void...voids) {
            // The apps are gathered apart and handed over on the main thread in onPostExecute.
            Activity context = AppManagerActivity.this;
            List<PackageInfo> package_list = context.getPackageManager().getInstalledPackages(0);
            // isCancelled is checked before each package, so a cancel from reloadApps or onStop
            // ends the loop early.
            for (int i = 0; i < package_list.size() && !isCancelled(); i++) {
                PackageInfo packageInfo = (PackageInfo) package_list.get(i);
                // Keeps packages that are not system apps, are not this app, and whose names do
                // not start with com.android.
                if (!isSystemApp(packageInfo) && !packageInfo.packageName.equals(context.getPackageName()) && !packageInfo.packageName.startsWith("com.android")) {
                    // Size stays 0 when the APK path can't be read. Otherwise it is the length in
                    // bytes of the file at sourceDir.
                    Long size = Long.parseLong("0");
                    try {
                        File file = new File(packageInfo.applicationInfo.sourceDir);
                        size = file.length();
                    } catch (Exception e) {
                    }
                    AppInfo appl = new AppInfo(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(), packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode, packageInfo.applicationInfo.loadIcon(context.getPackageManager()), size, Long.valueOf(packageInfo.firstInstallTime), false);
                    loaded.add(appl);
                }
            }
            // The first display is sorted by install time, newest first, the same order as the
            // date step of the sort icon.
            Collections.sort(loaded, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo n1, AppInfo n2) {
                    return n2.getTimestamp().compareTo(n1.getTimestamp());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each load replaces the list and empties the selection, so any selection is lost on
            // every reload. This clears the count label and the select-all box.
            apps.clear();
            apps.addAll(loaded);
            selectedPackages.clear();
            checkbox.setChecked(false);
            allSelected = false;
            updateSelectionCount(selectedPackages.size());
            AppListAdapter adapter = new AppListAdapter(AppManagerActivity.this, AppManagerActivity.this, apps);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The bar is hidden only when a load completes; a cancelled task skips this method.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
