/*
 * Builds a reflective type adapter. The class and each superclass up to Object are scanned, and
 * every field the excluder allows in at least one direction is bound under one or more JSON names.
 * Those bindings and an instance constructor from a_3 go into an s adapter. Two fields claiming
 * the same name raise an IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a type.
 */
public final class q implements com.google.gson.jpush.am {

	/**
	 * Supplies the instance constructor for the adapter and is passed to g.a when a field
	 * annotation names its own adapter.
	 */
	final com.google.gson.jpush.internal.f a_3;
	/**
	 * Gives a field its JSON name when it carries no c annotation.
	 */
	private final com.google.gson.jpush.j b_3;
	/**
	 * Decides, per direction, whether a field's class or the field itself is left out.
	 */
	private final com.google.gson.jpush.internal.s c;

	public q(com.google.gson.jpush.internal.f constructorConstructor,
			com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
		this.a_3 = constructorConstructor;
		this.b_3 = fieldNamingPolicy;
		this.c = excluder;
	}

	// Uses the adapter built from the field's annotation when there is one, else the context's adapter.
	static com.google.gson.jpush.al access$7100(q factory, com.google.gson.jpush.k context, Field field,
			com.google.gson.jpush.a.a fieldType) {
		// A null from g.a also falls through to the context adapter.
		com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
		com.google.gson.jpush.al adapter;
		if (annotation != null) {
			adapter = g.a(factory.a_3, context, fieldType, annotation);
			if (adapter != null) {
				return adapter;
			}
		}
		adapter = context.a(fieldType);
		return adapter;
	}

	/**
	 * Returns the primary name first, then the alternates, so callers can treat index 0 as the
	 * serialized name.
	 */
	private List<String> a(Field f) {
		com.google.gson.jpush.j naming = this.b_3;
		com.google.gson.jpush.annotations.c annotation = f
				.getAnnotation(com.google.gson.jpush.annotations.c.class);
		LinkedList<String> fieldNames = new LinkedList<String>();

		if (annotation == null) {
			fieldNames.add(naming.a(f));
		} else {

			fieldNames.add(annotation.a());
			for (String alternate : annotation.b()) {
				fieldNames.add(alternate);
			}
		}
		return fieldNames;
	}

	/**
	 * The result map keeps insertion order, so fields of the requested class come before those of
	 * its superclasses.
	 */
	private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
		Map<String, t> result = new LinkedHashMap<String, t>();
		// An interface has no instance fields to bind, so the map stays empty.
		if (raw.isInterface()) {
			return result;
		}

		Type declaredType = type.b();
		while (raw != Object.class) {
			Field[] fields = raw.getDeclaredFields();
			for (Field field : fields) {
				boolean serialize = a(field, true);
				boolean deserialize = a(field, false);
				if (!serialize && !deserialize) {
					continue;
				}
				field.setAccessible(true);
				// The field's generic type is resolved against the current type, so a type
				// variable declared in a superclass maps to its actual argument.
				Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
				List<String> fieldNames = a(field);
				t previous = null;
				for (int i = 0; i < fieldNames.size(); ++i) {
					String name = fieldNames.get(i);
					if (i != 0) {
						serialize = false; // only serialize the default name
					}
					com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(fieldType);
					t boundField = new r(this, name, serialize, deserialize,
                            context, field, fieldTypeToken,
                            com.google.gson.jpush.internal.af.a((Type) fieldTypeToken.a()));
					// previous keeps the first binding this field displaced, whether from an
					// earlier field or from its own repeated name, e.g. a subclass and its
					// superclass both declaring "id".
					t replaced = result.put(name, boundField);
					if (previous == null) {
						previous = replaced;
					}
				}
				if (previous != null) {
					throw new IllegalArgumentException(declaredType + z + previous.g);
				}
			}
			// Climbing to the superclass resolves its generic form against the current type, so
			// type arguments keep flowing upward.
			type = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type.b(), raw, raw.getGenericSuperclass()));
			raw = type.a();
		}
		return result;
	}

	private static final String z;
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		if (length > pos) {
			// Each character is XORed with one of five masks chosen by its position modulo 5.
			do {
				int key = pos;
				char[] target = chars;
				while (true) {
					char ch = target[pos];
					int mask;
					switch (key % 5) {
					case 0:
						mask = 23;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 40;
						break;
					default:
						mask = 86;
						break;
					}
					target[pos] = (char) (mask ^ ch);
					pos = key + 1;
					if (length != 0) {
						break;
					}
					target = chars;
					key = pos;
					pos = length;
				}
			} while (length > pos);
		}
		z = new String(chars).intern();
	}

	private boolean a(Field f, boolean serialize) {
		com.google.gson.jpush.internal.s e = this.c;
		// A field takes part in a direction only when the excluder rejects neither its declared
		// class nor the field itself.
		return !e.a(f.getType(), serialize) && !e.a(f, serialize);
	}

	@Override
	public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> type) {
		Class<? super T> raw = type.a();
		// Primitive classes are not subclasses of Object, so this factory returns null and leaves
		// them to others.
		if (!Object.class.isAssignableFrom(raw)) {
			return null;
		}

		com.google.gson.jpush.internal.ae constructor = this.a_3.a(type);
		return new s<T>(constructor, a(context, type, raw), (byte) 0);
	}
}
