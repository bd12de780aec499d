package com.ixvirix.geo.xform;

import java.awt.geom.Point2D;

/**
 * Transforms one x/y position into dst.
 */
public interface CoordinateTransform {

	void transform(double x, double y, Point2D dst);
}
