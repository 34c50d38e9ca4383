// Stand-in for the bundled gson's Gson: hands adapters of field types to gson.
package com.google.gson.jpush;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class k {
	private final Gson c = new Gson();

	@SuppressWarnings("unchecked")
	public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
		// A plain default gson adapts nested types here, so this package's c and b annotations on
		// their fields go unread.
		final TypeAdapter<T> adapter = (TypeAdapter<T>) c.getAdapter(TypeToken.get(type.b()));
		return new al<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				adapter.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				return adapter.read(in);
			}
		};
	}
}
