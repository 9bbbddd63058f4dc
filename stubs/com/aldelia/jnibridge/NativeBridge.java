// Stand-in for the bridge into the game's native engine, the host, which is not in this project:
// it keeps the events that it is handed, in order, and does nothing more.
package com.aldelia.jnibridge;

import java.util.ArrayList;
import java.util.List;

public class NativeBridge {
    public static final List<Object> received = new ArrayList<Object>();

    public static void emit(String name, Object event) {
        received.add(event);
    }
}
