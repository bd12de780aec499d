// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.Module;

/**
 * The base module of the XML modules. The adapters that it installs in the real library are
 * called by nothing in this project, so this stand-in installs none.
 */
public class XmlAdaptersModule implements Module {

	public void configure(Configuration cfg) {
	}

	public String getIdentifier() {
		return getClass().getName();
	}
}
