// Stand-in for the bundled gson's ObjectConstructor.
package com.google.gson.jpush.internal;

public interface ae<T> {
	T a();
}
