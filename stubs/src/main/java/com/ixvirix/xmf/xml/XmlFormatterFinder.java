// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Matches objects to a formatter by the classes it is offered for, subclasses included.
 */
public class XmlFormatterFinder {
	private final XmlFormatter formatter;
	private final List<Class<?>> types = new ArrayList<Class<?>>();

	public XmlFormatterFinder(XmlFormatter formatter, Class<?>[] types) {
		this.formatter = formatter;
		in(types);
	}

	public XmlFormatterFinder in(Class<?>... types) {
		this.types.addAll(Arrays.asList(types));
		return this;
	}

	public XmlFormatter getFormatter() {
		return formatter;
	}

	public boolean matches(Object object) {
		for (Class<?> type : types) {
			if (type.isInstance(object)) {
				return true;
			}
		}
		return false;
	}
}
