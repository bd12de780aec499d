// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.util;

import com.ixvirix.util.Coerce;

/**
 * Datatypes that coerce loosely typed values.
 */
public enum Datatype {
	Double;

	/**
	 * The value as this type, or null when it is absent or can't be read as one.
	 */
	public java.lang.Double coerce(Object value) {
		return Coerce.toDouble(value, null);
	}
}
