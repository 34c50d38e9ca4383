// Stand-in for the bundled gson's FieldNamingStrategy (gson's FieldNamingPolicy::translateName fits it).
package com.google.gson.jpush;

import java.lang.reflect.Field;

public interface j {
	String a(Field f);
}
