// Stand-in for the bundled gson's JsonReader: gson's JsonReader plus the pending-name state that b promotes.
package com.google.gson.jpush.b;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import com.google.gson.jpush.internal.u_2;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

public class a extends JsonReader {
	static {
		u_2.INSTANCE = new b();
	}

	/** 0: nothing held here; 13: a name taken from gson's reader is pending; 9: that name promoted to a string. */
	protected int i;
	private String c;

	public a(Reader in) {
		super(in);
	}

	/** Peeks: a pending name is taken from gson's reader and held (13); anything else is left there (-1). */
	protected static int access$7300(a reader) {
		if (reader.f() != JsonToken.NAME) {
			return -1;
		}
		try {
			reader.c = reader.nextName();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return reader.i = 13;
	}

	static String access$7400(a reader) {
		return reader.d(" line ");
	}

	protected final JsonToken f() {
		try {
			return peek();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	final String u() {
		return d(" column ");
	}

	final String q() {
		return getPath();
	}

	// gson tells line and column only in its toString(): "... at line L column C path P"
	private String d(String key) {
		String s = super.toString();
		int from = s.indexOf(key) + key.length();
		return s.substring(from, s.indexOf(' ', from));
	}

	@Override
	public JsonToken peek() throws IOException {
		return i == 0 ? super.peek() : i == 13 ? JsonToken.NAME : JsonToken.STRING;
	}

	@Override
	public String nextName() throws IOException {
		return i == 0 ? super.nextName() : e(13);
	}

	@Override
	public String nextString() throws IOException {
		return i == 0 ? super.nextString() : e(9);
	}

	private String e(int kind) {
		if (i != kind) {
			throw new IllegalStateException("Expected " + (kind == 13 ? JsonToken.NAME : JsonToken.STRING) + " but was " + f());
		}
		i = 0;
		return c;
	}
}
