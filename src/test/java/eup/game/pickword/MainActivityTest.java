/*
 * Robolectric tests that drive MainActivity and PluginMisc together. Through the shadow
 * NotificationManager they check how local notifications are posted, tapped, cancelled and
 * numbered, and they check the events that reach NativeBridge. They also check the manifest data
 * and the back-press fallback. Each test gets a fresh activity from setUp, and the tests poll for
 * notifications because posting happens off the test thread after a delay.
 */
package eup.game.pickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aldelia.jnibridge.NativeBridge;
import com.aldelia.plugin.PluginMisc;
import com.aldelia.plugin.PluginMiscEvent;

import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PluginMisc misc;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // NativeBridge.received is static and outlives a test, so events from earlier tests are
        // cleared first.
        NativeBridge.received.clear();
        // setup() takes the activity through create, start and resume, so onCreate's launch-intent
        // handling has already run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        misc = new PluginMisc(activity);
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Polls at most 250 times at 20 ms intervals, about 5 seconds, and then asserts the exact
     * count, so an extra notification also fails.
     */
    private void awaitPosted(int count) throws InterruptedException {
        for (int i = 0; i < 250 && notifications.size() < count; i++)
            Thread.sleep(20);
        assertEquals(count, notifications.size());
    }

    @Test
    public void localNotifyPostsAfterTheDelay() throws Exception {
        // Threads that are already alive are recorded so that only threads started by these calls
        // are checked below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        int first = misc.localNotify("Title 1", "Text 1", 100);
        int second = misc.localNotify("Title 2", "Text 2", 100);
        assertEquals(first + 1, second);
        awaitPosted(2);
        // The expected small icon is the drawable named icon in the app's package.
        int icon = activity.getResources().getIdentifier("icon", "drawable", "eup.game.pickword");
        for (int i = 0; i < 2; i++) {
            Notification notification = notifications.getNotification(first + i);
            assertEquals("Title " + (i + 1), shadowOf(notification).getContentTitle());
            assertEquals("Text " + (i + 1), shadowOf(notification).getContentText());
            assertEquals(icon, notification.getSmallIcon().getResId());
        }
        // Each timer's thread ends once its notification is posted.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Timer")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
    }

    @Test
    public void tappedNotificationReachesTheNativeSide() throws Exception {
        // Running the pending main-looper work first shows that the launch intent from setup emits
        // no event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeBridge.received.isEmpty());
        int nid = misc.localNotify("Title", "Text", 0);
        awaitPosted(1);
        // The tap target is the intent saved inside the notification's PendingIntent.
        Intent tapped = shadowOf(notifications.getNotification(nid).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        // Delivering it as a new intent goes through onNewIntent to
        // PluginMisc.onHandleNotification; idling then runs any main-looper work that path posted
        // before the check.
        controller.newIntent(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, NativeBridge.received.size());
        PluginMiscEvent event = (PluginMiscEvent) NativeBridge.received.get(0);
        assertEquals(0, event.getType());
        assertEquals(nid, event.getNotificationID());
    }

    @Test
    public void cleanLocalNotifyCancelsOneIdOrAll() throws Exception {
        int first = misc.localNotify("Title 1", "Text 1", 0);
        int second = misc.localNotify("Title 2", "Text 2", 0);
        awaitPosted(2);
        misc.cleanLocalNotify(first);
        assertNull(notifications.getNotification(first));
        assertNotNull(notifications.getNotification(second));
        // An id of 0 cancels every notification, not just one.
        misc.cleanLocalNotify(0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void versionAndDeviceInfoComeFromTheManifest() throws Exception {
        assertEquals("1.0", misc.getAppVersion());
        assertEquals(1, misc.getAppVersionCode());
        JSONObject info = new JSONObject(misc.getDeviceInfo());
        assertEquals("1.0", info.getString("AppVersion"));
        assertEquals(1, info.getInt("AppVersionCode"));
        assertEquals(activity.getResources().getConfiguration().locale.toString(), info.getString("Locale"));
    }

    @Test
    public void backPressThatNoPluginTakesFinishes() {
        // No plugin claims the press, so the default behaviour finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void counterWrapsBackToOne() {
        // Seeds the stored counter at Integer.MAX_VALUE minus 10. The first call returns that
        // stored value, and the second returns 1 instead of 2147483638.
        activity.getSharedPreferences("aldelia_misc_preferences", 0).edit()
                .putInt("aldelia_misc_local_notification_counter", 2147483637).commit();
        // Far in the future, so that neither is posted during the run.
        assertEquals(2147483637, misc.localNotify("Title", "Text", Integer.MAX_VALUE));
        assertEquals(1, misc.localNotify("Title", "Text", Integer.MAX_VALUE));
    }
}
