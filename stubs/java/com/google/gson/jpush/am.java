// Stand-in for the bundled gson's TypeAdapterFactory (the JSON library behind q and b).
package com.google.gson.jpush;

public interface am {
	<T> al<T> a(k context, com.google.gson.jpush.a.a<T> type);
}
