// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf;

/**
 * A set of parsers and formatters that a Configuration installs.
 */
public interface Module {

	void configure(Configuration cfg);

	String getIdentifier();
}
