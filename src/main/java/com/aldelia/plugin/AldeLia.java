/*
 * Relays the activity's lifecycle, back-press and activity-result callbacks to each registered
 * PluginListener, in the order the listeners were added. The listeners sit in one static list
 * shared by the whole process, so a listener sees only the callbacks that come after its
 * addListener call.
 */
package com.aldelia.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AldeLia {
    /**
     * Nothing removes or de-duplicates entries, so a listener added twice receives every callback
     * twice.
     */
    private static final List<PluginListener> listeners = new ArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        listeners.add(listener);
    }

    // No GL renderer runs in this app, so the main thread's looper stands for the GL thread.
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onStart() {
        for (PluginListener listener : listeners)
            listener.onStart();
    }

    public static void onStop() {
        for (PluginListener listener : listeners)
            listener.onStop();
    }

    public static void onResume() {
        for (PluginListener listener : listeners)
            listener.onResume();
    }

    public static void onPause() {
        for (PluginListener listener : listeners)
            listener.onPause();
    }

    public static void onDestroy() {
        for (PluginListener listener : listeners)
            listener.onDestroy();
    }

    public static boolean onBackPressed() {
        boolean handled = false;
        // The non-short-circuit |= still calls every later listener after one returns true; with
        // no listeners the result is false, so the caller falls back to its default handling.
        for (PluginListener listener : listeners)
            handled |= listener.onBackPressed();
        return handled;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener listener : listeners)
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        return handled;
    }
}
