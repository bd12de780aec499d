/*
 * Holds GML 3 QNames that carry the "gml" prefix, which writers can read through getPrefix.
 * Matching by QName.equals still ignores the prefix, so these equal the unprefixed GML and GML2
 * constants with the same local part. This set adds radius and the X and Y point children, which
 * the other two lack.
 */
package com.ixvirix.geo.xml;

import javax.xml.namespace.QName;

/**
 * Symbolic constants for common GML elements and attributes for GML 3.
 * 
 * 
 */
public interface GML3 {

	/**
	 * The location (URI) for GML namespace
	 */
	static final String NAMESPACE = "http://www.opengis.net/gml";

	/**
	 * The prefix is the third constructor argument; the namespace URI is still what makes two
	 * names equal.
	 */
	static final QName BOX = new QName(NAMESPACE, "Box", "gml");
	static final QName CIRCLE = new QName(NAMESPACE, "Circle", "gml");
	static final QName COORD = new QName(NAMESPACE, "coord", "gml");
	static final QName COORDINATES = new QName(NAMESPACE, "coordinates", "gml");
	static final QName CURVE_MEMBER = new QName(NAMESPACE, "curveMember", "gml");
	static final QName CURVE_MEMBERS = new QName(NAMESPACE, "curveMembers",
			"gml");
	static final QName ENVELOPE = new QName(NAMESPACE, "Envelope", "gml");
	static final QName EXTERIOR = new QName(NAMESPACE, "exterior", "gml");
	static final QName GEOMETRY_MEMBER = new QName(NAMESPACE, "geometryMember",
			"gml");
	static final QName GEOMETRY_MEMBERS = new QName(NAMESPACE,
			"geometryMembers", "gml");
	static final QName INNER_BOUNDARY_IS = new QName(NAMESPACE,
			"innerBoundaryIs", "gml");
	static final QName INTERIOR = new QName(NAMESPACE, "interior", "gml");
	static final QName LINE_STRING = new QName(NAMESPACE, "LineString", "gml");
	static final QName LINEAR_RING = new QName(NAMESPACE, "LinearRing", "gml");
	static final QName LOWER_CORNER = new QName(NAMESPACE, "lowerCorner", "gml");
	static final QName MULTI_CURVE = new QName(NAMESPACE, "MultiCurve", "gml");
	static final QName MULTI_GEOMETRY = new QName(NAMESPACE, "MultiGeometry",
			"gml");
	static final QName MULTI_POINT = new QName(NAMESPACE, "MultiPoint", "gml");
	static final QName MULTI_SURFACE = new QName(NAMESPACE, "MultiSurface",
			"gml");
	static final QName OUTER_BOUNDARY_IS = new QName(NAMESPACE,
			"outerBoundaryIs", "gml");
	static final QName OUTPUT_FORMAT = new QName(NAMESPACE, "outputFormat",
			"gml");
	static final QName POINT = new QName(NAMESPACE, "Point", "gml");
	static final QName POINT_MEMBER = new QName(NAMESPACE, "pointMember", "gml");
	static final QName POINT_MEMBERS = new QName(NAMESPACE, "pointMembers",
			"gml");
	static final QName POLYGON = new QName(NAMESPACE, "Polygon", "gml");
	static final QName POS = new QName(NAMESPACE, "pos", "gml");
	static final QName POS_LIST = new QName(NAMESPACE, "posList", "gml");
	/**
	 * Found only in this interface among the three.
	 */
	static final QName RADIUS = new QName(NAMESPACE, "radius", "gml");
	static final QName SURFACE_MEMBER = new QName(NAMESPACE, "surfaceMember",
			"gml");
	static final QName SURFACE_MEMBERS = new QName(NAMESPACE, "surfaceMembers",
			"gml");
	static final QName UPPER_CORNER = new QName(NAMESPACE, "upperCorner", "gml");
	/**
	 * CoordParser compares only the local parts of X and Y, so the namespace and prefix here are
	 * not checked when it reads coord children.
	 */
	static final QName X = new QName(NAMESPACE, "X", "gml");
	static final QName Y = new QName(NAMESPACE, "Y", "gml");

	/**
	 * Plain strings without namespace or prefix, repeated from GML and GML2.
	 */
	static final String TIME_INSTANT_NAME = "TimeInstant";
	static final String TIME_PERIOD_NAME = "TimePeriod";

}
