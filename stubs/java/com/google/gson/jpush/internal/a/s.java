// Stand-in for the bundled gson's reflective Adapter: writes an object's bound fields and reads them into a new object.
package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.util.Map;

import com.google.gson.jpush.al;
import com.google.gson.jpush.internal.ae;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

final class s<T> extends al<T> {
	private final ae<T> c;
	private final Map<String, t> d;

	s(ae<T> constructor, Map<String, t> boundFields, byte unused) {
		this.c = constructor;
		this.d = boundFields;
	}

	@Override
	public T read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		T instance = c.a();
		in.beginObject();
		// Unlike gson's reflective adapter, which wraps an IllegalStateException thrown while
		// reading in a JsonSyntaxException, this stub lets it pass through unwrapped.
		try {
			while (in.hasNext()) {
				t field = d.get(in.nextName());
				if (field == null || !field.i) {
					in.skipValue();
				} else {
					field.a(in, instance);
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		in.endObject();
		return instance;
	}

	@Override
	public void write(JsonWriter out, T value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.beginObject();
		try {
			for (t field : d.values()) {
				if (field.a(value)) {
					out.name(field.g);
					field.a(out, value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		out.endObject();
	}
}
