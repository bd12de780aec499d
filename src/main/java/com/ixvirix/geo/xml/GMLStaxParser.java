/*
 * Fills the shared element-name table with GML 2 and 3 names and routes coordinate-bearing
 * elements to their own parsers. Several names map to one primitive kind, such as Box and Envelope
 * or MultiPolygon and MultiSurface. Member and boundary wrappers map to None, so their children
 * are parsed without opening a primitive.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.PrimitiveType;

import javax.xml.namespace.QName;

public class GMLStaxParser extends GeometryBuilderParser {
	static {
		primitives.put("Box",PrimitiveType.Box);		
		primitives.put("Circle",PrimitiveType.Circle);		
		primitives.put("Envelope",PrimitiveType.Box);		
		primitives.put("Point",PrimitiveType.Point);
		primitives.put("LineString",PrimitiveType.LineString);
		primitives.put("MultiLineString",PrimitiveType.MultiCurve);
		primitives.put("MultiCurve",PrimitiveType.MultiCurve);
		primitives.put("LinearRing",PrimitiveType.LinearRing);
		primitives.put("MultiPoint",PrimitiveType.MultiPoint);
		primitives.put("MultiPolygon",PrimitiveType.MultiSurface);
		primitives.put("MultiSurface",PrimitiveType.MultiSurface);
		primitives.put("Polygon",PrimitiveType.Polygon);
		
		primitives.put("MultiGeometry",PrimitiveType.MultiGeometry);	
		primitives.put("lineStringMember",PrimitiveType.None);
		primitives.put("curveMember",PrimitiveType.None);
		primitives.put("geometryMember",PrimitiveType.None);
		primitives.put("pointMember",PrimitiveType.None);
		primitives.put("polygonMember",PrimitiveType.None);
		primitives.put("surfaceMember",PrimitiveType.None);
		primitives.put("outerBoundaryIs",PrimitiveType.None);
		primitives.put("innerBoundaryIs",PrimitiveType.None);		
		primitives.put("interior",PrimitiveType.None);
		primitives.put("exterior",PrimitiveType.None);
		
		
	}
	
	/**
	 * Registration happens for each instance, while the name table is filled once when the class
	 * is initialized; the base constructor also registers this parser for the same names.
	 */
	public GMLStaxParser() {
		// Parse all element of the type indicated by PrimitiveType
		parser(this).localPart(primitives.keySet());
		// Route coordinates, poslists, and other builder parameter elements to their own parsers
		parser(new PosListParser()).localPart(new QName[] {GML3.POS_LIST,GML3.POS,GML3.UPPER_CORNER,GML3.LOWER_CORNER});
		parser(new CoordParser()).localPart(new QName[] {GML3.COORD});
		parser(new CoordinatesParser()).localPart(new QName[] {GML3.COORDINATES});
		parser(new RadiusParser()).localPart(new QName[] {GML3.RADIUS});
	}
}
