/*
 * Drives the home page: it shows device storage figures, launches the junk scan, antivirus, app
 * manager and battery screens, and offers per-app cleaners for eight messaging and social apps.
 * onCreateView binds the views, creates the clean-schedule prefs, wires the clean buttons and
 * hides rows of apps that are not installed. onResume then refreshes the storage text and enables
 * the clean buttons only when a clean is due. Each cleaner button passes a code from 1 to 8 that
 * serves both as the storage permission request code and as the selector for the cleaner activity,
 * so a granted request resumes the same choice.
 */
package com.system.essentials.activities.new_design.fragments;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.system.essentials.R;
import com.system.essentials.activities.Junk.ScanningDataActivity;
import com.system.essentials.activities.new_design.AntivirusActivity;
import com.system.essentials.activities.new_design.AppManagerActivity;
import com.system.essentials.activities.new_design.BatteryOptimizerActivity;
import com.system.essentials.activities.permissions.PermissionGrantingActivity;
import com.system.essentials.helpers.system.AccessUtils;
import com.system.essentials.helpers.system.StorageUtils;
import com.system.essentials.facebook.config.FacebookAppConfig;
import com.system.essentials.instagram.config.InstagramAppConfig;
import com.system.essentials.facebook.MessengerApp;
import com.system.essentials.skype.app.SkypeApp;
import com.system.essentials.snapchat.app.SnapchatApp;
import com.system.essentials.telegram.app.TelegramApp;
import com.system.essentials.viber.app.ViberApp;
import com.system.essentials.targets.WhatsAppTarget;
import com.system.essentials.util.CleanerPrefs;
import com.system.essentials.media.facebook.ui.main.FacebookActivity;
import com.system.essentials.media.instagram.ui.main.InstagramActivity;
import com.system.essentials.media.messenger.ui.main.MessengerActivity;
import com.system.essentials.media.skype.ui.main.SkypeActivity;
import com.system.essentials.media.snapchat.ui.main.SnapchatCleanerActivity;
import com.system.essentials.media.telegram.ui.main.TelegramActivity;
import com.system.essentials.media.viber.ui.main.ViberCleanerActivity;
import com.system.essentials.media.whatsapp.ui.main.WhatsAppActivity;
import com.system.essentials.services.AppAccessibilityService;

public class HomeFragment extends Fragment {

    /**
     * Motion root whose transition to the end state is triggered by the floating arrow.
     */
    @BindView(R.id.root_layout)
    MotionLayout rootLayout;

    @BindView(R.id.tv_total_storage)
    TextView tvTotalStorage;
    @BindView(R.id.tv_used_storage)
    TextView tvUsedStorage;
    @BindView(R.id.tv_free_storage)
    TextView tvFreeStorage;

    @BindView(R.id.btn_circle_clean_junk)
    View buttonClean;
    @BindView(R.id.btn_junk_cleaner)
    ImageView btnJunkClean;

    @BindView(R.id.layout_whatsapp)
    View layoutWhatsapp;
    @BindView(R.id.btn_whatsapp)
    ImageView ivWhatsapp;
    @BindView(R.id.tv_whatsapp)
    TextView tvWhatsapp;

    @BindView(R.id.layout_telegram)
    View layoutTelegram;
    @BindView(R.id.btn_telegram)
    ImageView ivTelegram;
    @BindView(R.id.tv_telegram)
    TextView tvTelegram;

    @BindView(R.id.layout_instagram)
    View layoutInstagram;
    @BindView(R.id.btn_instagram)
    ImageView ivInstagram;
    @BindView(R.id.tv_instagram)
    TextView tvInstagram;

    @BindView(R.id.layout_skype)
    View layoutSkype;
    @BindView(R.id.btn_skype)
    ImageView ivSkype;
    @BindView(R.id.tv_skype)
    TextView tvSkype;

    @BindView(R.id.layout_facebook)
    View layoutFacebook;
    @BindView(R.id.btn_facebook)
    ImageView ivFacebook;
    @BindView(R.id.tv_facebook)
    TextView tvFacebook;

    @BindView(R.id.layout_messenger)
    View layoutMessenger;
    @BindView(R.id.btn_messenger)
    ImageView ivMessenger;
    @BindView(R.id.tv_messenger)
    TextView tvMessenger;

    @BindView(R.id.layout_viber)
    View layoutViber;
    @BindView(R.id.btn_viber)
    ImageView ivViber;
    @BindView(R.id.tv_viber)
    TextView tvViber;

    @BindView(R.id.layout_snapchat)
    View layoutSnapchat;
    @BindView(R.id.btn_snapchat)
    ImageView ivSnapchat;
    @BindView(R.id.tv_snapchat)
    TextView tvSnapchat;

    @BindView(R.id.space_line)
    View lineSpacer;

    @BindView(R.id.tv_social_media_cleaners)
    TextView tvSocialMediaCleaners;

    /**
     * Created in onCreateView and read in onResume, which runs after it, to decide whether the
     * clean buttons are enabled.
     */
    private CleanerPrefs cleanChecker;

    /**
     * Maps the cleaner code to its activity: 2 Telegram, 3 Instagram, 4 Facebook, 5 Skype, 6
     * Messenger, 7 Viber, 8 Snapchat. Code 1 and any other value fall to the default branch and
     * open WhatsApp. These codes must match the ones passed by the open...Cleaner handlers.
     */
    private void startCleanerActivity(int requestCode) {
        Intent intent = null;
        switch(requestCode) {
            default:
                intent = new Intent(getContext(), WhatsAppActivity.class);
                break;

            case 2:
                intent = new Intent(getContext(), TelegramActivity.class);
                break;

            case 3:
                intent = new Intent(getContext(), InstagramActivity.class);
                break;

            case 4:
                intent = new Intent(getContext(), FacebookActivity.class);
                break;

            case 5:
                intent = new Intent(getContext(), SkypeActivity.class);
                break;

            case 6:
                intent = new Intent(getContext(), MessengerActivity.class);
                break;

            case 7:
                intent = new Intent(getContext(), ViberCleanerActivity.class);
                break;

            case 8:
                intent = new Intent(getContext(), SnapchatCleanerActivity.class);
        }

        startActivity(intent);
    }

    private void setupClickListeners() {
        buttonClean.setOnClickListener((view) -> startJunkClean());
        btnJunkClean.setOnClickListener((view) -> startJunkClean());

        hideUninstalledApps();
    }

    /**
     * Used share is used over total, scaled to 0 to 100 and rounded. Total 64,000,000,000 bytes
     * and free 16,000,000,000 give used 48,000,000,000, a ratio of 0.75, then 75.0, then the text
     * "75%". Total and free are shown through StorageUtils.formatSize.
     */
    private void updateStorageStats() {
        long totalStorage = StorageUtils.getTotalStorage();
        long freeStorage = StorageUtils.getFreeStorage();
        long usedStorage = totalStorage - freeStorage;

        // The cast makes this float division; with a total of 0 the ratio is NaN and Math.round
        // turns it into 0, so the label reads 0%.
        float percentUsed = (float) usedStorage / totalStorage;
        float scaled = percentUsed * 100;
        int usedText = Math.round(scaled);

        tvUsedStorage.setText(usedText + "%");

        tvTotalStorage.setText(StorageUtils.formatSize(totalStorage));
        tvFreeStorage.setText(StorageUtils.formatSize(freeStorage));
    }

    /**
     * Hides the row container, icon and label of each app whose check reports it not installed,
     * then drops the section header and spacer if no row remains. Each check uses a fresh helper
     * instance queried against the package manager.
     */
    private void hideUninstalledApps() {
        PackageManager packageManager = getContext().getPackageManager();

        if (new WhatsAppTarget().isNotInstalled(packageManager)) {
            layoutWhatsapp.setVisibility(View.GONE);
            ivWhatsapp.setVisibility(View.GONE);
            tvWhatsapp.setVisibility(View.GONE);
        }

        if (new TelegramApp().isNotInstalled(packageManager)) {
            layoutTelegram.setVisibility(View.GONE);
            ivTelegram.setVisibility(View.GONE);
            tvTelegram.setVisibility(View.GONE);
        }

        if (new InstagramAppConfig().isNotInstalled(packageManager)) {
            layoutInstagram.setVisibility(View.GONE);
            ivInstagram.setVisibility(View.GONE);
            tvInstagram.setVisibility(View.GONE);
        }

        if (new SkypeApp().isNotInstalled(packageManager)) {
            layoutSkype.setVisibility(View.GONE);
            ivSkype.setVisibility(View.GONE);
            tvSkype.setVisibility(View.GONE);
        }

        if (new FacebookAppConfig().isNotInstalled(packageManager)) {
            layoutFacebook.setVisibility(View.GONE);
            ivFacebook.setVisibility(View.GONE);
            tvFacebook.setVisibility(View.GONE);
        }

        if (new ViberApp().isNotInstalled(packageManager)) {
            layoutViber.setVisibility(View.GONE);
            ivViber.setVisibility(View.GONE);
            tvViber.setVisibility(View.GONE);
        }

        if (new SnapchatApp().isNotInstalled(packageManager)) {
            layoutSnapchat.setVisibility(View.GONE);
            ivSnapchat.setVisibility(View.GONE);
            tvSnapchat.setVisibility(View.GONE);
        }

        // The messenger row is hidden based on the MessengerApp check.
        if (new MessengerApp().isNotInstalled(packageManager)) {
            layoutMessenger.setVisibility(View.GONE);
            ivMessenger.setVisibility(View.GONE);
            tvMessenger.setVisibility(View.GONE);
        }

        // The header and spacer go only when none of the eight apps is installed.
        View[] rows = {layoutWhatsapp, layoutTelegram, layoutInstagram, layoutSkype, layoutFacebook, layoutViber, layoutSnapchat, layoutMessenger};
        // A row counts as present unless it is GONE, so a row that is visible or only INVISIBLE
        // returns here and keeps the header.
        for (View row : rows) if (row.getVisibility() != View.GONE) return;

        Log.d("Essentials_Home", "Has no media messenger");

        lineSpacer.setVisibility(View.GONE);
        tvSocialMediaCleaners.setVisibility(View.GONE);
    }

    /**
     * Below Android M it reports access without any check. From M on, all three must hold: the
     * AccessUtils permission check, the app's accessibility service being enabled, and the
     * usage-stats app op being MODE_ALLOWED for this app's uid and package. Any other op mode
     * counts as not granted.
     */
    private boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //No need for user permission
            return true;
        }

        AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
        boolean granted = false;
        if (AccessUtils.isPermissionGranted(getActivity())) {
            if (AccessUtils.isAccessibilityServiceEnabled(getActivity(), AppAccessibilityService.class)) {
                // checkOpNoThrow reports a mode instead of throwing when the op cannot be checked,
                // so such a case reads as not allowed here.
                if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    granted = true;
                }
            }
        }

        return granted;
    }

    /**
     * Opens the scan when usage access is in place, otherwise the permission screen first.
     */
    private void startJunkClean() {
        Log.d("Essentials_Home", "do clean now");

        Intent intent;
        if (hasUsageAccess()) {
            intent = new Intent(getActivity(), ScanningDataActivity.class);
        } else {
            intent = new Intent(getActivity(), PermissionGrantingActivity.class);
        }
        startActivity(intent);

        // Both clean buttons are disabled after launching so a repeat tap cannot open a second
        // screen; onResume re-enables them only if the prefs say a clean is due.
        buttonClean.setEnabled(false);
        btnJunkClean.setEnabled(false);
    }

    /**
     * Needs both read and write external storage granted. With either one missing it asks for
     * both, passing the cleaner code as the request code so the result callback can open the same
     * cleaner.
     */
    private void checkStoragePermissionAndRun(int requestCode) {
        boolean hasReadPermission = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        boolean hasWritePermission = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (hasReadPermission && hasWritePermission) {
            startCleanerActivity(requestCode);
        } else {
            requestStoragePermissions(requestCode);
        }
    }

    private void requestStoragePermissions(int requestCode) {
        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_3_trash_cans, container, false);

        // Binding must precede the lines below, which read the bound views; it also attaches the
        // @OnClick handlers.
        ButterKnife.bind(this, v);

        cleanChecker = new CleanerPrefs(getContext());

        setupClickListeners();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d("Essentials_Home", "Stop timer");
    }

    /**
     * Runs after the request from requestStoragePermissions; the request code is the cleaner code,
     * so the same cleaner opens. Only the first result, the read permission by the request order,
     * is checked, and an empty array from an interrupted request opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // open the cleaner unless the permission was denied
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            startCleanerActivity(requestCode);
        }
    }

    /**
     * Runs on each return to the page, including after the scan or permission screen closes, so
     * storage numbers and the clean buttons' state are refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("Essentials_Home", "Start timer");

        updateStorageStats();

        // Enabled state is reset from the prefs each time, undoing the disable done in
        // startJunkClean once a clean is due again.
        buttonClean.setEnabled(cleanChecker.isMainClearDue());
        btnJunkClean.setEnabled(cleanChecker.isMainClearDue());
    }

    @OnClick(R.id.floating_arrow)
    public void scrollUp() {
        Log.d("Essentials_Home", "Floating arrow clicked, scroll up");

        // Animates the motion root to the constraint set whose id is end.
        rootLayout.transitionToState(R.id.end);
    }

    /**
     * The tool buttons open their screens directly, with no permission check.
     */
    @OnClick(R.id.btn_antivirus)
    public void openAntivirus() {
        Log.d("Essentials_Home", "do antivirus");

        Intent intent = new Intent(getActivity(), AntivirusActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_app_manager)
    public void openAppManager() {
        Log.d("Essentials_Home", "do app manager");

        Intent intent = new Intent(getActivity(), AppManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_battery_optimizer)
    public void openBatteryOptimizer() {
        Log.d("Essentials_Home", "do battery optimizer");

        Intent intent = new Intent(getActivity(), BatteryOptimizerActivity.class);
        startActivity(intent);
    }

    /**
     * Each cleaner handler passes its fixed code to the permission check; the codes 1 to 8 are the
     * keys startCleanerActivity maps to activities.
     */
    @OnClick(R.id.btn_whatsapp)
    public void openWhatsAppCleaner() {
        checkStoragePermissionAndRun(1);
    }

    @OnClick(R.id.btn_telegram)
    public void openTelegramCleaner() {
        checkStoragePermissionAndRun(2);
    }

    @OnClick(R.id.btn_instagram)
    public void openInstagramCleaner() {
        checkStoragePermissionAndRun(3);
    }

    @OnClick(R.id.btn_facebook)
    public void openFacebookCleaner() {
        checkStoragePermissionAndRun(4);
    }

    @OnClick(R.id.btn_skype)
    public void openSkypeCleaner() {
        checkStoragePermissionAndRun(5);
    }

    @OnClick(R.id.btn_messenger)
    public void openMessengerCleaner() {
        checkStoragePermissionAndRun(6);
    }

    @OnClick(R.id.btn_viber)
    public void openViberCleaner() {
        checkStoragePermissionAndRun(7);
    }

    @OnClick(R.id.btn_snapchat)
    public void openSnapchatCleaner() {
        checkStoragePermissionAndRun(8);
    }
}
