/*
 * One test fixes memory info, external storage stats, brand, model and screen size, then checks
 * the formatted texts of the device info screen.
 */
package com.system.essentials.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.system.essentials.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoActivityTest {

    @Test
    public void showsRamStorageAndDeviceFigures() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB available gives 3/4 used, so "Used: 75% / 4.0 GB".
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 120 GB of which 90 GB free (StatFs blocks of ShadowStatFs.BLOCK_SIZE bytes)
        int gb = (1 << 30) / ShadowStatFs.BLOCK_SIZE;
        // 120 GiB total with 90 free leaves 30 used, so the text reads "30.0 GB / 120.0 GB" (used
        // over total).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 120 * gb, 90 * gb, 90 * gb);
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("A1");

        DeviceInfoActivity activity = Robolectric.setupActivity(DeviceInfoActivity.class);

        assertEquals("Used: 75% / 4.0 GB", text(activity, R.id.tv_ram_content));
        assertEquals("30.0 GB / 120.0 GB", text(activity, R.id.tv_external_storage_content));
        assertEquals("Acme", text(activity, R.id.tv_brand));
        assertEquals("A1", text(activity, R.id.tv_model));
        assertEquals(android.os.Build.VERSION.RELEASE, text(activity, R.id.tv_android_version));
        // The 360dp x 640dp qualifier at xhdpi (2x) gives 720x1280 pixels.
        assertEquals("720x1280", text(activity, R.id.tv_resolution));
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
