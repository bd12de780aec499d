/*
 * Holds GML 2 QNames in the same namespace URI as GML and GML3, built without a prefix. They equal
 * the constants in those interfaces that share a local name, because QName.equals ignores the
 * prefix. Only the capitalized Box is included, and there are no curve or surface names.
 */
package com.ixvirix.geo.xml;

import javax.xml.namespace.QName;

/**
 * Symbolic constants for common GML attributes and elements.
 * 
 *
 */
public interface GML2 {

	/**
	 * The location (URI) for GML namespace
	 */
	static final String NAMESPACE = "http://www.opengis.net/gml";

	/**
	 * The namespace URI is shared with GML3, so these QNames equal the GML3 constants with the
	 * same local part.
	 */
	static final QName OUTPUT_FORMAT = new QName(NAMESPACE, "outputFormat");
	static final QName COORD = new QName(NAMESPACE, "coord");
	static final QName COORDINATES = new QName(NAMESPACE, "coordinates");
	static final QName POS = new QName(NAMESPACE, "pos");
	static final QName POS_LIST = new QName(NAMESPACE, "posList");
	static final QName POINT = new QName(NAMESPACE, "Point");
	static final QName BOX = new QName(NAMESPACE, "Box");
	static final QName ENVELOPE = new QName(NAMESPACE, "Envelope");
	static final QName UPPER_CORNER = new QName(NAMESPACE, "upperCorner");
	static final QName LOWER_CORNER = new QName(NAMESPACE, "lowerCorner");
	static final QName LINE_STRING = new QName(NAMESPACE, "LineString");
	static final QName LINEAR_RING = new QName(NAMESPACE, "LinearRing");
	static final QName POLYGON = new QName(NAMESPACE, "Polygon");
	/**
	 * The GML 2 polygon ring names sit alongside the GML 3 exterior and interior.
	 */
	static final QName OUTER_BOUNDARY_IS = new QName(NAMESPACE, "outerBoundaryIs");
	static final QName INNER_BOUNDARY_IS = new QName(NAMESPACE, "innerBoundaryIs");
	static final QName EXTERIOR = new QName(NAMESPACE, "exterior");
	static final QName INTERIOR = new QName(NAMESPACE, "interior");
	static final QName CIRCLE = new QName(NAMESPACE, "Circle");
	static final QName MULTI_POINT = new QName(NAMESPACE, "MultiPoint");
	static final QName POINT_MEMBER = new QName(NAMESPACE, "pointMember");
	static final QName MULTI_POLYGON = new QName(NAMESPACE, "MultiPolygon");
	static final QName POLYGON_MEMBER = new QName(NAMESPACE, "polygonMember");
	static final QName MULTI_LINE_STRING = new QName(NAMESPACE, "MultiLineString");
	static final QName LINE_STRING_MEMBER = new QName(NAMESPACE, "lineStringMember");
	/**
	 * Plain strings, carrying no namespace.
	 */
	static final String TIME_INSTANT_NAME = "TimeInstant";
	static final String TIME_PERIOD_NAME = "TimePeriod";

	/**
	 * The generic multi-geometry names, also found in GML and GML3.
	 */
	static final QName MULTI_GEOMETRY = new QName(NAMESPACE, "MultiGeometry");
	static final QName GEOMETRY_MEMBER = new QName(NAMESPACE, "geometryMember");
	static final QName GEOMETRY_MEMBERS = new QName(NAMESPACE, "geometryMembers");
}
