// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.Module;

/**
 * Base of the modules that register XML parsers and formatters; subclasses call configure first.
 */
public abstract class XmlModule implements Module {
	private Configuration cfg;

	public void configure(Configuration cfg) {
		this.cfg = cfg;
		cfg.require(XmlAdaptersModule.class);
	}

	public String getIdentifier() {
		return getClass().getName();
	}

	public XmlParserFinder parser(XmlParser parser) {
		XmlParserFinder finder = new XmlParserFinder(parser);
		cfg.registerFinder(finder);
		return finder;
	}

	public XmlFormatterFinder formatter(XmlFormatter formatter) {
		XmlFormatterFinder finder = new XmlFormatterFinder(formatter, new Class<?>[0]);
		cfg.registerFinder(finder);
		return finder;
	}
}
