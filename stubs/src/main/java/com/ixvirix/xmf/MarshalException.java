// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf;

public class MarshalException extends Exception {
	private static final long serialVersionUID = 1L;

	public MarshalException(String message) {
		super(message);
	}
}
