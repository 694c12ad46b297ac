/*
 * Viber screen of the cleaner, built on the CleanerActivity flow. resetScanState fetches the
 * activity-scoped view model, and initScanner attaches the base adapter to the list. showResults
 * groups scan results through the view model, fills that adapter and shows the total size. Tapping
 * trash opens a yes/no dialog, and only the yes answer asks the view model to delete. Views are
 * found once by id and kept in a lazily created map that only findCachedView reads and fills.
 */
package com.system.essentials.media.viber.ui.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.cleaner.ui.CleanerActivity;
import com.system.essentials.junk.trash.TrashViewItem;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.media.util.FileUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class ViberCleanerActivity extends CleanerActivity<ViberCleanerViewModel> {
  /**
   * Keyed by the boxed view id; stays null until the first lookup.
   */
  private HashMap viewCache;

  @Override
  public View findCachedView(int id) {
    if(this.viewCache == null)
      this.viewCache = new HashMap();
    View cachedView = (View)this.viewCache.get(id);
    View view = cachedView;
    // A view that is not found is stored as null, so the next call for that id misses again and
    // repeats findViewById.
    if(cachedView == null) {
      view = findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void onTrashClick(TrashViewItem item) {
    // Nothing is deleted until the user confirms; "no" just closes the dialog through the shared
    // singleton listener.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle((CharSequence)getString(R.string.delete_trash_question));
    builder
      .setMessage((CharSequence)getString(R.string.trash_delete_warning))
      .setNegativeButton((CharSequence)getString(R.string.no), (DialogInterface.OnClickListener)DismissOnClickListener.INSTANCE)
      .setPositiveButton((CharSequence)getString(R.string.yes), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface di, int which) {
          // The item's scan type goes to deleteTrash before the dialog is dismissed.
          getViewModel().deleteTrash(item.getScanType());
          di.dismiss();
        }
      });
    builder.create().show();
  }

  @Override
  public String getAdUnitId() {
    return "ViberCleanerScanningBanner";
  }

  @Override
  public String getAppName() {
    return "Viber";
  }

  @Override
  public int getLayoutId() {
    // This layout must contain rv_data, tv_total_size_number and tv_total_size_type, because this
    // class looks them up by id.
    return R.layout.activity_cleaner_main;
  }

  @Override
  public String getInterstitialPlacement() {
    return "ViberCleanerScanningInterstitial";
  }

  @Override
  public void initScanner() {
    LinearLayoutManager m = new LinearLayoutManager(this);
    RecyclerView rv = (RecyclerView)findCachedView(R.id.rv_data);
    rv.setLayoutManager(m);
    // The adapter is attached once here; showResults later replaces its items through setItems
    // without attaching it again.
    rv.setAdapter(getAdapter());
  }

  @Override
  public void loadItems() {}

  @Override
  public void onItemOpened(ViewItem item) {
    super.openDetail(item);
  }

  @Override
  public void resetScanState() {
    // The view model is owned by this activity, so the provider returns the existing instance
    // after a configuration change; the factory builds it through its Application constructor.
    ViewModel viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
      .get(ViberCleanerViewModel.class);
    setViewModel((ViberCleanerViewModel) viewModel);
  }

  @Override
  public void showResults(List<ScannedResult> items) {
    showEmptyState(false);
    // groupByCategory yields a Pair of view items and a total size; the size is read as a Number
    // and narrowed to long.
    Object origin = ((ViberCleanerViewModel)getViewModel()).groupByCategory(items);
    List viewItems = (List)((Pair) origin).getFirst();
    long size = ((Number)((Pair)origin).getSecond()).longValue();
    getAdapter().setItems(viewItems);
    // The size is split across two views, one for the formatted value and one for its unit.
    origin = (TextView)findCachedView(R.id.tv_total_size_number);
    ((TextView)origin).setText((CharSequence) FileUtils.INSTANCE.formatSizeValue(size));
    origin = (TextView)findCachedView(R.id.tv_total_size_type);
    ((TextView)origin).setText((CharSequence) FileUtils.INSTANCE.getSizeUnit(size));
  }
}
