// Stand-in for the bundled gson's TypeAdapter: gson's own TypeAdapter.
package com.google.gson.jpush;

public abstract class al<T> extends com.google.gson.TypeAdapter<T> {
}
