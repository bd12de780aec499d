// Stand-in for the maker's com.ixvirix.functor library, which can't be had: only the members that
// this project calls.
package com.ixvirix.functor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.xml.namespace.QName;

/**
 * Functions of one argument by name. An unbound name resolves to null.
 */
public class FunctionResolver {
	private final Map<QName, Function<Object, Object>> functions = new HashMap<QName, Function<Object, Object>>();

	public void bindFunction(QName name, Function<Object, Object> function) {
		functions.put(name, function);
	}

	public Function<Object, Object> resolveFunction(QName name) {
		return functions.get(name);
	}
}
