/*
 * Reads a list of numbers from an element's text and adds them to the GeometryBuilder passed as
 * out, two or three values per coordinate.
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

class PosListParser extends XmlParser {
	@SuppressWarnings("unchecked")
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
			Object out) throws MarshalException, XMLStreamException {
		GeometryBuilder<Geometry> builder = (GeometryBuilder)out;
		// srsDimension takes precedence over dimension, and both default to 2; any other value
		// than 2 or 3 is rejected.
		int dim = Coerce.toInteger(in.getAttributeValue("dimension"), 2);
		dim = Coerce.toInteger(in.getAttributeValue("srsDimension"), dim);
		
		if(dim < 2 || dim > 3)
			throw new MarshalException("Invalid geometry dimensions");
		
		// Initialize srs name
		String srsName = "4326";
		// The SRS name starts as "4326", is replaced by the context value, then by this element's
		// attribute named by GML.GML_SRS_NAME; it only decides axis order.
		Object srs = ctx.getProperty(GML.GML_SRS_NAME);
		if (srs instanceof String) {
			srsName = (String) srs;
		}
		
		
		// Attribute value overrides the context default
		srsName = Coerce.toString(in.getAttributeValue(GML.GML_SRS_NAME),
				srsName);
		
		// Commas and whitespace both act as separators: "1, 2 3" becomes "1,,2,3" and then "1 2
		// 3". Empty text leaves one empty value, which fails the count check.
		String coordStr = StaxUtils.getText(in);
		coordStr = coordStr.trim();
		coordStr = coordStr.replaceAll("\\s+", ",");
		coordStr = coordStr.replaceAll(",+", " ");
		String[] coordVars = coordStr.split(" ");
		if (coordVars.length % dim != 0)
			throw new MarshalException("Invalid number of coordinate values");

		for (int i = 0; i < coordVars.length; i += dim) {
			if(dim == 2) {
				double x = 0;
				double y = 0;
	            // If the SRS name contains "84", values are read as x then y; otherwise the first
	            // value is y, so "52.1 4.3" under the default gives x=4.3, y=52.1. The third value
	            // is always z.
	            if(srsName.contains("84")) {
					x = Coerce.toDouble(coordVars[i]);
					y = Coerce.toDouble(coordVars[i + 1]);		
				} else {
					x = Coerce.toDouble(coordVars[i + 1]);
					y = Coerce.toDouble(coordVars[i]);		
				}
				builder.addCoordinate(x,y);
			} else if(dim == 3) {
				double x = 0;
				double y = 0;
				double z = 0;
	             if(srsName.contains("84")) {
	     			x = Coerce.toDouble(coordVars[i]);
	    			y = Coerce.toDouble(coordVars[i + 1]);		
	    			z = Coerce.toDouble(coordVars[i + 2]);			
	             } else {			
	            	x = Coerce.toDouble(coordVars[i + 1]);
	     			y = Coerce.toDouble(coordVars[i]);		
	    			z = Coerce.toDouble(coordVars[i + 2]);			

	             }
				builder.addCoordinate(x,y,z);
			}
		}
		return out;
	}
}
