// Stand-in for the bundled gson's JsonReaderInternalAccess; b.a registers b as INSTANCE.
package com.google.gson.jpush.internal;

import java.io.IOException;

public abstract class u_2 {
	public static u_2 INSTANCE;

	/** Makes the reader's pending name the next string it reads. */
	public abstract void a(com.google.gson.jpush.b.a reader) throws IOException;
}
