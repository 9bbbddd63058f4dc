/*
 * Carries a notification id taken from a tapped notification over to native code. sendToNative
 * queues the emit on the GL thread and passes this object itself under the name PluginMiscEvent.
 */
package com.aldelia.plugin;

import com.aldelia.jnibridge.NativeBridge;

public class PluginMiscEvent {
    public enum EventType {
        NotificationRecv
    }

    private EventType m_type;
    private int notification_id;

    public PluginMiscEvent(EventType type, int id) {
        m_type = type;
        this.notification_id = id;
    }

    public int getType() {
        // Native code sees the type as its enum ordinal, so NotificationRecv is 0.
        return m_type.ordinal();
    }

    public int getNotificationID() {
        return notification_id;
    }

    public void sendToNative() {
        AldeLia.runOnGLThread(new Runnable() {
            public void run() {
                NativeBridge.emit("PluginMiscEvent", PluginMiscEvent.this);
            }
        });
    }
}
