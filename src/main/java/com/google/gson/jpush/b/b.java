/*
 * Converts the reader's pending state code into a new one, or fails with a descriptive
 * IllegalStateException when the pending code is none of the three accepted values. Readers of
 * type h are handed to their own o() method instead. The message fragments in z are filled once by
 * the static initializer before a(a) can run.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
	@Override
	public final void a(a reader) {
		// Readers of type h manage their own state, so the work is delegated and the numeric state
		// is left untouched.
		if ((reader instanceof h)) {
			((h) reader).o();
			return;
		}
		// A stored code of 0 means nothing is pending yet, so access$7300 computes one before the
		// comparisons.
		int i = reader.i;
		if (i == 0)
			i = a.access$7300(reader);
		// Only 13, 12 and 14 are accepted; they become 9, 8 and 10 respectively, e.g. a pending 12
		// leaves reader.i at 8.
		if (i == 13) {
			reader.i = 9;
			return;
		}
		if (i == 12) {
			reader.i = 8;
			return;
		}
		if (i == 14) {
			reader.i = 10;
			return;
		}
		// The message alternates the four fragments of z with reader.f(), access$7400, reader.u()
		// and reader.q(), in that order.
		throw new IllegalStateException(new StringBuilder()
				.append(z[2]).append(reader.f())
				.append(z[1]).append(a.access$7400(reader))
				.append(z[0]).append(reader.u())
				.append(z[3]).append(reader.q()).toString());
	}

	// Decodes the message fragments used by a(a).
	static {
		String[] localObject = new String[4];
		String str = "";
		int index = -1;
		String[] strarr = localObject;
		int slot = 0;
		// Each pass of the outer loop fills one slot of the array: index runs -1, 0, 1, 2 and the
		// slots are filled 0, 1, 2, 3, after which z is assigned.
		outer: while (true) {
			char[] arrChar = str.toCharArray();
			int len = arrChar.length;
			int pos;
			int check;
			if (len == 1) {
				pos = 0;
				check = 0;
			} else {
				pos = 0;
				check = 1;
			}
			while (true) {
				if (check == 0) {
					int key = pos;
					char[] curarr = arrChar;
					while (true) {
						char ch = curarr[pos];
						int mask;
						// Each character is XORed with one of five masks, chosen by its position
						// modulo 5.
						switch (key % 5) {
						case 0:
							mask = 110;
							break;
						case 1:
							mask = 83;
							break;
						case 2:
							mask = 97;
							break;
						case 3:
							mask = 76;
							break;
						default:
							mask = 115;
							break;
						}
						curarr[pos] = (char) (mask ^ ch);
						pos = key + 1;
						if (len != 0) {
							break;
						}
						curarr = arrChar;
						key = pos;
						pos = len;
					}
					check = 1;
					continue;
				}
				if (len <= pos) {
					String cur = new String(arrChar).intern();
					switch (index) {
					case 0:
						localObject[slot] = cur;
						str = "";
						slot = 2;
						localObject = strarr;
						index = 1;
						continue outer;
					case 1:
						localObject[slot] = cur;
						slot = 3;
						localObject = strarr;
						str = "";
						index = 2;
						continue outer;
					case 2:
						localObject[slot] = cur;
						z = strarr;
						break outer;
					default:
						localObject[slot] = cur;
						str = "";
						slot = 1;
						localObject = strarr;
						index = 0;
						continue outer;
					}
				}
				check = 0;
			}
		}
	}

	private static final String[] z;
}
