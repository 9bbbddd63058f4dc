/*
 * Hosts the game and forwards each lifecycle callback to AldeLia after the framework's own
 * handling has run. Both the launch intent and later intents go to
 * PluginMisc.onHandleNotification, which is the path a tapped notification takes.
 */
package eup.game.pickword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldelia.plugin.AldeLia;
import com.aldelia.plugin.PluginMisc;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PluginMisc(this);
        PluginMisc.onHandleNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginMisc.onHandleNotification(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AldeLia.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AldeLia.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AldeLia.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AldeLia.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AldeLia.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default handling, which finishes the activity, runs only when no plugin claims the
        // press.
        if (!AldeLia.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that any plugin claims is kept from the framework's default handler.
        if (!AldeLia.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
