package com.ixvirix.geo.stream;

/**
 * Receives a geometry as a stream of paired startPrimitive/endPrimitive calls with the
 * coordinates between them, and hands back what it built.
 */
public interface GeometryBuilder<T> {

	GeometryBuilder<T> addCoordinate(double x, double y);

	GeometryBuilder<T> addCoordinate(double x, double y, double z);

	GeometryBuilder<T> startPrimitive(PrimitiveType primitive);

	GeometryBuilder<T> endPrimitive();

	GeometryBuilder<T> setRadius(double radius);

	T getResult();
}
