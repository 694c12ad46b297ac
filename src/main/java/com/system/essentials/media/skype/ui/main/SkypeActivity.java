/*
 * Fills the shared cleaner screen for Skype through the hooks of CleanerActivity. resetScanState
 * binds a SkypeViewModel, and initScanner attaches the base adapter to the list. showResults
 * converts scan results into list items and a total size split into a number and a unit. Deleting
 * trash goes through a confirmation dialog and then the view model.
 */
package com.system.essentials.media.skype.ui.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.cleaner.ui.CleanerActivity;
import com.system.essentials.media.util.FileUtils;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.junk.trash.TrashViewItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class SkypeActivity extends CleanerActivity<SkypeViewModel> {

    /**
     * Holds views by boxed id. It is built lazily on the first lookup.
     */
    private HashMap viewCache;

    // Looks a view up once by its id and caches it for later calls.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // On a miss, including a cached null for an id missing from the layout, findViewById runs
        // again. Views that are found are reused on later calls.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void loadItems() {
    }

    @Override
    public void onTrashClick(final TrashViewItem item) {
        // The No button only closes the dialog. The Yes button asks the view model to delete trash
        // for the item's scan type, then closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_trash_question));
        builder.setMessage(getString(R.string.trash_delete_warning));
        builder.setNegativeButton(getString(R.string.no), DismissClickListener.INSTANCE);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                SkypeActivity.this.getViewModel().deleteTrash(item.getScanType());
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public String getAdUnitId() {
        return "SkypeCleanerScanningBanner";
    }

    @Override
    public String getInterstitialPlacement() {
        return "SkypeCleanerScanningInterstitial";
    }

    @Override
    public int getLayoutId() {
        // The shared layout must contain rv_data, tv_total_size_number and tv_total_size_type,
        // since they are cast and used without null checks.
        return R.layout.activity_cleaner_main;
    }

    @Override
    public String getAppName() {
        return "Skype";
    }

    @Override
    public void onItemOpened(ViewItem viewItem) {
        super.openDetail(viewItem);
    }

    @Override
    public void initScanner() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_data);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void resetScanState() {
        // Returns the instance held for this activity, so recreation after a configuration change
        // keeps the same view model. The factory only builds one when none is held.
        ViewModel viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(SkypeViewModel.class);
        setViewModel((SkypeViewModel) viewModel);
    }

    @Override
    public void showResults(List<ScannedResult> list) {
        showEmptyState(false);
        Pair<List<ViewItem>, Long> groupByCategory = ((SkypeViewModel) getViewModel()).groupByCategory(list);
        List<ViewItem> items = groupByCategory.getFirst();
        // Unboxing the second element throws on a null total. This one value drives both the
        // number and the unit text.
        long longValue = ((Number) groupByCategory.getSecond()).longValue();
        getAdapter().setItems(items);
        TextView textView = (TextView) findCachedView(R.id.tv_total_size_number);
        textView.setText(FileUtils.INSTANCE.formatSizeValue(longValue));
        TextView unitView = (TextView) findCachedView(R.id.tv_total_size_type);
        unitView.setText(FileUtils.INSTANCE.getSizeUnit(longValue));
    }
}
