// Stand-in for the bundled gson's Excluder: gson's default Excluder (static, transient, anonymous and local are left out).
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

import com.google.gson.internal.Excluder;

public final class s {
	public boolean a(Class<?> type, boolean serialize) {
		return Excluder.DEFAULT.excludeClass(type, serialize);
	}

	public boolean a(Field field, boolean serialize) {
		return Excluder.DEFAULT.excludeField(field, serialize);
	}
}
