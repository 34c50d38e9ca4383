// Stand-in for the bundled gson's reflective BoundField as q makes it: reads and writes a Field through its adapter.
package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Field;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class r extends t {
	private final Field d;
	private final boolean e;
	@SuppressWarnings("rawtypes")
	private final al f;

	@SuppressWarnings("rawtypes")
	r(q factory, String name, boolean serialize, boolean deserialize, k context, Field field,
			com.google.gson.jpush.a.a fieldType, boolean primitive) {
		super(name, serialize, deserialize);
		this.d = field;
		this.e = primitive;
		this.f = q.access$7100(factory, context, field, fieldType);
	}

	@Override
	boolean a(Object owner) throws IllegalAccessException {
		return h && d.get(owner) != owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	void a(JsonWriter out, Object owner) throws IOException, IllegalAccessException {
		f.write(out, d.get(owner));
	}

	@Override
	void a(JsonReader in, Object owner) throws IOException, IllegalAccessException {
		Object value = f.read(in);
		if (value != null || !e) {
			d.set(owner, value);
		}
	}
}
