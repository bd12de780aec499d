// Stand-in for the maker's com.ixvirix.functor library, which can't be had: only the members that
// this project calls.
package com.ixvirix.functor;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Variables by name. An unbound name resolves to null.
 */
public class VariableResolver {
	private final Map<QName, Object> variables = new HashMap<QName, Object>();

	public void bindVariable(QName name, Object value) {
		variables.put(name, value);
	}

	public Object resolveVariable(QName name) {
		return variables.get(name);
	}
}
