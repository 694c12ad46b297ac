/*
 * Runs the WhatsApp and Telegram cleaner screens end to end on Robolectric's external storage.
 * Each test writes zero-filled files of chosen sizes under the messengers' folders, starts a
 * screen with scanned(), and waits in idleUntil while the scan and the screens' timed delays run
 * on the main looper. rows() reads the adapter's current list: a trash row, then tile categories,
 * then list categories. The tests then follow the clean, detail, delete and result screens and
 * check the counts, the sizes and which files remain on disk. The last two tests check
 * ScannedResult equality and the target's age and size buckets directly.
 */
package com.system.essentials.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.squareup.picasso.PicassoProvider;
import com.system.essentials.R;
import com.system.essentials.cleaner.ui.CleanerActivity;
import com.system.essentials.cleaner.core.adapter.items.ItemAdapter;
import com.system.essentials.junk.trash.TrashViewItem;
import com.system.essentials.media.base.database.ScannedResultDatabase;
import com.system.essentials.media.base.ui.detail.list.ListDetailActivity;
import com.system.essentials.media.base.ui.detail.tile.TileDetailActivity;
import com.system.essentials.media.base.ui.result.ResultActivity;
import com.system.essentials.media.base.ui.videoplayer.VideoPlayerActivity;
import com.system.essentials.media.telegram.ui.main.TelegramActivity;
import com.system.essentials.media.util.FileUtils;
import com.system.essentials.media.whatsapp.ui.main.WhatsAppActivity;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.result.SummaryScanResult;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.targets.WhatsAppTarget;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.ui.adapter.normal.NormalViewItem;
import com.system.essentials.ui.adapter.tile.TileViewItem;
import com.system.essentials.ui.spinner.VideoTileAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.fentavik.AdsTesting;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messenger cleaners on Robolectric's external storage: WhatsApp's and Telegram's folders
 * hold a few files of each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCleanerTest {
    /**
     * Robolectric's external storage directory, under which every test file is made.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        AdsTesting.reset();
        // Drops any database instance kept from an earlier test, so each screen starts from none.
        ScannedResultDatabase.setInstance(null);
        root = Environment.getExternalStorageDirectory();
        // the host's part: the system creates the manifest's providers when the process starts
        Robolectric.setupContentProvider(PicassoProvider.class, "com.system.essentials.com.squareup.picasso");
        // the interstitial service the screens bind to
        AdsTesting.bindInterstitialService();
    }

    /**
     * Writes size zero bytes to a file under root and creates any missing folders. These sizes are
     * what the scans add up.
     */
    private File file(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Ten files: images of 1000 and 2000, video 3000, audio 400, documents 500 + 50 + 5 = 555,
     * voice notes 600, and trash in .Shared of 700 + 70 = 770, one of them a folder deeper.
     */
    private void whatsAppFiles() throws IOException {
        file("WhatsApp/Media/WhatsApp Images/a.jpg", 1000);
        file("WhatsApp/Media/WhatsApp Images/b.png", 2000);
        file("WhatsApp/Media/WhatsApp Video/c.mp4", 3000);
        file("WhatsApp/Media/WhatsApp Audio/d.mp3", 400);
        file("WhatsApp/Media/WhatsApp Documents/e1.pdf", 500);
        file("WhatsApp/Media/WhatsApp Documents/e2.txt", 50);
        file("WhatsApp/Media/WhatsApp Documents/e3.doc", 5);
        file("WhatsApp/Media/WhatsApp Voice Notes/f.opus", 600);
        file("WhatsApp/.Shared/g.tmp", 700);
        file("WhatsApp/.Shared/sub/h.tmp", 70);
    }

    /**
     * Runs the main looper, its clock moving with the real one, until the condition holds (the
     * screens wait 4 to 5 s by design, and the interstitial 1 s).
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 600 rounds of 25 ms, giving up to 15 s of looper time and 15 s of real
        // sleep before the test fails. The sleep lets background threads make progress while the
        // looper clock moves.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Copies the rows up to getItemCount from the list the adapter is showing now.
     */
    private static List<ViewItem> rows(CleanerActivity<?> activity) {
        ItemAdapter adapter = activity.getAdapter();
        List<ViewItem> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) rows.add(adapter.getCurrentList().get(i));
        return rows;
    }

    /**
     * Sums the byte sizes of scanned files, to compare with the sizes written.
     */
    private static long size(List<ScannedResult> items) {
        long total = 0;
        for (ScannedResult item : items) total += item.getSize();
        return total;
    }

    /**
     * Builds and starts the screen, then waits until its scan has put at least one row in the
     * adapter.
     */
    private static <T extends CleanerActivity<?>> T scanned(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        idleUntil(() -> activity.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void cleanerScreensListEachCategoryWithItsCountAndSize() throws Exception {
        whatsAppFiles();
        WhatsAppActivity whatsApp = scanned(WhatsAppActivity.class);

        List<ViewItem> rows = rows(whatsApp);
        // trash first, then the tiles, then the list rows
        assertEquals(6, rows.size());
        // The trash row holds both .Shared files, 700 + 70 = 770, so the nested one is counted.
        assertEquals(770, ((TrashViewItem) rows.get(0)).getFileSize());
        assertEquals("WhatsApp_IMAGES", rows.get(1).getType());
        assertEquals(2, ((TileViewItem) rows.get(1)).getItemList().size());
        // Row two is the video tile, holding its one 3000-byte file.
        assertEquals(3000, size(((TileViewItem) rows.get(2)).getItemList()));
        // Row four is the documents list: three files adding up to 555.
        assertEquals(3, ((NormalViewItem) rows.get(4)).getItemList().size());
        assertEquals(555, size(((NormalViewItem) rows.get(4)).getItemList()));
        assertEquals("Images", ((TileViewItem) rows.get(1)).getTitle());
        // All ten files come to 8325 bytes, shown in the screen's own size format.
        long total = 1000 + 2000 + 3000 + 400 + 555 + 600 + 770;
        assertEquals(FileUtils.INSTANCE.formatSizeValue(total),
                ((TextView) whatsApp.findViewById(R.id.tv_total_size_number)).getText().toString());

        // Telegram: the three media kinds, and every other file under OTHERS
        file("Telegram/Telegram Images/x.jpg", 10);
        file("Telegram/Telegram Video/y.mp4", 20);
        file("Telegram/Telegram Audio/z.mp3", 30);
        file("Android/data/org.telegram.messenger/cache/w.pdf", 40);
        file("Android/data/org.telegram.messenger/cache/v.bin", 50);
        // The Telegram files are added after the WhatsApp scan, and the new screen runs its own
        // scan and finds them.
        List<ViewItem> telegram = rows(scanned(TelegramActivity.class));
        assertEquals(4, telegram.size());
        assertEquals("TelegramMedia OTHERS", "Telegram_OTHERS", telegram.get(3).getType());
        // The pdf and the bin from the app's cache folder, 40 + 50 = 90, both fall under OTHERS.
        assertEquals(90, size(((NormalViewItem) telegram.get(3)).getItemList()));
    }

    @Test
    public void aScreenRestoredAfterItsProcessWasKilledScansAgain() throws Exception {
        whatsAppFiles();
        ActivityController<WhatsAppActivity> first = Robolectric.buildActivity(WhatsAppActivity.class).setup();
        idleUntil(() -> first.get().getAdapter().getItemCount() > 0);
        Bundle saved = new Bundle();
        // The saved bundle is all the new screen gets, because the first screen is destroyed.
        first.pause().stop().saveInstanceState(saved).destroy();

        // restored in a new process: a new screen with a fresh view model
        WhatsAppActivity restored = Robolectric.buildActivity(WhatsAppActivity.class).setup(saved).get();
        idleUntil(() -> restored.getAdapter().getItemCount() > 0);
        // The restored screen scans again and rebuilds all six rows rather than showing an empty
        // list.
        assertEquals(6, rows(restored).size());
    }

    @Test
    public void tileRowsShareOneImageLoaderAndShowANewDescription() throws Exception {
        whatsAppFiles();
        WhatsAppActivity activity = scanned(WhatsAppActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_data);
        // Waiting for position 2 makes sure the image and video tile rows are both bound.
        idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        RecyclerView images = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_tile_thumbnail);
        RecyclerView videos = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_tile_thumbnail);
        // The thumbnail adapters of both tiles hold the same Picasso instance, not one each.
        assertSame(((VideoTileAdapter) images.getAdapter()).getPicasso(), ((VideoTileAdapter) videos.getAdapter()).getPicasso());

        // the same images with another description: the row shows the new one
        List<ViewItem> rows = rows(activity);
        TileViewItem tile = (TileViewItem) rows.get(1);
        // Only the description resource differs: the title, items, scan type and layout stay the
        // same.
        rows.set(1, new TileViewItem(tile.getTitle(), R.string.category_other_description, tile.getItemList(), tile.getScanType(), LayoutMode.TILE));
        activity.getAdapter().setItems(rows);
        // The description is formatted with the item count, here the 2 images.
        String expected = activity.getString(R.string.category_other_description, "2");
        // The row must rebind with the new text, so the adapter has to treat a changed description
        // as a changed row.
        idleUntil(() -> ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tile_description))
                .getText().toString().equals(expected));
    }

    @Test
    public void aScannedFileEqualsItsCopiesWhateverTheirIdOrSelection() {
        ScannedResult stored = new ScannedResult(1, "/a.jpg", "a.jpg", 5, 10, "WhatsApp_IMAGES", "TODAY", "ONE_MB");
        ScannedResult again = new ScannedResult(2, "/a.jpg", "a.jpg", 5, 10, "WhatsApp_IMAGES", "TODAY", "ONE_MB");
        // Different ids for the same file: the set keeps one, so equals and hashCode leave the id
        // out.
        assertEquals(1, new HashSet<>(Arrays.asList(stored, again)).size());

        stored.setSelected(true);
        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // Rewinds the parcel so it is read from the start.
        parcel.setDataPosition(0);
        // The copy read back equals the selected original.
        assertEquals(stored, ScannedResult.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void trashIsCleanedAfterTheConfirmation() throws Exception {
        whatsAppFiles();
        WhatsAppActivity activity = scanned(WhatsAppActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_data);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Position 0 is the trash row, and its clean button asks for confirmation before deleting.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_junk_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the trash row is gone from the top of the list.
        idleUntil(() -> !(rows(activity).get(0) instanceof TrashViewItem));

        assertFalse(new File(root, "WhatsApp/.Shared/g.tmp").exists());
        assertFalse(new File(root, "WhatsApp/.Shared/sub/h.tmp").exists());
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Images/a.jpg").exists());
        // Only the trash row goes; the five category rows stay.
        assertEquals(5, rows(activity).size());
    }

    @Test
    public void twoFilesSelectedInTheDetailScreenAreDeletedByTheResultScreen() throws Exception {
        whatsAppFiles();
        WhatsAppActivity cleaner = scanned(WhatsAppActivity.class);
        // Row four is the documents category, which opens as a list rather than a grid.
        cleaner.openDetail(rows(cleaner).get(4));
        Intent detailIntent = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // Robolectric records the started activity without launching it, so the detail screen is
        // built from that intent.
        ListDetailActivity detail = Robolectric.buildActivity(ListDetailActivity.class, detailIntent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_data);
        // One adapter item means the single date group is still collapsed to its header.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // all three are today's: one group, opened by a tap on its header
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        // sorted newest first within the date group; pick the pdf and the txt by name
        List<String> picked = new ArrayList<>();
        // Positions 1 to 3 are the three document rows under the header. Each row is read by name,
        // so the picks do not depend on the order.
        for (int i = 1; i <= 3; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            String name = ((TextView) row.itemView.findViewById(R.id.item_name)).getText().toString();
            if (!name.equals("e3.doc")) {
                row.itemView.findViewById(R.id.checkbox).performClick();
                picked.add(name);
            }
        }
        // e1.pdf and e2.txt: 500 + 50 = 550 bytes.
        assertEquals(2, picked.size());
        Button delete = detail.findViewById(R.id.btn_delete);
        String expected = detail.getString(R.string.delete_with_size, FileUtils.INSTANCE.formatFileSize(550));
        idleUntil(() -> delete.getText().toString().equals(expected));
        // two of three: the select-all box is in its third state, and a tap on it selects all
        IndeterminateCheckBox selectAll = detail.findViewById(R.id.cb_select_all);
        assertTrue(selectAll.isIndeterminate());
        selectAll.performClick();
        // All three files are selected: 555 bytes.
        String all = detail.getString(R.string.delete_with_size, FileUtils.INSTANCE.formatFileSize(555));
        idleUntil(() -> delete.getText().toString().equals(all));
        selectAll.performClick();
        // With nothing selected, the button loses its size.
        idleUntil(() -> delete.getText().toString().equals(detail.getString(R.string.delete)));
        // Picks the same two files again by name, to show the selection can be rebuilt after
        // select-all.
        for (int i = 1; i <= 3; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (picked.contains(((TextView) row.itemView.findViewById(R.id.item_name)).getText().toString())) {
                row.itemView.findViewById(R.id.checkbox).performClick();
            }
        }
        idleUntil(() -> delete.getText().toString().equals(expected));

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen moves on to the result screen, and the files are checked only once
        // that screen shows the freed size.
        Intent resultIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        TextView freed = result.findViewById(R.id.tv_result);
        idleUntil(() -> freed.getText().length() > 0);

        // Only the two picked files are freed, 550 bytes. The unpicked doc and the other
        // categories stay on disk.
        assertEquals("+ " + FileUtils.INSTANCE.formatFileSize(550), freed.getText().toString());
        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Documents/e1.pdf").exists());
        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Documents/e2.txt").exists());
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Documents/e3.doc").exists());
        assertTrue(new File(root, "WhatsApp/Media/WhatsApp Audio/d.mp3").exists());
    }

    /**
     * Native graphics let the viewer decode a real image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedFileOpensInTheViewerThePlayerOrAnotherApp() throws Exception {
        whatsAppFiles();
        WhatsAppActivity cleaner = scanned(WhatsAppActivity.class);

        File picture = new File(root, "WhatsApp/Media/WhatsApp Images/a.jpg");
        // The zero-filled a.jpg is replaced by a real 4 by 3 JPEG so that it can be decoded.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        CleanerActivity.openFilePath(cleaner, picture.getPath());
        // An image opens in a dialog, not in another screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the viewer shows that picture
        ImageView shown = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        String video = new File(root, "WhatsApp/Media/WhatsApp Video/c.mp4").getPath();
        // A video starts the player screen with its path in the file_path extra.
        CleanerActivity.openFilePath(cleaner, video);
        Intent player = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(video, player.getStringExtra("file_path"));
        Activity playing = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        // The player stays open for that file instead of finishing at once.
        assertFalse(playing.isFinishing());

        // the image category's detail screen is a grid: a tapped thumbnail opens the viewer
        cleaner.openDetail(rows(cleaner).get(1));
        Intent tiles = shadowOf(cleaner).getNextStartedActivity();
        // Row one, the images category, opens as a grid detail screen.
        assertEquals(TileDetailActivity.class.getName(), tiles.getComponent().getClassName());
        TileDetailActivity grid = Robolectric.buildActivity(TileDetailActivity.class, tiles).setup().get();
        RecyclerView thumbnails = grid.findViewById(R.id.rv_data);
        idleUntil(() -> thumbnails.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the group header, and tapping it shows the thumbnails.
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> thumbnails.findViewHolderForAdapterPosition(2) != null);
        // Clears earlier dialogs so the check sees only the one the thumbnail opens.
        ShadowDialog.reset();
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a list row opens its file with another app through the file provider
        cleaner.openDetail(rows(cleaner).get(3));
        // Row three is the audio category, whose one file d.mp3 sits under the header.
        ListDetailActivity detail = Robolectric.buildActivity(ListDetailActivity.class,
                shadowOf(cleaner).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_data);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Tapping the file row hands it to another app.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The URI goes through the file provider's external_files path, with the space in the
        // folder name encoded as %20.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.system.essentials.provider/external_files/WhatsApp/Media/WhatsApp%20Audio/d.mp3",
                view.getData().toString());
    }

    @Test
    public void filesAreBucketedByAgeAndSize() throws Exception {
        // One day in milliseconds: 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // Exactly 1 MiB and ten days old, so it falls within a month and still in the ONE_MB
        // bucket.
        file("WhatsApp/Media/WhatsApp Images/old.jpg", 1024 * 1024).setLastModified(System.currentTimeMillis() - 10 * day);
        // One byte over 1 MiB moves a file up to TWENTY_MB, and 200 days is past half a year.
        file("WhatsApp/Media/WhatsApp Images/big.jpg", 1024 * 1024 + 1).setLastModified(System.currentTimeMillis() - 200 * day);
        // An empty file with an upper-case extension still counts as an image, dated today.
        file("WhatsApp/Media/WhatsApp Images/new.JPG", 0);
        // A .txt in the images folder is left out, so three items come back.
        file("WhatsApp/Media/WhatsApp Images/skip.txt", 10);

        // The first summary from scanAll is the images category.
        SummaryScanResult images = new WhatsAppTarget().scanAll().get(0);
        List<String> buckets = new ArrayList<>();
        for (ScannedResult item : images.getItems()) {
            buckets.add(item.getName() + ":" + item.getDateGroupType() + ":" + item.getSizeGroupType());
        }
        // Natural order, so the comparison does not depend on the order of the scan.
        buckets.sort(null);
        assertEquals("[big.jpg:MORE_THAN_HALF_A_YEAR:TWENTY_MB, new.JPG:TODAY:ONE_MB, old.jpg:WITHIN_ONE_MONTH:ONE_MB]",
                buckets.toString());
    }
}
