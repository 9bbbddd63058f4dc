/*
 * Subclasses org.json.JSONObject without adding or overriding any member.
 */
package com.aldelia.plugin;

import org.json.JSONObject;

public class JSON extends JSONObject {
}
