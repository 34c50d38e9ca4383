/*
 * Tests a reflective adapter built by the adapter helper, plus one reading step on a pending
 * object name. Item is expected to write its name field as "item_name" and to read it back from
 * either "item_name" or "itemName". Twice is expected to be refused because two of its fields end
 * up under one JSON name.
 */
package com.google.gson.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.internal.s;
import com.google.gson.jpush.internal.u_2;
import com.google.gson.jpush.internal.a.q;

public class JsonLibraryTest {
	static class Item {
		@c(a = "item_name", b = { "itemName" })
		String name;
		int count;
	}

	static class Twice {
		@c(a = "count")
		int one;
		int count;
	}

	@SuppressWarnings("unchecked")
	private static <T> al<T> adapter(Class<T> type) {
		// IDENTITY naming keeps Java field names as written, so count stays "count".
		q factory = new q(new f(), FieldNamingPolicy.IDENTITY::translateName, new s());
		return factory.a(new k(), (com.google.gson.jpush.a.a<T>) com.google.gson.jpush.a.a.a(type));
	}

	@Test
	public void reflectiveAdapterRoundTripsUnderSerializedNames() throws IOException {
		al<Item> adapter = adapter(Item.class);
		Item item = new Item();
		item.name = "pen";
		item.count = 2;
		String json = adapter.toJson(item);
		assertEquals("{\"item_name\":\"pen\",\"count\":2}", json);
		Item back = adapter.fromJson(json);
		assertEquals("pen", back.name);
		assertEquals(2, back.count);
		// Input keyed "itemName" is still expected to fill name.
		assertEquals("ink", adapter.fromJson("{\"itemName\":\"ink\"}").name);
	}

	@Test(expected = IllegalArgumentException.class)
	public void twoFieldsUnderOneNameAreRefused() {
		// Twice maps field one to "count" while field count keeps "count" under IDENTITY naming,
		// so building its adapter is expected to throw.
		adapter(Twice.class);
	}

	@Test
	public void pendingNameIsPromotedToString() throws IOException {
		com.google.gson.jpush.b.a reader = new com.google.gson.jpush.b.a(new StringReader("{\"7\":[1]}"));
		reader.beginObject();
		// Expected to let the pending name "7" be read with nextString.
		u_2.INSTANCE.a(reader);
		assertEquals("7", reader.nextString());
		reader.beginArray();
		try {
			// Inside the array the next token is a number, not a name, so the call is expected to
			// throw and leave 1 unread.
			u_2.INSTANCE.a(reader);
			fail("promoted a number");
		} catch (IllegalStateException expected) {
			assertEquals(1, reader.nextInt());
		}
	}
}
