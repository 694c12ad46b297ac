/*
 * Keeps the cleaner's state in the private "cleaner" preferences: scan times, a notification
 * counter, a report count, string flags and the throttle for main clears. isMainClearDue and
 * recordMainClear share lastMainClearTime, lastAdditionalClearTime and additionalClearAttempts. A
 * clear is due after more than 300 seconds, and inside that window at most two extra clears are
 * allowed, with the count reset once a day. recordMainClear writes the state that the next
 * isMainClearDue reads.
 */
package com.system.essentials.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CleanerPrefs {

    private SharedPreferences prefs;

    public CleanerPrefs(Context context) {
        prefs = context.getSharedPreferences("cleaner", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored millisecond time, or 0 when absent, which makes the elapsed-time checks
     * see a very long gap.
     */
    private long getTimestamp(String key) {
        long zeroTime = 0L;
        prefs.getLong(key, zeroTime);
        return prefs.getLong(key, zeroTime);
    }

    /**
     * Reads, increments and commits the counter on a fresh instance, so the first call returns 1
     * and each later call returns the next integer.
     */
    public static int nextNotificationId(Context context) {
        CleanerPrefs prefs = new CleanerPrefs(context);
        int notificationId = prefs.prefs.getInt("notificationId", 0);
        notificationId++;
        SharedPreferences.Editor edi = prefs.prefs.edit();
        edi.putInt("notificationId", notificationId);
        edi.commit();
        return notificationId;
    }

    public long getLastScan() {
        return prefs.getLong("lastscan", 0);
    }

    public long getLastScanningJunk() {
        return prefs.getLong("lastScanningJunk", 0);
    }

    private int getAdditionalClearAttempts() {
        return prefs.getInt("additionalClearAttempts", 0);
    }

    /**
     * Reads 1 until the first increment; incrementLocPerRequestNo commits this value plus one.
     */
    public int getLocPerRequestNo() {
        return prefs.getInt("locPerRequestNo", 1);
    }

    public int getReportCount() {
        return prefs.getInt("report_count_9", 0);
    }

    private void setTimestamp(long timeStamp, String key) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putLong(key, timeStamp);
        edi.apply();
    }

    private void setAdditionalClearAttempts(int additionalClearAttempts) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putInt("additionalClearAttempts", additionalClearAttempts);
        edi.apply();
    }

    public void incrementLocPerRequestNo() {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putInt("locPerRequestNo", getLocPerRequestNo() + 1);
        edi.commit();
    }

    /**
     * This check can write: after more than 24 hours since lastAdditionalClearTime, or when it was
     * never set, it resets the attempt count to 0 and returns true; otherwise it allows a clear
     * while fewer than two were recorded.
     */
    public boolean isAdditionalClearAllowed() {
        int additionalClearAttempts = getAdditionalClearAttempts();

        long now = new java.util.Date().getTime();
        long timeStampOfLastAdditionalClear = getTimestamp("lastAdditionalClearTime");
        // Integer division drops the remainder, so 86,400,999 ms counts as 86,400 s and does not
        // pass the strict check against 86,400.
        long timeSinceLastAdditionalClear = (now - timeStampOfLastAdditionalClear) / 1000;

        if (timeSinceLastAdditionalClear > 24 * 3600) {//once a day
            additionalClearAttempts = 0;//reset additional clear attempts
            setAdditionalClearAttempts(additionalClearAttempts);
            return true;
        }
        return additionalClearAttempts < 2;
    }

    /**
     * Because the OR short-circuits, the allowance check and its possible reset run only inside
     * the five-minute window.
     */
    public boolean isMainClearDue() {

        long now = new java.util.Date().getTime();
        long timeStampOfLastClear = getTimestamp("lastMainClearTime");
        long timeSinceLastClear = (now - timeStampOfLastClear) / 1000;

        return ((timeSinceLastClear > 300) || isAdditionalClearAllowed());
    }

    /**
     * Flags are the strings "1" and "0"; when the keys are absent, booster reads as on and consent
     * as not yet given.
     */
    public boolean isBoosterEnabled() {
        return prefs.getString("booster", "1").equals("1");
    }

    public boolean needsConsent() {
        return prefs.getString("consent", "0").equals("0");
    }

    public void disableBooster() {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putString("booster", "0");
        edi.commit();
    }

    public void setBoosterEnabled(boolean enabled) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putString("booster", enabled ? "1" : "0");
        edi.commit();
    }

    public void grantConsent() {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putString("consent", "1");
        edi.commit();
    }

    public void setJunkFlag(boolean b) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putString("junk", b ? "1" : "0");
        edi.commit();
    }

    public void setLastScan(long time) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putLong("lastscan", time);
        edi.commit();
    }

    public void setLastScanningJunk(long time) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putLong("lastScanningJunk", time);
        edi.commit();
    }

    public void setReportCount(int reportCount) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putInt("report_count_9", reportCount);
        edi.commit();
    }

    /**
     * Elapsed time is measured against the current clock, but the stored times come from
     * currentTimeStamp. Example: a clear at T stores only lastMainClearTime; one at T+60 s, with
     * zero attempts, stamps both times and sets attempts to 1; one at T+120 s raises attempts to
     * 2; one at T+180 s changes nothing.
     */
    public void recordMainClear(long currentTimeStamp) {

        int additionalClearAttempts = getAdditionalClearAttempts();
        long timeStampOfLastClear = getTimestamp("lastMainClearTime");
        long now = new java.util.Date().getTime();
        long timeSinceLastClear = (now - timeStampOfLastClear) / 1000;

        if (timeSinceLastClear > 300) {
            setTimestamp(currentTimeStamp, "lastMainClearTime");
        } else if (additionalClearAttempts == 0) {
            setTimestamp(currentTimeStamp, "lastMainClearTime");
            setTimestamp(currentTimeStamp, "lastAdditionalClearTime");
            setAdditionalClearAttempts(1);
        } else if (additionalClearAttempts < 2) {//only clear two times!
            setTimestamp(currentTimeStamp, "lastMainClearTime");
            setAdditionalClearAttempts(++additionalClearAttempts);
        }
    }
}
