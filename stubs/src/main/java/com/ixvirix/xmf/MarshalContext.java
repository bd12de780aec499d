// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one read or write: settings from the caller and the variables of parsers.
 */
public class MarshalContext {
	private final Map<Object, Object> properties = new HashMap<Object, Object>();

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void setProperty(Object key, Object value) {
		properties.put(key, value);
	}
}
