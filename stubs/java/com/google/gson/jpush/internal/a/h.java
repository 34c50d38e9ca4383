// Stand-in for the bundled gson's JsonTreeReader: reads a gson JsonElement tree, and promotes a pending name itself.
package com.google.gson.jpush.internal.a;

import java.io.StringReader;

import com.google.gson.JsonElement;

public final class h extends com.google.gson.jpush.b.a {
	public h(JsonElement tree) {
		super(new StringReader(tree.toString()));
	}

	public void o() {
		if ((i == 0 ? access$7300(this) : i) != 13) {
			throw new IllegalStateException("Expected a name but was " + f());
		}
		i = 9;
	}
}
