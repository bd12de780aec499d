/*
 * Writes JTS geometries, envelopes and circles as GML elements through a StAX writer. format hands
 * the object to formatGeometry, which picks a writer method by runtime type; the collection writer
 * calls formatGeometry again for each member, so nesting follows the geometry tree. Coordinates go
 * into a gml:coordinates element of comma-separated x,y pairs or, for GML3 envelopes, into
 * lowerCorner and upperCorner text. The context properties GML.GML_OUTPUT_FORMAT, GML.GML_SRS_NAME
 * and "gml2" choose element names and attributes.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.jts.Circle;
import com.ixvirix.util.Coerce;
import com.ixvirix.util.stax.ExtendedXMLStreamWriter;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlFormatter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class GMLStaxFormatter extends XmlFormatter {
	/**
	 * Types this formatter handles; MultiPolygon, MultiPoint and MultiLineString have no branch of
	 * their own and are written through the GeometryCollection branch of formatGeometry.
	 */
	private static Set<Class<?>> supportedTypes = new HashSet<Class<?>>();
	static {
		supportedTypes.add(Point.class);
		supportedTypes.add(Envelope.class);
		supportedTypes.add(com.ixvirix.jts.Envelope.class);
		supportedTypes.add(Polygon.class);
		supportedTypes.add(Circle.class);
		supportedTypes.add(LineString.class);
		supportedTypes.add(MultiPolygon.class);
		supportedTypes.add(MultiPoint.class);
		supportedTypes.add(MultiLineString.class);
		supportedTypes.add(GeometryCollection.class);
	}
	public static Set<Class<?>> getSupportedTypes() {
		return supportedTypes;
	}

	/**
	 * Returns the writer itself rather than a value; an object of a type that formatGeometry does
	 * not handle produces no output and no error.
	 */
	@Override
	public Object format(MarshalContext ctx, Object obj, ExtendedXMLStreamWriter out) throws MarshalException, XMLStreamException {
		formatGeometry(ctx, obj, out);
		return out;
	}
	
	/**
	 * The checks run top to bottom, so a LinearRing, being a LineString, is written as
	 * gml:LineString, and the multi types reach only the final GeometryCollection branch.
	 */
	protected void formatGeometry(MarshalContext ctx, Object obj, ExtendedXMLStreamWriter out) throws XMLStreamException {
		if(obj instanceof Point) {
			formatPoint(ctx, (Point)obj, out);
		} else if(obj instanceof Envelope) {
			formatBox(ctx, (Envelope)obj, out);
		} else if(obj instanceof com.ixvirix.jts.Envelope) {
			formatBox(ctx, ((com.ixvirix.jts.Envelope)obj).getEnvelopeInternal(), out);
		} else if(obj instanceof Polygon) {
			formatPolygon(ctx, (Polygon)obj, out);
		} else if(obj instanceof Circle) {
			formatCircle(ctx, (Circle)obj, out);
		} else if(obj instanceof LineString) {
			formatLineString(ctx, (LineString)obj, out);
		} else if(obj instanceof GeometryCollection) {
			formatMultiGeometry(ctx, (GeometryCollection)obj, out);
		}
	}

	protected void formatBox(MarshalContext ctx, Envelope envelope, ExtendedXMLStreamWriter out) throws XMLStreamException {

		// GML2 is the default; only a value equal to "gml3", ignoring case, selects the GML3
		// Envelope form, and any other value keeps Box.
		boolean gml3Mode = false;
		Object mode = ctx.getProperty(GML.GML_OUTPUT_FORMAT);
		if (mode != null) {
			if("gml3".equalsIgnoreCase(mode.toString()))
				gml3Mode = true;
			else if("gml2".equalsIgnoreCase(mode.toString()))
				gml3Mode = false;
		}
		// Initialize srs name
		String srsName = null;
		Object srs = ctx.getProperty(GML.GML_SRS_NAME);
		// A non-String value is ignored, and the isNotEmpty check below also skips an empty
		// string, so srsName is written only when it has text.
		if (srs instanceof String) {
			srsName = (String) srs;
		}
		
		String boxName = gml3Mode ? ("Envelope") : ("Box");		
		out.writeStartElement("gml",boxName,"http://www.opengis.net/gml");
		// Binding the gml prefix on this element keeps the output well formed even when the
		// enclosing document has not declared it.
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		
		if (StringUtils.isNotEmpty(srsName))
			out.writeAttribute("srsName", srsName);
		
		double minx = envelope.getMinX();
		double miny = envelope.getMinY();
		double maxx = envelope.getMaxX();
		double maxy = envelope.getMaxY();

		// GML3 writes each corner as a space-separated pair; GML2 reuses formatCoordinates, so an
		// envelope from (0,0) to (10,5) becomes gml:coordinates "0.0,0.0 10.0,5.0".
		if(gml3Mode) {
			out.writeStartElement("gml","lowerCorner","http://www.opengis.net/gml");
			out.writeCharacters(Coerce.toString(minx) + " " + Coerce.toString(miny));
			out.writeEndElement();
			
			out.writeStartElement("gml", "upperCorner","http://www.opengis.net/gml");
			out.writeCharacters(Coerce.toString(maxx) + " " + Coerce.toString(maxy));
			out.writeEndElement();
		} else {
			Coordinate[] coordinates = new Coordinate[2] ;
			coordinates[0] = new Coordinate(minx,miny);
			coordinates[1] = new Coordinate(maxx,maxy);
			formatCoordinates(ctx,coordinates,out);
		}
		out.writeEndElement();
	}

	/**
	 * The centre is written as one coordinates pair, then the radius as Double.toString text
	 * inside gml:radius.
	 */
	protected void formatCircle(MarshalContext ctx, Circle circle, ExtendedXMLStreamWriter out) throws XMLStreamException {
		
		out.writeStartElement("gml","Circle","http://www.opengis.net/gml");
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		formatCoordinate(ctx, circle.getCenter().getCoordinate(), out);
		out.writeStartElement("gml","radius","http://www.opengis.net/gml");
		out.writeCharacters(Double.toString(circle.getRadius()));
		out.writeEndElement();
		out.writeEndElement();
	}

	protected void formatCircle(MarshalContext ctx, Point point, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","Point","http://www.opengis.net/gml");
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		formatCoordinate(ctx, point.getCoordinate(), out);
		out.writeEndElement();
	}

	/**
	 * Uses Java's default double text, so (1.5, 2) becomes "1.5,2.0"; any z value is dropped.
	 */
	protected void formatCoordinate(MarshalContext ctx, Coordinate coordinate, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","coordinates","http://www.opengis.net/gml");
		out.writeCharacters(coordinate.x+","+coordinate.y);
		out.writeEndElement();
	}

	/**
	 * Pairs are separated by single spaces with none after the last, e.g. "0.0,0.0 1.0,0.0
	 * 1.0,1.0"; an empty array gives an empty element.
	 */
	protected void formatCoordinates(MarshalContext ctx, Coordinate[] coordinates, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","coordinates","http://www.opengis.net/gml");
		for(int i = 0; i < coordinates.length; i++) {
			Coordinate coordinate = coordinates[i];
			out.writeCharacters(coordinate.x+","+coordinate.y);
			if(i != coordinates.length-1) {
				out.writeCharacters(" ");
			}
		}
		out.writeEndElement();
	}

	protected void formatLineString(MarshalContext ctx, LineString lineString, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","LineString","http://www.opengis.net/gml");
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		Coordinate[] coordinates = lineString.getCoordinates();
		formatCoordinates(ctx, coordinates, out);
		out.writeEndElement();
	}

	/**
	 * Takes a LineString because Polygon returns its rings with that type; no namespace is
	 * declared here, as the enclosing gml:Polygon already binds the prefix.
	 */
	protected void formatLinearRing(MarshalContext ctx, LineString lineString, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","LinearRing","http://www.opengis.net/gml");
		Coordinate[] coordinates = lineString.getCoordinates();
		formatCoordinates(ctx, coordinates, out);
		out.writeEndElement();
	}
	
	protected void formatLinearRing(MarshalContext ctx, LinearRing lineString, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","LinearRing","http://www.opengis.net/gml");
		Coordinate[] coordinates = lineString.getCoordinates();
		formatCoordinates(ctx, coordinates, out);
		out.writeEndElement();
	}

	protected void formatPoint(MarshalContext ctx, Point point, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","Point","http://www.opengis.net/gml");
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		Coordinate coordinate = point.getCoordinate();
		formatCoordinate(ctx, coordinate, out);
		out.writeEndElement();
	}

	/**
	 * Each hole, in index order, gets its own GML3.INTERIOR wrapper after the exterior; a polygon
	 * without holes writes only the exterior.
	 */
	protected void formatPolygon(MarshalContext ctx, Polygon polygon, ExtendedXMLStreamWriter out) throws XMLStreamException {
		out.writeStartElement("gml","Polygon","http://www.opengis.net/gml");
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		LineString outer = polygon.getExteriorRing();
		out.writeStartElement(GML3.EXTERIOR);
		formatLinearRing(ctx, outer, out);
		out.writeEndElement();
		int holeCount = polygon.getNumInteriorRing();
		if(holeCount > 0) {
			for(int i = 0; i < holeCount; i++) {
				out.writeStartElement(GML3.INTERIOR);
				LineString hole = polygon.getInteriorRingN(i);
				formatLinearRing(ctx, hole, out);
				out.writeEndElement();
			}
		}
		out.writeEndElement();
	}
	
	/**
	 * Plain or unrecognised collections use MultiGeometry with geometryMember wrappers. A
	 * MultiPolygon uses GML2 MultiPolygon/polygonMember only when the "gml2" context property
	 * coerces to true, defaulting to false, and otherwise MultiSurface/surfaceMember; this flag is
	 * separate from the output format property read by formatBox.
	 */
	protected void formatMultiGeometry(MarshalContext ctx, GeometryCollection collection, ExtendedXMLStreamWriter out) throws XMLStreamException {
		QName name = GML3.MULTI_GEOMETRY;
		QName memberName = GML3.GEOMETRY_MEMBER;
		if(collection instanceof MultiPolygon) {
			if(Coerce.toBoolean(ctx.getProperty("gml2"), false)) {
				name = GML2.MULTI_POLYGON;
				memberName = GML2.POLYGON_MEMBER;
			} else {
				name = GML3.MULTI_SURFACE;
				memberName = GML3.SURFACE_MEMBER;
			}
		} else if(collection instanceof MultiLineString) {
			name = GML3.MULTI_CURVE;
			memberName = GML3.CURVE_MEMBER;
		} else if(collection instanceof MultiPoint) {
			name = GML3.MULTI_POINT;
			memberName = GML3.POINT_MEMBER;
		}
		out.writeStartElement(name);
		out.writeNamespace("gml", "http://www.opengis.net/gml");
		int numGeometries = collection.getNumGeometries();
		// Every member is written inside its own wrapper by formatGeometry, so nested collections
		// recurse, and a member of an unhandled type leaves an empty wrapper.
		for (int i = 0; i < numGeometries; i++) {
			Geometry g = collection.getGeometryN(i);
			out.writeStartElement(memberName);
			formatGeometry(ctx, g, out);
			out.writeEndElement();
		}
		out.writeEndElement();
	}
}
