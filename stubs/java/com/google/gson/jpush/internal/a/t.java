// Stand-in for the bundled gson's reflective BoundField: one field of a class under one JSON name.
package com.google.gson.jpush.internal.a;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

abstract class t {
	final String g;
	final boolean h;
	final boolean i;

	t(String name, boolean serialize, boolean deserialize) {
		this.g = name;
		this.h = serialize;
		this.i = deserialize;
	}

	/** Whether the field is written for this owner. */
	abstract boolean a(Object owner) throws IllegalAccessException;

	abstract void a(JsonWriter out, Object owner) throws IOException, IllegalAccessException;

	abstract void a(JsonReader in, Object owner) throws IOException, IllegalAccessException;
}
