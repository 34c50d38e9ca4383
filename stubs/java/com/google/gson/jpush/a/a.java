// Stand-in for the bundled gson's TypeToken: gson's TypeToken.
package com.google.gson.jpush.a;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/**
 * Unlike gson's TypeToken, which can be subclassed to capture a type and compares tokens by type,
 * this has only a private constructor and identity equality.
 */
public class a<T> {
	private final TypeToken<T> c;

	private a(TypeToken<T> token) {
		this.c = token;
	}

	public final Class<? super T> a() {
		return c.getRawType();
	}

	public final Type b() {
		return c.getType();
	}

	@SuppressWarnings("unchecked")
	public static a<?> a(Type type) {
		return new a<Object>((TypeToken<Object>) TypeToken.get(type));
	}
}
