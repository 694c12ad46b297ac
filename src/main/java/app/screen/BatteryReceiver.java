/*
 * Reads one battery broadcast and turns its level and scale extras into a whole percentage for
 * AppState.setBatteryLevel. It stores -1 when either extra is missing or the scale is not
 * positive.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent batteryStatus) {
        try {
            context.unregisterReceiver(this);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            int batteryLevel = -1;

            if (level >= 0 && scale > 0) {
                // Integer math: level 45 with scale 50 gives 4500 / 50 = 90.
                batteryLevel = level * 100 / scale;
            }

            AppState.setBatteryLevel(batteryLevel);
        } catch (Throwable t) {
            SdkLog.error("BatteryReceiver", t);
        }
    }

}
