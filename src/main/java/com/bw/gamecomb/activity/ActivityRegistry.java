/*
 * Builds one static lookup from a resources class's nested classes to their int constants, so that
 * SDK views can find the app's resource ids at run time; getId returns only 0 until register has
 * run.
 */
package com.bw.gamecomb.activity;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's resource ids for the SDK's own views, by type and name. register records them from a
 * class such as BwR, whose nested classes (id, layout, drawable, ...) hold static int fields.
 */
public final class ActivityRegistry {
	/**
	 * Keyed "type/name", such as "layout/dialog_alert", and shared by every caller for the life of
	 * the process.
	 */
	private static final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static void register(Context context, Class<?> resources) throws IllegalAccessException {
		for (Class<?> type : resources.getClasses()) {
			// getClasses and getFields see only public members, so a non-public nested class or
			// field is skipped. A later register with the same key overwrites the earlier id.
			for (Field field : type.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
					// getInt(null) works because the field is static.
					ids.put(type.getSimpleName() + "/" + field.getName(), field.getInt(null));
				}
			}
		}
	}

	/** The id registered for a type and name, such as ("layout", "dialog_alert"), or 0 if none is. */
	public static int getId(String type, String name) {
		Integer id = ids.get(type + "/" + name);
		return id == null ? 0 : id;
	}
}
