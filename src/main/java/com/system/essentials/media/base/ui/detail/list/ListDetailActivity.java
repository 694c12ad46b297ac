/*
 * Screen listing one media type's scanned items under date or size group headers, with tri-state
 * checkboxes for all items, each group and each item, and a delete button that shows the selected
 * size. onCreate reads the "type" extra, resolves the MediaEntry, asks DetailViewModel for
 * date-grouped data, then wires the spinner, select-all box and RecyclerView. Two LiveData
 * observers drive the UI. Group data rebuilds the headers through populateList. Item data
 * recomputes the selected total, the delete button, the select-all box and each group's checkbox
 * state. User actions go to the view model and the adapter, and a confirmed delete opens
 * ResultActivity. dataType must be set before initViewModel, viewModel before setupRecyclerView,
 * and selectedMenu before populateList, or the lateinit guards throw.
 */
package com.system.essentials.media.base.ui.detail.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.skydoves.balloon.Balloon;
import com.system.essentials.R;
import com.system.essentials.scan.ScanTypeRegistry;
import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.result.ScannedResultMinimal;
import com.system.essentials.scan.type.GroupBucket;
import com.system.essentials.scan.type.GroupMode;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.ui.spinner.SpinnerAdapter;
import com.system.essentials.ui.listcheckbox.ListCheckboxAdapter;
import com.system.essentials.junk.header.CheckableGroupAdapter;
import com.system.essentials.junk.header.HeaderListener;
import com.system.essentials.media.util.BalloonFactory;
import com.system.essentials.media.util.FileUtils;
import com.system.essentials.media.base.ui.detail.DetailViewModel;
import com.system.essentials.media.base.misc.CheckboxState;
import com.system.essentials.media.base.ui.result.ResultActivity;
import com.system.essentials.util.ToastHelper;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public class ListDetailActivity extends AppCompatActivity implements HeaderListener {
    /**
     * Resolved from the "type" extra in onCreate; its name keys every view model call and it
     * supplies the confirmation text and title.
     */
    private MediaEntry dataType;
    /**
     * Select-all state, recomputed from data by syncSelectAllCheckbox and populateList and toggled
     * by clicks on cb_select_all.
     */
    private CheckboxState selectAllState = new CheckboxState(null, 1, null);
    /**
     * Per-group checkbox states keyed by GroupBucket constant name; the objects are reused and
     * mutated in place by both observers, so the same instance reaches the adapter and the
     * headers.
     */
    private final HashMap<String, CheckboxState> headerStates = new HashMap<>();
    /**
     * Built by createAdapter in setupRecyclerView, so subclasses can swap in another adapter.
     */
    private CheckableGroupAdapter<?, ?> listAdapter;
    private DetailViewModel viewModel;
    /**
     * Name of the current GroupMode; both observers group by date only when it equals
     * GROUP_BY_DATE, otherwise by size.
     */
    private String selectedMenu;

    /**
     * Last selected total passed to bindDeleteButton, kept so updateSizeBalloon can show only the
     * increase.
     */
    private long selectedSize;

    /**
     * Created lazily on the first findCachedView call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Called from the items observer on each change; the click listener is replaced every time, so
     * it always matches the latest total.
     */
    private void bindDeleteButton(final long size) {
        // Runs for every call, including a zero total, so selectedSize keeps tracking the real
        // selection.
        updateSizeBalloon(size);
        if (size > 0) {
            Button btn_delete = (Button) findCachedView(R.id.btn_delete);
            Intrinsics.checkNotNullExpressionValue(btn_delete, "btn_delete");
            btn_delete.setText(getString(R.string.delete_with_size, FileUtils.INSTANCE.formatFileSize(size)));
            Button btn_delete1 = (Button) findCachedView(R.id.btn_delete);
            Intrinsics.checkNotNullExpressionValue(btn_delete1, "btn_delete");
            btn_delete1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_rectangle_media_cleaner_button_pink, null));
            Button btn_delete2 = (Button) findCachedView(R.id.btn_delete);
            // A positive total gets a confirm dialog; the yes button starts ResultActivity with
            // the type name under "type", the same key onCreate reads.
            btn_delete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String string = ListDetailActivity.this.getString(ListDetailActivity.this.dataType.getConfirmationResource());
                    Intrinsics.checkNotNullExpressionValue(string, "getString(dataType.getConfirmationResource())");
                    AlertDialog.Builder init = new AlertDialog.Builder(ListDetailActivity.this);
                    init.setTitle(ListDetailActivity.this.getString(R.string.delete_files_question));
                    init.setMessage(string);
                    init.setPositiveButton(ListDetailActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", ListDetailActivity.this.dataType.getName());
                            Intent intent = new Intent(ListDetailActivity.this, (Class<?>) ResultActivity.class);
                            intent.putExtras(bundle);
                            ListDetailActivity.this.startActivity(intent);
                        }
                    });
                    init.setNegativeButton(ListDetailActivity.this.getString(R.string.no), DismissListener.INSTANCE);
                    init.create().show();
                }
            });
            // Return keeps the empty-selection styling below from overwriting the pink button.
            return;
        }
        // Zero (or negative) total: plain label and default background, and a tap only shows a "no
        // item selected" toast.
        Button btn_delete3 = (Button) findCachedView(R.id.btn_delete);
        Intrinsics.checkNotNullExpressionValue(btn_delete3, "btn_delete");
        btn_delete3.setText(getString(R.string.delete));
        Button btn_delete4 = (Button) findCachedView(R.id.btn_delete);
        Intrinsics.checkNotNullExpressionValue(btn_delete4, "btn_delete");
        btn_delete4.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_rectangle_media_cleaner_button, null));
        Button btn_delete5 = (Button) findCachedView(R.id.btn_delete);
        btn_delete5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ToastHelper.showToastRes(ListDetailActivity.this.getBaseContext(), R.string.no_item_selected, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Only the item's path is used; header and position are ignored.
     */
    @Override
    public void onItemClick(ScannedResultMinimal item, HeaderResult header, Integer position) {
        Intrinsics.checkNotNullParameter(item, "item");
        openFile(item.getPath());
    }

    /**
     * Called by the adapter when a group header's checkbox changes.
     */
    @Override
    public void onHeaderCheckChanged(HeaderResult header) {
        Intrinsics.checkNotNullParameter(header, "header");
        // Only keys seeded by initHeaderStates are updated, so a group name outside GroupBucket is
        // never remembered here.
        if (this.headerStates.containsKey(header.getName())) {
            this.headerStates.put(header.getName(), header.getCheckboxState());
        }
        CheckboxState checkboxState = header.getCheckboxState();
        // A null state is skipped; for TRUE or FALSE the view model selects or clears the header's
        // items, then the adapter checks or unchecks that group's rows to match.
        if (checkboxState.getState() != null) {
            DetailViewModel detailViewModel = this.viewModel;
            if (detailViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            List<ScannedResultMinimal> items = header.getItems();
            CheckboxState checkboxState2 = header.getCheckboxState();
            Boolean state = checkboxState2.getState();
            Intrinsics.checkNotNull(state);
            detailViewModel.selectGroup(items, state);
            CheckableGroupAdapter<?, ?> listCheckboxAdapter2 = this.listAdapter;
            if (listCheckboxAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
                throw null;
            }
            String name = header.getName();
            CheckboxState checkboxState3 = header.getCheckboxState();
            Boolean state2 = checkboxState3.getState();
            Intrinsics.checkNotNull(state2);
            listCheckboxAdapter2.setChildrenChecked(name, state2);
        }
    }

    /**
     * Forwards a single row toggle to the view model; the items observer then refreshes totals and
     * checkboxes.
     */
    @Override
    public void onHeaderToggled(ScannedResultMinimal item) {
        Intrinsics.checkNotNullParameter(item, "item");
        DetailViewModel detailViewModel = this.viewModel;
        if (detailViewModel != null) {
            detailViewModel.selectItem(item);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Counts selected items and sets both selectAllState and the widget: all selected gives
     * checked, none gives unchecked, anything else gives indeterminate, e.g. 3 of 5 selected.
     */
    private void syncSelectAllCheckbox(List<ScannedResult> data) {
        List<ScannedResult> selected = new ArrayList<>();
        for (ScannedResult it : data) {
            if (it.isSelected()) {
                selected.add(it);
            }
        }
        int size = selected.size();
        // The all-selected test comes first, so an empty list would count as all selected; the
        // only caller passes a non-empty list.
        if (size == data.size()) {
            this.selectAllState.setState(Boolean.TRUE);
            IndeterminateCheckBox cb_select_all = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
            Intrinsics.checkNotNullExpressionValue(cb_select_all, "cb_select_all");
            cb_select_all.setChecked(true);
        } else if (size == 0) {
            this.selectAllState.setState(Boolean.FALSE);
            IndeterminateCheckBox cb_select_all2 = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
            Intrinsics.checkNotNullExpressionValue(cb_select_all2, "cb_select_all");
            cb_select_all2.setChecked(false);
        } else {
            this.selectAllState.reset();
            IndeterminateCheckBox cb_select_all3 = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
            Intrinsics.checkNotNullExpressionValue(cb_select_all3, "cb_select_all");
            cb_select_all3.setIndeterminate(true);
        }
        // The icon is chosen from the widget's flags, so it must run after they are set.
        updateSelectAllIcon();
    }

    private String getMimeType(Uri uri) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (fileExtension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        return "*/*";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the toolbar's up arrow is handled here, acting as back; other items go to the
        // superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Seeds one fresh state per GroupBucket constant, giving onHeaderCheckChanged its set of known
     * keys; initViews calls this before any observer is attached.
     */
    private void initHeaderStates() {
        for (GroupBucket groupBucket : GroupBucket.values()) {
            this.headerStates.put(groupBucket.name(), new CheckboxState(null, 1, null));
        }
    }

    /**
     * The list screen shows rows under their group headers; TileDetailActivity shows a grid.
     */
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Default adapter starts empty and gets this activity as its HeaderListener, so header and row
     * events come back here.
     */
    protected CheckableGroupAdapter<?, ?> createAdapter() {
        return new ListCheckboxAdapter(new ArrayList<>(), this);
    }

    /**
     * Needs viewModel already set, which is why onCreate calls initViewModel before initViews.
     * Both observers are bound to this activity's lifecycle.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = createLayoutManager();
        CheckableGroupAdapter<?, ?> listCheckboxAdapter = createAdapter();
        this.listAdapter = listCheckboxAdapter;
        RecyclerView rv_data = (RecyclerView) findCachedView(R.id.rv_data);
        rv_data.setLayoutManager(layoutManager);
        if (listCheckboxAdapter != null) {
            rv_data.setAdapter(listCheckboxAdapter);
            DetailViewModel detailViewModel = this.viewModel;
            if (detailViewModel != null) {
                detailViewModel.getGroupsLiveData().observe(this, new Observer<List<ScannedResultMinimal>>() {
                    @Override
                    public void onChanged(List<ScannedResultMinimal> data) {
                        Intrinsics.checkNotNullExpressionValue(data, "data");
                        if (!data.isEmpty()) {
                            ListDetailActivity.this.populateList(data);
                        } else {
                            ListDetailActivity.this.showEmptyState(true);
                        }
                    }
                });
                DetailViewModel detailViewModel2 = this.viewModel;
                if (detailViewModel2 != null) {
                    detailViewModel2.getItemsLiveData().observe(this, new Observer<List<ScannedResult>>() {
                        @Override
                        public void onChanged(List<ScannedResult> data) {
                            Intrinsics.checkNotNullExpressionValue(data, "data");
                            // An empty item list is ignored entirely, leaving the delete button
                            // and checkboxes as they were.
                            if (!data.isEmpty()) {
                                // Sums sizes of selected items only, e.g. selected sizes 1000 and
                                // 500 give 1500 for the delete button.
                                List<ScannedResult> filter = new ArrayList<>();
                                for (ScannedResult it2 : data) {
                                    if (it2.isSelected()) {
                                        filter.add(it2);
                                    }
                                }
                                ArrayList<Long> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filter, 10));
                                for (ScannedResult scannedResult : filter) {
                                    arrayList.add(Long.valueOf(scannedResult.getSize()));
                                }
                                long selectedTotal = CollectionsKt.sumOfLong(arrayList);
                                ListDetailActivity.this.bindDeleteButton(selectedTotal);
                                // LinkedHashMap keeps groups in first-seen order; a null or
                                // unrecognized selectedMenu falls to the size branch.
                                Map<String, List<ScannedResult>> linkedHashMap = new LinkedHashMap<>();
                                if (Intrinsics.areEqual(ListDetailActivity.this.selectedMenu, GroupMode.GROUP_BY_DATE.name())) {
                                    for (ScannedResult item : data) {
                                        String dateGroupType = item.getDateGroupType();
                                        List<ScannedResult> groupItems = linkedHashMap.get(dateGroupType);
                                        if (groupItems == null) {
                                            groupItems = new ArrayList<>();
                                            linkedHashMap.put(dateGroupType, groupItems);
                                        }
                                        groupItems.add(item);
                                    }
                                } else {
                                    for (ScannedResult item : data) {
                                        String sizeGroupType = item.getSizeGroupType();
                                        List<ScannedResult> groupItems = linkedHashMap.get(sizeGroupType);
                                        if (groupItems == null) {
                                            groupItems = new ArrayList<>();
                                            linkedHashMap.put(sizeGroupType, groupItems);
                                        }
                                        groupItems.add(item);
                                    }
                                }
                                // Select-all is synced from the full list before the per-group
                                // states are pushed.
                                ListDetailActivity.this.syncSelectAllCheckbox(data);
                                for (String group : linkedHashMap.keySet()) {
                                    // A group missing from headerStates gets a fresh state that is
                                    // not stored, so its state is not kept between updates.
                                    CheckboxState state = ListDetailActivity.this.headerStates.get(group);
                                    if (state == null) {
                                        state = new CheckboxState(null, 1, null);
                                    }
                                    Intrinsics.checkNotNullExpressionValue(state, "listHeaderState[i] ?: CheckboxState()");
                                    List<ScannedResult> filter2 = new ArrayList<>();
                                    for (ScannedResult it2 : (Iterable<ScannedResult>) MapsKt.getValue(linkedHashMap, group)) {
                                        if (it2.isSelected()) {
                                            filter2.add(it2);
                                        }
                                    }
                                    int size = filter2.size();
                                    int size2 = ((Collection) MapsKt.getValue(linkedHashMap, group)).size();
                                    // Same rule per group: all selected is TRUE, none is FALSE,
                                    // else reset; e.g. 2 of 4 selected resets the state.
                                    if (size == size2) {
                                        state.setState(Boolean.TRUE);
                                    } else if (size == 0) {
                                        state.setState(Boolean.FALSE);
                                    } else {
                                        state.reset();
                                    }
                                    // Updates each existing header's state in the adapter without
                                    // rebuilding the group list.
                                    ListDetailActivity.this.listAdapter.setGroupState(group, state);
                                }
                            }
                        }
                    });
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Reached only when createAdapter returns null, surfacing as an uninitialized listAdapter
        // error.
        Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        throw null;
    }

    /**
     * The spinner offers date first, then size, and the item order here is the one onItemSelected
     * indexes into.
     */
    private void setupFilterSpinner() {
        List groupModes = CollectionsKt.listOf(GroupMode.GROUP_BY_DATE, GroupMode.GROUP_BY_SIZE);
        final SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_list_item_1, groupModes);
        Spinner sp_filter = (Spinner) findCachedView(R.id.sp_filter);
        Intrinsics.checkNotNullExpressionValue(sp_filter, "sp_filter");
        sp_filter.setAdapter(adapter);
        Spinner sp_filter2 = (Spinner) findCachedView(R.id.sp_filter);
        Intrinsics.checkNotNullExpressionValue(sp_filter2, "sp_filter");
        sp_filter2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // position indexes the adapter's own item list, the same list passed in above.
                GroupMode mode = (GroupMode) adapter.getItems().get(position);
                switch (mode) {
                    case GROUP_BY_DATE:
                        // selectedMenu is recorded before filtering so that data arriving at the
                        // observers is grouped by the newly chosen mode.
                        ListDetailActivity.this.selectedMenu = GroupMode.GROUP_BY_DATE.name();
                        ListDetailActivity.this.viewModel.filterByType(ListDetailActivity.this.dataType.getName(), "date");
                        return;
                    case GROUP_BY_SIZE:
                        ListDetailActivity.this.selectedMenu = GroupMode.GROUP_BY_SIZE.name();
                        // Size mode requests the "bigFirst" filter from the view model.
                        ListDetailActivity.this.viewModel.filterByType(ListDetailActivity.this.dataType.getName(), "bigFirst");
                        return;
                    // Only the two modes listed above can be selected; any other value does
                    // nothing.
                    default:
                        return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((IndeterminateCheckBox) findCachedView(R.id.cb_select_all)).setOnCheckedChangeListener(null);
        ((IndeterminateCheckBox) findCachedView(R.id.cb_select_all)).setOnClickListener(new View.OnClickListener() {
            // With the checked-change listener cleared just above, only clicks drive select-all.
            // The toggled state goes to the view model for the whole type and to every adapter
            // row; checkNotNull throws if toggle leaves the state null.
            @Override
            public final void onClick(View view) {
                ListDetailActivity.this.selectAllState.toggle();
                DetailViewModel viewModel = ListDetailActivity.this.viewModel;
                String name = ListDetailActivity.this.dataType.getName();
                Boolean state = ListDetailActivity.this.selectAllState.getState();
                Intrinsics.checkNotNull(state);
                viewModel.selectAll(name, state);
                CheckableGroupAdapter<?, ?> listAdapter = ListDetailActivity.this.listAdapter;
                Boolean state2 = ListDetailActivity.this.selectAllState.getState();
                Intrinsics.checkNotNull(state2);
                listAdapter.setAllChecked(state2);
            }
        });
    }

    /**
     * The built-in title is hidden because onCreate writes the title into the toolbar_title view
     * instead.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setHomeButtonEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar3);
        actionBar3.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar4 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar4);
        actionBar4.setDisplayShowTitleEnabled(false);
    }

    /**
     * Header states are seeded first, then the spinner, then the RecyclerView whose observers read
     * both. The OK button simply goes back.
     */
    private void initViews() {
        initHeaderStates();
        setupFilterSpinner();
        setupRecyclerView();
        Button btn_ok = (Button) findCachedView(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ListDetailActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Requires dataType, set in onCreate, and starts with date grouping. No observer exists yet,
     * so selectedMenu is set before any data can reach populateList.
     */
    private void initViewModel() {
        ViewModel model = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(DetailViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(this).…ailViewModel::class.java)");
        DetailViewModel detailViewModel = (DetailViewModel) model;
        this.viewModel = detailViewModel;
        if (detailViewModel != null) {
            MediaEntry mediaEntry = this.dataType;
            if (mediaEntry == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataType");
                throw null;
            }
            detailViewModel.filterByType(mediaEntry.getName(), "date");
            this.selectedMenu = GroupMode.GROUP_BY_DATE.name();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Builds a content Uri through FileProvider under the authority package name plus ".provider"
     * and lets the viewer read it. getUriForFile fails for a path outside the provider's
     * configured roots, and startActivity fails when no app handles the type; either case shows
     * the toast instead.
     */
    private void openFile(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Uri uri = FileProvider.getUriForFile(this, applicationContext.getPackageName() + ".provider", file);
            Intrinsics.checkNotNullExpressionValue(uri, "uri");
            String mimeType = getMimeType(uri);
            if (mimeType == null) {
                mimeType = "*/*";
            }
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "File type is unknown", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Indeterminate takes precedence over checked when choosing the drawable.
     */
    private void updateSelectAllIcon() {
        int colorRes;
        IndeterminateCheckBox cb_select_all = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
        Intrinsics.checkNotNullExpressionValue(cb_select_all, "cb_select_all");
        if (cb_select_all.isIndeterminate()) {
            colorRes = R.drawable.ic_checkbox_indetermine_green;
        } else {
            IndeterminateCheckBox cb_select_all2 = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
            Intrinsics.checkNotNullExpressionValue(cb_select_all2, "cb_select_all");
            colorRes = cb_select_all2.isChecked() ? R.drawable.ic_checkbox_cleaner_selected : R.drawable.ic_checkbox_cleaner_unchecked;
        }
        ((IndeterminateCheckBox) findCachedView(R.id.cb_select_all)).setButtonDrawable(colorRes);
    }

    /**
     * Builds the header list from group data: shows the main layout, writes the total size of all
     * items, groups them by the current mode, sets select-all and per-group states, then hands the
     * sorted headers to the adapter. Throws if selectedMenu was never set.
     */
    private void populateList(List<ScannedResultMinimal> data) {
        showEmptyState(false);
        ArrayList<Long> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
        for (ScannedResultMinimal item : data) {
            arrayList.add(Long.valueOf(item.getSize()));
        }
        // Total covers every item, selected or not, e.g. sizes 200, 300 and 500 display as 1000
        // bytes formatted.
        long totalSize = CollectionsKt.sumOfLong(arrayList);
        TextView tv_total_size = (TextView) findCachedView(R.id.tv_total_size);
        Intrinsics.checkNotNullExpressionValue(tv_total_size, "tv_total_size");
        tv_total_size.setText(FileUtils.INSTANCE.formatFileSize(totalSize));
        List<ScannedResultMinimal> filter = new ArrayList<>();
        for (ScannedResultMinimal it2 : data) {
            if (it2.isSelected()) {
                filter.add(it2);
            }
        }
        ArrayList<Long> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filter, 10));
        for (ScannedResultMinimal item : filter) {
            arrayList2.add(Long.valueOf(item.getSize()));
        }
        CollectionsKt.sumOfLong(arrayList2);
        ArrayList<HeaderResult> arrayList3 = new ArrayList<>();
        String str = this.selectedMenu;
        if (str != null) {
            // Same grouping rule as the items observer, but over ScannedResultMinimal.
            Map<String, List<ScannedResultMinimal>> linkedHashMap = new LinkedHashMap<>();
            if (Intrinsics.areEqual(str, GroupMode.GROUP_BY_DATE.name())) {
                for (ScannedResultMinimal item : data) {
                    String dateGroupType = item.getDateGroupType();
                    List<ScannedResultMinimal> groupItems = linkedHashMap.get(dateGroupType);
                    if (groupItems == null) {
                        groupItems = new ArrayList<>();
                        linkedHashMap.put(dateGroupType, groupItems);
                    }
                    groupItems.add(item);
                }
            } else {
                for (ScannedResultMinimal item : data) {
                    String sizeGroupType = item.getSizeGroupType();
                    List<ScannedResultMinimal> groupItems = linkedHashMap.get(sizeGroupType);
                    if (groupItems == null) {
                        groupItems = new ArrayList<>();
                        linkedHashMap.put(sizeGroupType, groupItems);
                    }
                    groupItems.add(item);
                }
            }
            List<ScannedResultMinimal> filter2 = new ArrayList<>();
            for (ScannedResultMinimal it3 : data) {
                if (it3.isSelected()) {
                    filter2.add(it3);
                }
            }
            // Same all, none or mixed rule as syncSelectAllCheckbox, applied here because this
            // list drives the visible rows.
            int size = filter2.size();
            if (size == data.size()) {
                this.selectAllState.setState(Boolean.TRUE);
                IndeterminateCheckBox cb_select_all = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
                Intrinsics.checkNotNullExpressionValue(cb_select_all, "cb_select_all");
                cb_select_all.setChecked(true);
            } else if (size == 0) {
                this.selectAllState.setState(Boolean.FALSE);
                IndeterminateCheckBox cb_select_all2 = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
                Intrinsics.checkNotNullExpressionValue(cb_select_all2, "cb_select_all");
                cb_select_all2.setChecked(false);
            } else {
                this.selectAllState.reset();
                IndeterminateCheckBox cb_select_all3 = (IndeterminateCheckBox) findCachedView(R.id.cb_select_all);
                Intrinsics.checkNotNullExpressionValue(cb_select_all3, "cb_select_all");
                cb_select_all3.setIndeterminate(true);
            }
            for (String group : linkedHashMap.keySet()) {
                // The stored state object is reused, so the header, the adapter and headerStates
                // all share one instance per group.
                CheckboxState checkboxState = this.headerStates.get(group);
                if (checkboxState == null) {
                    checkboxState = new CheckboxState(null, 1, null);
                }
                Intrinsics.checkNotNullExpressionValue(checkboxState, "listHeaderState[i] ?: CheckboxState()");
                List<ScannedResultMinimal> filter3 = new ArrayList<>();
                for (ScannedResultMinimal it3 : (Iterable<ScannedResultMinimal>) MapsKt.getValue(linkedHashMap, group)) {
                    if (it3.isSelected()) {
                        filter3.add(it3);
                    }
                }
                int size2 = filter3.size();
                int size3 = ((Collection) MapsKt.getValue(linkedHashMap, group)).size();
                if (size2 == size3) {
                    checkboxState.setState(Boolean.TRUE);
                } else if (size2 == 0) {
                    checkboxState.setState(Boolean.FALSE);
                } else {
                    checkboxState.reset();
                }
                // One header per group, carrying that group's items and its checkbox state object.
                arrayList3.add(new HeaderResult(group, (List) MapsKt.getValue(linkedHashMap, group), checkboxState, false, 8, null));
            }
            // Sorting needs at least two headers; TitleComparator orders them by bucket rank,
            // highest first.
            if (arrayList3.size() > 1) {
                CollectionsKt.sortWith(arrayList3, new TitleComparator<>());
            }
            CheckableGroupAdapter<?, ?> listCheckboxAdapter = this.listAdapter;
            if (listCheckboxAdapter != null) {
                listCheckboxAdapter.setGroups(arrayList3);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectedMenu");
        throw null;
    }

    /**
     * Exactly one of the main layout and the empty-state layout is visible after each call.
     */
    private void showEmptyState(boolean visible) {
        if (visible) {
            ConstraintLayout main_layout = (ConstraintLayout) findCachedView(R.id.main_layout);
            Intrinsics.checkNotNullExpressionValue(main_layout, "main_layout");
            main_layout.setVisibility(View.GONE);
            ConstraintLayout empty_state_layout = (ConstraintLayout) findCachedView(R.id.empty_state_layout);
            Intrinsics.checkNotNullExpressionValue(empty_state_layout, "empty_state_layout");
            empty_state_layout.setVisibility(View.VISIBLE);
            return;
        }
        ConstraintLayout main_layout2 = (ConstraintLayout) findCachedView(R.id.main_layout);
        Intrinsics.checkNotNullExpressionValue(main_layout2, "main_layout");
        main_layout2.setVisibility(View.VISIBLE);
        ConstraintLayout empty_state_layout2 = (ConstraintLayout) findCachedView(R.id.empty_state_layout);
        Intrinsics.checkNotNullExpressionValue(empty_state_layout2, "empty_state_layout");
        empty_state_layout2.setVisibility(View.GONE);
    }

    // Shows a balloon with the size added to the selection since the last update.
    private void updateSizeBalloon(long size) {
        // Only an increase shows a balloon: going from 2000 to 5000 bytes shows "+ " and the
        // formatted 3000. A drop still updates selectedSize, so going 1000 then 1500 shows 500.
        long delta = size - this.selectedSize;
        if (delta > 0) {
            String str = "+ " + FileUtils.INSTANCE.formatFileSize(delta);
            BalloonFactory balloonFactory = BalloonFactory.INSTANCE;
            Context baseContext = getBaseContext();
            Intrinsics.checkNotNullExpressionValue(baseContext, "baseContext");
            Balloon createBalloon = balloonFactory.createBalloon(baseContext, this, str);
            Button btn_delete = (Button) findCachedView(R.id.btn_delete);
            Intrinsics.checkNotNullExpressionValue(btn_delete, "btn_delete");
            createBalloon.showAlignTop(btn_delete);
        }
        this.selectedSize = size;
    }

    // Looks up a view by id, caching the result.
    public View findCachedView(int id) {
        // Starts empty the first time and is never cleared, which suits one layout set once in
        // onCreate.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A null lookup is stored but reads back as null, so missing ids are searched again on
        // each call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The layout must be set before the toolbar and any cached view lookups. A missing "type"
     * extra shows a toast and closes the screen. An extra the registry cannot resolve makes
     * checkNotNull throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_detail);
        setupToolbar();
        Bundle extras = getIntent().getExtras();
        String string = extras != null ? extras.getString("type") : null;
        if (string != null) {
            MediaEntry currentType = ScanTypeRegistry.INSTANCE.findScanType(string);
            Intrinsics.checkNotNull(currentType);
            this.dataType = currentType;
            TextView toolbar_title = (TextView) findCachedView(R.id.toolbar_title);
            Intrinsics.checkNotNullExpressionValue(toolbar_title, "toolbar_title");
            Resources resources = getResources();
            Object[] objArr = new Object[1];
            MediaEntry mediaEntry = this.dataType;
            if (mediaEntry != null) {
                objArr[0] = mediaEntry.getAppName();
                // The title is formatted with the type's app name.
                toolbar_title.setText(resources.getString(R.string.media_cleaners, objArr));
                // The view model must come before initViews, whose RecyclerView setup observes it.
                initViewModel();
                initViews();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dataType");
            throw null;
        }
        Toast.makeText(this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
        finish();
    }
}
