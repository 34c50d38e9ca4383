// Stand-in for the bundled gson's JsonAdapter annotation factory: builds the adapter class a field names.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;
import com.google.gson.jpush.internal.f;

final class g {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static al a(f constructors, k context, com.google.gson.jpush.a.a type,
			com.google.gson.jpush.annotations.b annotation) {
		Object made = constructors.a(com.google.gson.jpush.a.a.a(annotation.a())).a();
		return made instanceof al ? (al) made : ((am) made).a(context, type);
	}
}
