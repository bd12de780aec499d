/*
 * Reads a GML coord element into one coordinate on the GeometryBuilder that arrives as out, taking
 * x from its X child and y from its Y child.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlParser;
import com.vividsolutions.jts.geom.Geometry;

import javax.xml.stream.XMLStreamException;

class CoordParser extends XmlParser {
	@SuppressWarnings("unchecked")
	@Override
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
			Object out) throws MarshalException, XMLStreamException {
		GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
		int depth = in.getDepth();
		in.next(); // start reading child elements
		Double x = null;
		Double y = null;
		// Loops until the reader leaves the coord element's depth; children other than X and Y are
		// parsed or consumed.
		while (depth <= in.getDepth()) {
			if (in.isStartElement(GML3.X.getLocalPart())) {
				x = Coerce.toDouble(StaxUtils.getText(in), null);
			} else if (in.isStartElement(GML3.Y.getLocalPart())) {
				y = Coerce.toDouble(StaxUtils.getText(in), null);
			} else {
				this.parseOrConsume(ctx, in, null);
			}
		}
		// A coord lacking X or Y adds nothing and raises no error.
		if (x != null && y != null) {
			builder.addCoordinate(x, y);
		}
		return out;
	}
}
