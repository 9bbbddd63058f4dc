/*
 * Schedules delayed local notifications, cancels them, and reports app version and device details
 * as plain values or a JSON string. The constructor caches the notification service and registers
 * the instance with AldeLia as a listener, whose callbacks here all do nothing. localNotify takes
 * an id from a counter kept in private shared preferences, puts it on a tap intent that reopens
 * the current activity's class, and posts after a delay. cleanLocalNotify removes that id or every
 * notification. The static onHandleNotification reads the id back from an incoming intent and
 * forwards it as a PluginMiscEvent.
 */
package com.aldelia.plugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PluginMisc implements PluginListener {
    private static final String PLUGIN_LOG_TAG = "PluginMisc";
    private static final String PREF_NAME = "aldelia_misc_preferences";
    private static final String EXTRA_LOCAL_NOTIFICATION_ID = "aldelia_misc_local_notification_id";
    private static final String PREF_LOCAL_NOTIFICATION_COUNTER = "aldelia_misc_local_notification_counter";

    private Context mContext;
    private NotificationManager notifyManager;

    public PluginMisc(Context ctx) {
        mContext = ctx;
        notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        AldeLia.addListener(this);
    }

    public void configure(JSON params) {
        nativeInit(params);
    }

    public boolean nativeInit(JSON params) {
        return true;
    }

    /**
     * Returns the id the notification will be posted under, or 0 when there is no notification
     * service or activity, so a caller can keep the id for cleanLocalNotify.
     */
    public int localNotify(final String title, final String content, int delayMilliSecond) {
        final int nid;
        if (notifyManager == null)
            return 0;

        Activity act = (Activity)mContext;
        if (null == act)
            return 0;

        nid = getAndIncreaseCounter();
        Intent intent = new Intent();
        intent.setClass(mContext, act.getClass());
        intent.putExtra(EXTRA_LOCAL_NOTIFICATION_ID, nid);
        // Using nid as the request code keeps each PendingIntent distinct, so each tap carries its
        // own id; FLAG_UPDATE_CURRENT refreshes the extras if a matching one already exists.
        PendingIntent clickPI = PendingIntent.getActivity(mContext, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(clickPI)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Each call starts a new Timer, and notify runs on that timer's thread after the delay,
        // not on the caller's thread; the timer is then cancelled so that its thread ends.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                notifyManager.notify(nid, notification);
                t.cancel();
            }
        }, delayMilliSecond);

        return nid;
    }

    public void cleanLocalNotify(int nid) {
        // Ids from getAndIncreaseCounter are never 0, so 0 is free to mean clear every
        // notification.
        if (0 == nid) {
            notifyManager.cancelAll();
        } else {
            notifyManager.cancel(nid);
        }
    }

    public String getAppVersion() {
        // Stays empty if the package lookup throws.
        String ver = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            ver = info.versionName;
        } catch (Exception e) {
        }

        return ver;
    }

    public int getAppVersionCode() {
        // Stays 0 if the package lookup throws.
        int ver = 0;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            ver = info.versionCode;
        } catch (Exception e) {
        }

        return ver;
    }

    public String getDeviceInfo() {
        JSONObject devInfo = new JSONObject();
        // Keys are added in order, so a failure partway is logged and the keys added before it are
        // still returned.
        try {
            devInfo.put("Locale", mContext.getResources().getConfiguration().locale.toString());
            devInfo.put("Board", Build.BOARD);
            devInfo.put("Brand", Build.BRAND);
            devInfo.put("Build release", Build.VERSION.RELEASE);
            devInfo.put("Display build", Build.DISPLAY);
            devInfo.put("CPU ABI", Build.CPU_ABI);
            devInfo.put("Fingerprint", Build.FINGERPRINT);

            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            devInfo.put("AppVersion", info.versionName);
            devInfo.put("AppVersionCode", info.versionCode);
        } catch (Exception e) {
            Log.d(PLUGIN_LOG_TAG, "getDeviceInfo failed:" + e.toString());
        }

        return devInfo.toString();
    }

    //Static methods
    public static void onHandleNotification(Intent intent) {
        // The default of 0 makes intents without the extra, such as a normal launch, send no
        // event.
        int nid = intent.getIntExtra(EXTRA_LOCAL_NOTIFICATION_ID, 0);
        if (0 != nid) {
            PluginMiscEvent evt = new PluginMiscEvent(PluginMiscEvent.EventType.NotificationRecv, nid);
            evt.sendToNative();
        }
    }

    /**
     * Returns the stored value and saves the next one, starting from 1 when nothing is stored: the
     * first call reads 1, writes 2 and returns 1.
     */
    private int getAndIncreaseCounter() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int counter = prefs.getInt(PREF_LOCAL_NOTIFICATION_COUNTER, 1);
        int newCounter = counter + 1;
        // Wraps to 1 before the int limit, so ids stay positive and never reach 0.
        if (newCounter > 2147483637)
            newCounter = 1;
        editor.putInt(PREF_LOCAL_NOTIFICATION_COUNTER, newCounter);

        // apply saves in the background on these SDK levels, while the older path calls commit,
        // which writes synchronously.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            editor.apply();
        } else {
            editor.commit();
        }

        return counter;
    }

    //PluginListener
    public void onStart() {

    }

    public void onStop() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
