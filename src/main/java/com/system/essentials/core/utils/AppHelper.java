package com.system.essentials.core.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.system.essentials.R;
import com.system.essentials.util.CleanerPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Package lookups, notifications, the confirm dialog and asset reading for the antivirus.
 */
public class AppHelper {

    static final String CHANNEL_MONITOR = "monitor";
    static final String CHANNEL_THREATS = "threats";

    /**
     * The asset's text; an empty string when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("VHunterAv-Monitor", "could not read asset " + name, e);
            return "";
        }
    }

    /**
     * A rule is a package or class name, matching itself and the names inside it
     * ("com.ads" matches "com.ads.AdActivity"), or a prefix ending in '*'.
     */
    public static boolean packagesMatch(String packageName, String rule) {
        if (rule.endsWith("*"))
            return packageName.startsWith(rule.substring(0, rule.length() - 1));
        return packageName.equals(rule) || packageName.startsWith(rule + ".");
    }

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The app's icon, or the default app icon when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * A new list, so callers may change it.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        return new ArrayList<>(context.getPackageManager().getInstalledPackages(flags));
    }

    /**
     * The apps the user installed: not system apps, unless a system app was updated by the user.
     */
    public static List<PackageInfo> filterUserApps(Context context, List<PackageInfo> packages) {
        List<PackageInfo> userApps = new ArrayList<>();
        for (PackageInfo info : packages) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null) continue;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                userApps.add(info);
        }
        return userApps;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_MONITOR, context.getString(R.string.channel_monitor), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_THREATS, context.getString(R.string.channel_threats), NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * Posts the result of checking an installed app under a new id, which is also put into the
     * target intent as "notification_id" so the opened screen can dismiss it. A null target gives
     * a notification that opens nothing.
     */
    public static void showNotification(Context context, String appName, String packageName, String ticker, String details, boolean menace, Intent target) {
        createChannels(context);
        // 1 is MonitoringService's foreground notification, so the ids start above it.
        int id = 1 + CleanerPrefs.nextNotificationId(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_THREATS)
                .setSmallIcon(R.drawable.ic_notification_shield)
                .setContentTitle(appName)
                .setContentText(ticker)
                .setTicker(ticker)
                .setColor(ContextCompat.getColor(context, menace ? R.color.HighRiskColor : R.color.textOK))
                .setAutoCancel(true);
        if (details != null)
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(details));
        if (target != null) {
            target.putExtra("notification_id", id);
            builder.setContentIntent(PendingIntent.getActivity(context, id, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Log.d("VHunterAv-Monitor", "notification " + id + " for " + packageName + ", menace " + menace);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * The foreground notification of MonitoringService, with an action that sends
     * "Monitor_Disable" to this app only.
     */
    public static Notification createNotification(Context context) {
        createChannels(context);
        Intent disable = new Intent("Monitor_Disable").setPackage(context.getPackageName());
        PendingIntent disableIntent = PendingIntent.getBroadcast(context, 0, disable, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_MONITOR)
                .setSmallIcon(R.drawable.ic_notification_shield)
                .setContentTitle(context.getString(R.string.threat_monitoring_enabled))
                .setContentText(context.getString(R.string.monitoring_notification_text))
                .setOngoing(true)
                .addAction(0, context.getString(R.string.disable), disableIntent)
                .build();
    }

    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(R.string.yes, onYes)
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }
}
