/*
 * Parses GML geometry elements from a StAX stream into JTS geometries by driving a GeometryBuilder
 * with start and end primitive events, coordinates and a radius. The outer parser handles geometry
 * and wrapper elements, while the nested parsers registered in the constructor turn pos, posList,
 * corner, coord, coordinates and radius content into builder calls. A call that receives no
 * builder creates one, passes it down as the out value, and returns its result; nested calls share
 * the caller's builder and return null. The axis order of pos and posList values depends on the
 * srsName.
 */
package com.ixvirix.geo.gml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.geo.stream.JTSGeometryBuilder;
import com.ixvirix.geo.stream.PrimitiveType;
import com.ixvirix.geo.xform.CoordinateTransform;
import com.ixvirix.geo.xml.GML;
import com.ixvirix.geo.xml.GML3;
import com.ixvirix.jts.GeoGeometryFactory;
import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlParser;
import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

public class GMLStaxParser extends XmlParser {
	/**
	 * Reads the text of a coordinates element, which holds whitespace-separated tuples whose two
	 * values are joined by a comma; each tuple becomes one 2D coordinate.
	 */
	private static class CoordinatesParser extends XmlParser {
		/**
		 * Splits one tuple into exactly two doubles, first on commas and, failing that, on a
		 * single space. "1.5, 2" becomes "1.5,2" and yields {1.5, 2.0}, while "1,2,3" gives three
		 * parts on the comma and one on the space, so it throws.
		 */
		protected static double[] parseCoordinate(String coord) throws MarshalException {
			double result[] = null;
			if(coord != null) coord = coord.replaceAll(", ", ",");
			String xy[] = coord.split(",");
			if(xy.length == 2) {
				result = parseDoubles(xy);
			} else {
				xy = coord.split(" ");
				if(xy.length == 2) {
					result = parseDoubles(xy);
				} else {
					throw new MarshalException("invalid gml coordinates: size must be 2 and seperated by comma.");
				}
			}
			
			return result;
		}
		
		/**
		 * Parses each string with Double.parseDouble, so a non-numeric part raises
		 * NumberFormatException rather than MarshalException.
		 */
		protected static double[] parseDoubles(String[] string) {
			double[] doubles = new double[string.length];
			for(int index=0;index<string.length;index++) {
				doubles[index] = Double.parseDouble(string[index]);
			}
			return doubles;
		}
		
		public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out) throws MarshalException,
				XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			String values = StaxUtils.getText(in);
			values = values.trim();
			// Collapses whitespace runs to one space and drops spaces after commas, so "10, 20\n
			// 30,40" becomes "10,20 30,40" and only spaces remain as tuple separators.
			values = values.replaceAll("\\s+", " ").replaceAll(",\\s*", ",");
			int index = values.indexOf(' ');
			
			// A space after the first character means several tuples; each one needs a comma after
			// its first character, or the whole element is rejected.
			if (index > 0) {
				String valueArray[] = values.split(" ");
				for (String element: valueArray) {
					if (element.indexOf(",") > 0) {
						 double c[] = parseCoordinate(element);
						builder.addCoordinate(c[0], c[1]);
					} else {
						throw new MarshalException("invalid gml coordinates.");
					}
				}
	        } else if (values.indexOf(",") > 0) {
	        	double c[] = parseCoordinate(values);
	        	builder.addCoordinate(c[0], c[1]);
	        } else {
	        	throw new MarshalException("invalid gml coordinates.");
	        }
			return out;
		}
		
	}
	
	/**
	 * Reads a coord element whose X and Y children hold the values, passes any other child to
	 * parseOrConsume, and adds at most one coordinate.
	 */
	private static class CoordParser extends XmlParser {

		public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out) throws MarshalException,
				XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			// The depth is recorded at the start tag before advancing, and the loop runs over the
			// children while getDepth() has not dropped below that value.
			int depth = in.getDepth();
			in.next();
			Double x = null;
			Double y = null;
			while (depth <= in.getDepth()) {
				if(in.isStartElement(GML3.X.getLocalPart())) {
					x = Coerce.toDouble(StaxUtils.getText(in), null);
				} else if(in.isStartElement(GML3.Y.getLocalPart())) {
					y = Coerce.toDouble(StaxUtils.getText(in), null);
				} else {
					// Other children get a null out rather than the builder.
					parseOrConsume(ctx, in, null);
				}
			}
			// A coord where either value is still null adds no coordinate and raises no error.
			if(x != null && y != null) {
				builder.addCoordinate(x, y);
			}
			return out;
		}
		
	}
	
	/**
	 * Turns the whitespace-separated numbers of pos, posList, lowerCorner and upperCorner into 2D
	 * or 3D coordinates, swapping the first two values unless the srsName contains "84".
	 */
	private static class PosListParser extends XmlParser {

		public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out) throws MarshalException, XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			
			// srsDimension overrides dimension, which overrides the default of 2; only 2 or 3 are
			// accepted.
			int dim = Coerce.toInteger(in.getAttributeValue("dimension"), 2);
			dim = Coerce.toInteger(in.getAttributeValue("srsDimension"), dim);
			if(dim >= 2 && dim <= 3){
				// The SRS name comes from the element's srsName attribute, else from a String
				// stored in the context under the same key, else "4326".
				String srsName = "4326";
				Object srs = ctx.getProperty(GML.GML_SRS_NAME);
				if(srs instanceof String){	
					srsName = (String) srs;
				}
				srsName = Coerce.toString(in.getAttributeValue(GML.GML_SRS_NAME), srsName);
				String coordStr = StaxUtils.getText(in).trim();
				// Whitespace runs become commas, then comma runs become single spaces, so spaces
				// and commas both separate values: "51.5 -0.1\n 52,0.2" becomes "51.5 -0.1 52
				// 0.2".
				coordStr = coordStr.replaceAll("\\s+", ",").replaceAll(",+", " ");
				String coordVars[] = coordStr.split(" ");
				// A value count that is not a multiple of dim is rejected, so with dim 2, three
				// values throw instead of the last one being dropped.
				if(coordVars.length % dim != 0)
					throw new MarshalException("Invalid number of coordinate values");
				for(int i = 0; i < coordVars.length; i += dim){
					if(dim == 2){
						double x = 0.0;
						double y = 0.0;
						// Names containing "84" keep the value order x, y; any other name takes
						// the first value as y and the second as x, so "51.5 -0.1" under "4326"
						// adds x = -0.1, y = 51.5.
						if(srsName.contains("84")){
							x = Coerce.toDouble(coordVars[i]);
							y = Coerce.toDouble(coordVars[i+1]);
						} else {
							x = Coerce.toDouble(coordVars[i+1]);
							y = Coerce.toDouble(coordVars[i]);
						}
						builder.addCoordinate(x, y);
					} else if (dim == 3){
						double x = 0.0;
						double y = 0.0;
						double z = 0.0;
						if(srsName.contains("84")){
							x = Coerce.toDouble(coordVars[i]);
							y= Coerce.toDouble(coordVars[i+1]);
							z = Coerce.toDouble(coordVars[i+2]);
						} else {
							// Only the first two values swap; the third is z in both branches.
							x = Coerce.toDouble(coordVars[i+1]);
							y= Coerce.toDouble(coordVars[i]);
							z = Coerce.toDouble(coordVars[i+2]);
						}
						builder.addCoordinate(x, y, z);
					} 
				}
			} else {
				throw new MarshalException("Invalid geometry dimensions");
			}
			return out;
		}
	
	
	}
	/**
	 * Stores the numeric text of a radius element on the builder; in JTSGeometryBuilder the
	 * enclosing Circle reads it when that primitive ends.
	 */
	public static class RadiusParser extends XmlParser {
		public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out) throws MarshalException, XMLStreamException {
			GeometryBuilder<Geometry> builder = (GeometryBuilder<Geometry>) out;
			String value = StaxUtils.getText(in);
			double radius = Coerce.toDouble(value);
			builder.setRadius(radius);
			return out;
		}
		
	}
	
	/**
	 * Maps each handled local name to the primitive it starts. Names mapped to None are member and
	 * boundary wrappers, whose children are parsed into the enclosing primitive without starting a
	 * new one.
	 */
	private static Map<String, PrimitiveType> primitives = new HashMap<String, PrimitiveType>();
	
	/**
	 * Returns the key set of the shared static map, which holds the same names the constructor
	 * registers this parser for.
	 */
	public static Set<String> getSupportedLocalParts() {
		return primitives.keySet();
	}
	
	static {
		primitives.put("Box", PrimitiveType.Box);
		primitives.put("Circle", PrimitiveType.Circle);
		// Envelope is read the same way as Box, from its first two coordinates.
		primitives.put("Envelope", PrimitiveType.Box);
		primitives.put("Point", PrimitiveType.Point);
		primitives.put("LineString", PrimitiveType.LineString);
		primitives.put("MultiLineString", PrimitiveType.MultiCurve);
		primitives.put("MultiCurve", PrimitiveType.MultiCurve);
		primitives.put("LinearRing", PrimitiveType.LinearRing);
		primitives.put("MultiPoint", PrimitiveType.MultiPoint);
		primitives.put("MultiPolygon", PrimitiveType.MultiSurface);
		primitives.put("MultiSurface", PrimitiveType.MultiSurface);
		primitives.put("Polygon", PrimitiveType.Polygon);
		primitives.put("MultiGeometry", PrimitiveType.MultiGeometry);
		primitives.put("lineStringMember", PrimitiveType.None);
		primitives.put("curveMember", PrimitiveType.None);
		primitives.put("geometryMember", PrimitiveType.None);
		primitives.put("pointMember", PrimitiveType.None);
		primitives.put("polygonMember", PrimitiveType.None);
		primitives.put("surfaceMember", PrimitiveType.None);
		primitives.put("outerBoundaryIs", PrimitiveType.None);
		primitives.put("innerBoundaryIs", PrimitiveType.None);
		primitives.put("interior", PrimitiveType.None);
		primitives.put("exterior", PrimitiveType.None);
		primitives.put("radius", PrimitiveType.None);
	}
	
	protected GeoGeometryFactory _factory = new GeoGeometryFactory();
	
	/**
	 * Registers this parser for every name in the primitive map, and the leaf parsers for the
	 * coordinate-bearing elements; each leaf parser casts its out value to a GeometryBuilder.
	 */
	public GMLStaxParser() {
		parser(this).localPart(primitives.keySet());
		parser(new PosListParser()).localPart(new QName[]{GML3.POS_LIST,
				GML3.POS, GML3.UPPER_CORNER, GML3.LOWER_CORNER});
		parser(new CoordParser()).localPart(new QName[]{GML3.COORD});
		parser(new CoordinatesParser()).localPart(new QName[]{GML3.COORDINATES});
		parser(new RadiusParser()).localPart(new QName[]{GML3.RADIUS});
	}
	
	@SuppressWarnings("unchecked")
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in,
			Object out) throws MarshalException, XMLStreamException {
		// Start Element
		Geometry result = null;
		boolean topLevel = false;
		GeometryBuilder<Geometry> builder = null;
		// A builder passed in means this element is nested inside another geometry. Otherwise a
		// new builder is made with any CoordinateTransform stored in the context under its class
		// name, and this call owns the result.
		if (out instanceof GeometryBuilder) {
			builder = (GeometryBuilder<Geometry>) out;
		} else {
			builder = new JTSGeometryBuilder((CoordinateTransform) ctx.getProperty(CoordinateTransform.class.getName()));
			topLevel = true;
		}
		QName name = in.getName();
		// The name is read before advancing, so parseCurrentLevel starts on the content after the
		// start tag.
		in.next();
		String localPart = name.getLocalPart();
		PrimitiveType primitive = primitives.get(localPart);
		// Unknown names leave the builder untouched; None entries only descend, so their children
		// add to the enclosing primitive.
		if (primitive != null) {
			if (primitive != PrimitiveType.None) {
				builder.startPrimitive(primitive);
			}
			// Children are parsed with the builder as out, so nested geometries and leaf parsers
			// all feed one builder; endPrimitive must come after their events to keep the
			// builder's nesting balanced.
			parseCurrentLevel(ctx, in, builder);
			if (primitive != PrimitiveType.None) {
				builder.endPrimitive();
			}
		}
		
		// Only the call that created the builder returns a geometry; nested calls return null.
		if (topLevel) {
			result = builder.getResult();
		}
		return result;
	}
}
