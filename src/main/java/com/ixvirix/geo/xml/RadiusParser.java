/*
 * Reads an element's text as a double and sets it as the radius on the GeometryBuilder passed as
 * out, which is returned unchanged.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlParser;

import javax.xml.stream.XMLStreamException;

public class RadiusParser extends XmlParser {

	@SuppressWarnings("unchecked")
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
			Object out) throws MarshalException, XMLStreamException {
		GeometryBuilder builder = (GeometryBuilder)out;
		String value = StaxUtils.getText(in);
		double radius = Coerce.toDouble(value);
		builder.setRadius(radius);
		return out;
	}	
}
