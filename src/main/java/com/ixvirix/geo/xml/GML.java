/*
 * Holds QName constants in the GML namespace for geometry, envelope, member and attribute names,
 * along with two time names as plain strings. The QNames are built without a prefix. QName.equals
 * compares only the namespace URI and local part, so each QName here equals the GML2 or GML3
 * constant with the same local name. Both the GML 2 boundary names and the GML 3 names appear, as
 * do the curve and surface member names.
 */
package com.ixvirix.geo.xml;

import javax.xml.namespace.QName;

/**
 * Symbolic constants for common GML attributes and elements.
 * 
 *
 */
public interface GML {

	/**
	 * The location (URI) for GML namespace
	 */
	static final String GML_NS_URI = "http://www.opengis.net/gml";
	/**
	 * A separate namespace URI; none of the QNames below use it.
	 */
	static final String GML_SF_NS_URI = "http://www.opengis.net/gmlsf";

	static final QName GML_OUTPUT_FORMAT = new QName(GML_NS_URI, "outputFormat");
	static final QName GML_COORD = new QName(GML_NS_URI, "coord");
	static final QName GML_COORDINATES = new QName(GML_NS_URI, "coordinates");
	static final QName GML_POS = new QName(GML_NS_URI, "pos");
	static final QName GML_POS_LIST = new QName(GML_NS_URI, "posList");
	static final QName GML_POINT = new QName(GML_NS_URI, "Point");
	/**
	 * QName matching is case-sensitive, so "box" and "Box" are distinct names and both are listed.
	 */
	static final QName GML_BOX_LOWERCASE = new QName(GML_NS_URI, "box");
	static final QName GML_BOX = new QName(GML_NS_URI, "Box");
	static final QName GML_ENVELOPE = new QName(GML_NS_URI, "Envelope");
	static final QName GML_UPPER_CORNER = new QName(GML_NS_URI, "upperCorner");
	static final QName GML_LOWER_CORNER = new QName(GML_NS_URI, "lowerCorner");
	static final QName GML_LINE_STRING = new QName(GML_NS_URI, "LineString");
	static final QName GML_LINEAR_RING = new QName(GML_NS_URI, "LinearRing");
	static final QName GML_POLYGON = new QName(GML_NS_URI, "Polygon");
	/**
	 * outerBoundaryIs and innerBoundaryIs are the GML 2 names for polygon rings; exterior and
	 * interior below are the GML 3 names.
	 */
	static final QName GML_OUTER_BOUNDARY_IS = new QName(GML_NS_URI, "outerBoundaryIs");
	static final QName GML_INNER_BOUNDARY_IS = new QName(GML_NS_URI, "innerBoundaryIs");
	static final QName GML_EXTERIOR = new QName(GML_NS_URI, "exterior");
	static final QName GML_INTERIOR = new QName(GML_NS_URI, "interior");
	static final QName GML_CIRCLE = new QName(GML_NS_URI, "Circle");
	static final QName GML_MULTI_POINT = new QName(GML_NS_URI, "MultiPoint");
	static final QName GML_POINT_MEMBER = new QName(GML_NS_URI, "pointMember");
	static final QName GML_POINT_MEMBERS = new QName(GML_NS_URI, "pointMembers");
	static final QName GML_MULTI_POLYGON = new QName(GML_NS_URI, "MultiPolygon");
	static final QName GML_POLYGON_MEMBER = new QName(GML_NS_URI, "polygonMember");
	static final QName GML_MULTI_LINE_STRING = new QName(GML_NS_URI, "MultiLineString");
	static final QName GML_LINE_STRING_MEMBER = new QName(GML_NS_URI, "lineStringMember");
	static final QName GML_MULTI_CURVE = new QName(GML_NS_URI, "MultiCurve");
	static final QName GML_CURVE_MEMBER = new QName(GML_NS_URI, "curveMember");
	static final QName GML_CURVE_MEMBERS = new QName(GML_NS_URI, "curveMembers");
	static final QName GML_MULTI_SURFACE = new QName(GML_NS_URI, "MultiSurface");
	static final QName GML_SURFACE_MEMBER = new QName(GML_NS_URI, "surfaceMember");
	static final QName GML_SURFACE_MEMBERS = new QName(GML_NS_URI, "surfaceMembers");
	/**
	 * Plain local names with no namespace, unlike the QNames around them.
	 */
	static final String TIME_INSTANT_NAME = "TimeInstant";
	static final String TIME_PERIOD_NAME = "TimePeriod";

	static final QName GML_MULTI_GEOMETRY = new QName(GML_NS_URI, "MultiGeometry");
	static final QName GML_GEOMETRY_MEMBER = new QName(GML_NS_URI, "geometryMember");
	static final QName GML_GEOMETRY_MEMBERS = new QName(GML_NS_URI, "geometryMembers");
	/**
	 * Defined as a QName in the GML namespace, like the element names.
	 */
	static final QName GML_SRS_NAME = new QName(GML_NS_URI, "srsName");
}
