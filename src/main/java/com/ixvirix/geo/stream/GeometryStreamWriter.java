package com.ixvirix.geo.stream;

/**
 * Writes a geometry given as a stream of paired startPrimitive/endPrimitive calls with the
 * coordinates between them.
 */
public interface GeometryStreamWriter {

	GeometryStreamWriter addCoordinate(double x, double y);

	GeometryStreamWriter addCoordinate(double x, double y, double z);

	GeometryStreamWriter startPrimitive(PrimitiveType primitive);

	GeometryStreamWriter endPrimitive();
}
