/*
 * Parses GML coordinates text into the GeometryBuilder passed as out: tuples are separated by
 * whitespace, and x and y within a tuple by a comma.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlParser;
import com.vividsolutions.jts.geom.Geometry;

import javax.xml.stream.XMLStreamException;

class CoordinatesParser extends XmlParser {

	/**
	 * Joins ", " into ",", splits on commas, and falls back to splitting on a space. Exactly two
	 * parts are required, so "1.5,2" gives [1.5, 2.0] and "1,2,3" is rejected.
	 */
	protected static double[] parseCoordinate(String coord)
			throws MarshalException {
		double[] result = null;
		if (coord != null) {
			coord = coord.replaceAll(", ", ",");
		}
		String[] xy = coord.split(",");
		if (xy.length != 2) {
			xy = coord.split(" ");
		}
		if (xy.length == 2) {
			result = parseDoubles(xy);
		} else {
			throw new MarshalException(
					"invalid gml coordinates: size must be 2 and seperated by comma.");
		}
		return result;
	}

	/**
	 * Double.parseDouble throws NumberFormatException, not MarshalException, for non-numeric text.
	 */
	protected static double[] parseDoubles(String[] strings) {
		double[] doubles = new double[strings.length];
		for (int index = 0; index < strings.length; index++) {
			doubles[index] = Double.parseDouble(strings[index]);
		}
		return doubles;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixvirix.xmf.xml.XmlParser#parse(com.ixvirix.xmf.MarshalContext
	 * , com.ixvirix.util.stax.ExtendedXMLStreamReader, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
			Object out) throws MarshalException, XMLStreamException {

		// get the coordinate string
		GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
		String values = StaxUtils.getText(in);
		values = values.trim();
		// Collapses whitespace runs to one space and drops whitespace after commas, so "1, 2
		// 3,4" becomes "1,2 3,4".
		values = values.replaceAll("\\s+", " ").replaceAll(",\\s*", ",");

		// find the first space
		int index = values.indexOf(' ');
		// if has space,then split at space(s)
		if (index > 0) {
			// Every token must contain a comma after its first character: "1,2 3,4" adds two
			// coordinates, while "1 2" fails on the token "1".
			String[] valueArray = values.split(" ");
			for (String element : valueArray) {
				// if element have ",", then it is x and y values
				if (element.indexOf(",") > 0) {
					double[] c = parseCoordinate(element);
					builder.addCoordinate(c[0], c[1]);
				} else {
					throw new MarshalException("invalid gml coordinates.");
				}
			}
		} else {
			// if no spaces, and only one lat,lon
			if (values.indexOf(",") > 0) {
				// No space remains, so the whole string must be a single x,y tuple.
				double[] c = parseCoordinate(values);
				builder.addCoordinate(c[0], c[1]);
			} else {
				throw new MarshalException("invalid gml coordinates.");
			}
		}
		return out;
	}

}
