package com.ixvirix.geo.stream;

/**
 * The primitives a geometry stream is built from. None marks a wrapper element that opens no
 * primitive of its own.
 */
public enum PrimitiveType {
	Box, Circle, Point, LineString, LinearRing, Polygon, MultiPoint, MultiCurve, MultiSurface, MultiGeometry, None
}
