/*
 * Registers GML support with the marshalling configuration after requiring XmlAdaptersModule: a
 * parser for the supported local names in the GML namespace and a formatter for Geometry and
 * Envelope values.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.Module;
import com.ixvirix.xmf.xml.XmlAdaptersModule;
import com.ixvirix.xmf.xml.XmlFormatterFinder;
import com.ixvirix.xmf.xml.XmlParserFinder;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

public class GMLStaxModule implements Module {

	public void configure(Configuration cfg) {
		cfg.require(XmlAdaptersModule.class);

		// The GMLStaxParser argument is constructed before getSupportedLocalParts is read, so its
		// static block has already filled the shared name table.
		XmlParserFinder parserFinder = new XmlParserFinder(
				new GMLStaxParser()).localPart(
				GMLStaxParser.getSupportedLocalParts()).namespace(new String[] {"http://www.opengis.net/gml"});
		cfg.registerFinder(parserFinder);
		
		XmlFormatterFinder formatterFinder = new XmlFormatterFinder(new GMLStaxFormatter(), new Class[] {Geometry.class, Envelope.class});		
		cfg.registerFinder(formatterFinder);
	}

	public String getIdentifier() {
		return this.getClass().getName();
	}
}
