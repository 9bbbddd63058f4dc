/*
 * Callbacks that AldeLia relays to plugins; each boolean return reports whether the event was
 * consumed.
 */
package com.aldelia.plugin;

import android.content.Intent;

public interface PluginListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
