/*
 * Base screen for a per-app media cleaner: subclasses supply the layout, view model, scanner hooks
 * and ad ids, and this class runs the shared flow. onCreate sets the layout, toolbar, banner ad
 * and scan view, shows the progress view, starts the scan and loads the app icons. When the
 * FinishListener callback arrives, onFinished hides progress and observes the scanned items, which
 * go either to showResults or to the empty state. The lazily built adapter routes item clicks to
 * the abstract hooks or to the local file opener. Views are shared through findCachedView, and
 * adService and viewModel must both exist before any scan observer runs.
 */
package com.system.essentials.cleaner.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.cleaner.core.adapter.items.ItemAdapter;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.ui.adapter.normal.NormalItemDelegate;
import com.system.essentials.ui.adapter.normal.NormalViewItem;
import com.system.essentials.ui.adapter.tile.TileItemDelegate;
import com.system.essentials.ui.adapter.tile.TileViewItem;
import com.system.essentials.junk.trash.TrashItemDelegate;
import com.system.essentials.junk.trash.TrashViewItem;
import com.system.essentials.scan.ScanTypeRegistry;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.media.util.MediaFilesKt;
import com.system.essentials.media.base.ui.detail.list.ListDetailActivity;
import com.system.essentials.media.base.ui.detail.tile.TileDetailActivity;
import com.system.essentials.media.base.ui.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import com.stfalcon.frescoimageviewer.ImageViewer;

public abstract class CleanerActivity<VM extends BaseMainViewModel> extends AppCompatActivity implements FinishListener {

    /**
     * Built while the superclass fields are initialised, so the subclass's getAppName runs before
     * the subclass's own fields are set and must not depend on them.
     */
    private final String tag = "EssentialsMc_" + getAppName();

    /**
     * Stays null until a subclass assigns it, directly or through setViewModel; every reader here
     * throws an uninitialized-property exception while it is null, so it must be set before
     * startScan runs in onCreate.
     */
    public VM viewModel;

    /**
     * Created in setupScanView and read by the loading observer and onDestroy; both throw if
     * setupScanView has not run.
     */
    private InterstitialServiceConnection adService;

    /**
     * Raw map from view id to view, created on the first findCachedView call.
     */
    private HashMap viewCache;

    /**
     * Built once, on the first getAdapter call. Trash items go to onTrashClick, and tile and
     * normal items go to onItemOpened. A tile's path callback goes through openFilePath to
     * openLocalFile. Each lambda returns Unit because the delegates take Kotlin function types.
     */
    private final Lazy<ItemAdapter> adapter = LazyKt.lazy(() -> {
            final ItemAdapter.Builder builder = new ItemAdapter.Builder();
            builder.add(new TrashItemDelegate((vi -> {
                onTrashClick((TrashViewItem) vi);
                return Unit.INSTANCE;
            })));
            builder.add(new TileItemDelegate((item -> {
                onItemOpened((TileViewItem) item);
                return Unit.INSTANCE;
            }), (path -> {
                openFilePath(CleanerActivity.this, (String) path);
                return Unit.INSTANCE;
            })));
            builder.add(new NormalItemDelegate((item -> {
                onItemOpened((NormalViewItem) item);
                return Unit.INSTANCE;
            })));
            return builder.build();
    });

    /**
     * Used in the log tag, the toolbar title and the scan description.
     */
    public abstract String getAppName();

    public abstract int getLayoutId();

    /**
     * Runs after adService exists and before startScan first reads the view model.
     */
    public abstract void initScanner();

    /**
     * Called only after the items observer is attached in observeScanResults.
     */
    public abstract void loadItems();

    public abstract void onItemOpened(ViewItem viewItem);

    public abstract void onTrashClick(TrashViewItem trashViewItem);

    public abstract void resetScanState();

    /**
     * Receives only non-empty lists; an empty list shows the empty state instead.
     */
    public abstract void showResults(List<ScannedResult> results);

    public abstract String getAdUnitId();

    /**
     * Passed to the interstitial service each time loading turns true.
     */
    public abstract String getInterstitialPlacement();

    public final ItemAdapter getAdapter() {
        return (ItemAdapter) this.adapter.getValue();
    }

    /**
     * The layout must contain toolbar and toolbar_title. The action bar is fetched again before
     * each setting, and its own title is hidden so that only the formatted media_cleaners string
     * with the app name appears.
     */
    private final void setupToolbar() {
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        supportActionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(supportActionBar);
        supportActionBar.setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView) findCachedView(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(toolbarTitle, "toolbar_title");

        toolbarTitle.setText(getResources().getString(R.string.media_cleaners, this.getAppName()));
    }

    /**
     * Creates the interstitial connection before initScanner and before startScan, so the loading
     * observer always finds it; the OK button behaves like Back.
     */
    private final void setupScanView() {
        this.adService = new InterstitialServiceConnection(this, true);
        initScanner();

        TextView descriptionView = (TextView) findCachedView(R.id.tv_scan_description);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "tv_scan_description");
        descriptionView.setText(getResources().getString(R.string.scanning_cache_and_media, getAppName()));

        Button okButton = (Button) findCachedView(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CleanerActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The controller is not kept in a field; each banner arrives through onBannerShown, which
     * ignores a null view and otherwise adds it to layout_ads and makes it visible.
     */
    private final void setupAds() {
        new BannerAdController(this, this.tag, this.getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, this.getAdUnitId(), new BannerListener() {

            @Override
            public final void onBannerShown(AdView adView) {
                if (adView == null) return;
                // The ad keeps its own size and is centred in the container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                FrameLayout adContainer = (FrameLayout) CleanerActivity.this.findCachedView(R.id.layout_ads);
                adContainer.addView(adView, (ViewGroup.LayoutParams) params);
                Intrinsics.checkNotNullExpressionValue(adView, "adView");
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * resetScanState always runs first. When the view model was kept across a configuration change,
     * scanFiles is skipped and only the loading observer is attached again.
     */
    private final void startScan(boolean hasScanned) {
        resetScanState();
        if (!hasScanned) {
            VM model = this.viewModel;
            if (model != null) {
                model.scanFiles();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }

        VM model = this.viewModel;
        if (model != null) {
            model.getLoadingState().observe(this, (Observer<Boolean>) loading -> {
                // A null or false loading value does nothing. Each true value passes the placement
                // and 1000 to the ad service.
                if (loading != null && loading) {
                    CleanerActivity.getAdService(CleanerActivity.this).showAd(CleanerActivity.this.getInterstitialPlacement(), 1000);
                }
            });
            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /**
     * The observer is attached before loadItems, so a value posted by loadItems is delivered. Each
     * delivery is checked for null, and a null list throws.
     */
    private final void observeScanResults() {
        VM model = this.viewModel;
        if (model != null) {
            model.getItems().observe(this, (Observer<List<ScannedResult>>) data -> {
                Intrinsics.checkNotNullExpressionValue(data, "data");
                if (!data.isEmpty())
                    showResults(data);
                 else
                    showEmptyState(true);

            });
            this.loadItems();
            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    private final void openLocalFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, (CharSequence)"File Not Found!", Toast.LENGTH_SHORT).show();
        } else {
            if (MediaFilesKt.isImage(file)) {
                ArrayList list = new ArrayList();
                list.add("file://" + filePath);
                ImageViewer.Builder imageViewer = new ImageViewer.Builder<String>(this, (List)list);
                imageViewer.setStartPosition(0);
                imageViewer.show();
            } else if (MediaFilesKt.isVideo(file)) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("file_path", filePath);
                startActivity(intent);
            }
        }
    }

    /**
     * Treats the view model's root path as a package name and puts that app's icon on both icon
     * views; if no such package is installed, both fall back to the message drawable.
     */
    private final void loadAppIcons() {
        try {
            PackageManager packageManager = getPackageManager();
            VM model = this.viewModel;
            if (model != null) {
                Drawable applicationIcon = packageManager.getApplicationIcon(model.getRootPath());
                ((ImageView) this.findCachedView(R.id.iv_app_icon)).setImageDrawable(applicationIcon);
                ((ImageView) this.findCachedView(R.id.iv_messenger_icon)).setImageDrawable(applicationIcon);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.w(this.tag, "icon for package " + this.getPackageName() + " not found");
            ((ImageView) this.findCachedView(R.id.iv_app_icon)).setImageResource(R.drawable.message);
            ((ImageView) this.findCachedView(R.id.iv_messenger_icon)).setImageResource(R.drawable.message);
        }

    }

    // Finds a view by id and remembers it for later lookups.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        // A missing id stores null, which reads back as a miss, so that id is looked up again on
        // every call.
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Unknown types are ignored. A type whose layout mode is TILE opens TileDetailActivity and any
     * other mode opens ListDetailActivity; both get the item's type string under the key type.
     */
    public final void openDetail(ViewItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        final MediaEntry scanType = ScanTypeRegistry.INSTANCE.findScanType(item.getType());
        if (scanType != null) {
            Intent intent;
            if (scanType.getViewType() == LayoutMode.TILE) {
                intent = new Intent(this.getBaseContext(), (Class)TileDetailActivity.class);
            } else {
                intent = new Intent(this.getBaseContext(), (Class)ListDetailActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", item.getType());
            intent.putExtras(bundle);
            this.startActivity(intent);
        }

    }

    /**
     * Swaps progress_layout and main_layout so that exactly one of them is visible.
     */
    public final void showProgress(boolean visible) {
        if (visible) {
            ConstraintLayout progressView = (ConstraintLayout) findCachedView(R.id.progress_layout);
            Intrinsics.checkNotNullExpressionValue(progressView, "progress_layout");
            progressView.setVisibility(View.VISIBLE);
            NestedScrollView mainLayout = (NestedScrollView) findCachedView(R.id.main_layout);
            Intrinsics.checkNotNullExpressionValue(mainLayout, "main_layout");
            mainLayout.setVisibility(View.GONE);
        } else {
            ConstraintLayout progressView = (ConstraintLayout) findCachedView(R.id.progress_layout);
            Intrinsics.checkNotNullExpressionValue(progressView, "progress_layout");
            progressView.setVisibility(View.GONE);

            NestedScrollView mainLayout = (NestedScrollView) findCachedView(R.id.main_layout);
            Intrinsics.checkNotNullExpressionValue(mainLayout, "main_layout");
            mainLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Swaps main_layout and empty_state_layout but leaves progress_layout alone, so it relies on
     * showProgress(false) having run first, as onFinished does.
     */
    public final void showEmptyState(boolean visible) {
        if (visible) {
            NestedScrollView mainLayout = (NestedScrollView) findCachedView(R.id.main_layout);
            Intrinsics.checkNotNullExpressionValue(mainLayout, "main_layout");
            mainLayout.setVisibility(View.GONE);

            ConstraintLayout emptyStateLayout = (ConstraintLayout) findCachedView(R.id.empty_state_layout);
            Intrinsics.checkNotNullExpressionValue(emptyStateLayout, "empty_state_layout");
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            NestedScrollView mainLayout = (NestedScrollView) findCachedView(R.id.main_layout);
            Intrinsics.checkNotNullExpressionValue(mainLayout, "main_layout");
            mainLayout.setVisibility(View.VISIBLE);

            ConstraintLayout emptyStateLayout = (ConstraintLayout) findCachedView(R.id.empty_state_layout);
            Intrinsics.checkNotNullExpressionValue(emptyStateLayout, "empty_state_layout");
            emptyStateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Throws instead of returning null when no view model has been assigned.
     */
    public final VM getViewModel() {
        Object result = this.viewModel;
        if (result == null) {

            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return (VM) result;
    }

    public final void setViewModel(VM viewModel) {
        // Rejects null, so once set the field stays non-null.
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        this.viewModel = viewModel;
    }

    /**
     * The order is required: the layout must be set before any findCachedView call, setupScanView
     * creates adService before startScan attaches the observer that uses it, and progress stays
     * visible until onFinished hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch has no bundle, so the scan always runs.
        boolean hasScanned = false;
        setContentView(getLayoutId());

        Log.d(tag, "onCreate");
        if (savedInstanceState != null) {
            Log.d(tag, "data has already scanned before");
            // A bundle saved across a configuration change means the kept view model has already
            // scanned, so startScan will not call scanFiles again.
            hasScanned = savedInstanceState.getBoolean("hasScanned", false);
        }

        setupToolbar();
        setupAds();
        setupScanView();

        showProgress(true);
        startScan(hasScanned);

        loadAppIcons();
    }

    /**
     * Unbinds the interstitial connection and throws if setupScanView never created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialServiceConnection interstitialServiceConnection = adService;
        if (interstitialServiceConnection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adService");
            throw null;
        }
        if (interstitialServiceConnection != null) {
            if (interstitialServiceConnection == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adService");
                throw null;
            }
            interstitialServiceConnection.unbind();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the home (up) button is handled, as Back; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // True only across a configuration change, which keeps the view model and its scan. After
        // the process was killed, the restored activity gets a fresh view model that scans again.
        outState.putBoolean("hasScanned", isChangingConfigurations());
        super.onSaveInstanceState(outState);
    }


    /**
     * Hides progress before observing, so results or the empty state replace the progress view
     * only after this callback.
     */
    @Override
    public void onFinished() {
        showProgress(false);
        observeScanResults();
    }

    /**
     * Static bridge that lets the adapter lambda reach the private openLocalFile.
     */
    public static final void openFilePath(CleanerActivity activity, String path) {
        activity.openLocalFile(path);
    }

    /**
     * Static accessor used by the loading observer; throws if adService is unset.
     */
    public static final InterstitialServiceConnection getAdService(CleanerActivity activity) {
        InterstitialServiceConnection interstitialServiceConnection = activity.adService;
        if (interstitialServiceConnection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adService");
            throw null;
        }
        return interstitialServiceConnection;
    }


}
