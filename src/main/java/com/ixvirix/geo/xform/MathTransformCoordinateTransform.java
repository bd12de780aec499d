/*
 * Each call copies x and y into a two-element array, transforms that one point in place, and
 * writes the result into dst.
 */
package com.ixvirix.geo.xform;

import java.awt.geom.Point2D;

import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

/**
 * A CoordinateTransform over a two-dimensional GeoAPI MathTransform. A failed transform becomes a
 * RuntimeException.
 */
public class MathTransformCoordinateTransform implements CoordinateTransform {

	private final MathTransform transform;

	public MathTransformCoordinateTransform(MathTransform transform) {
		this.transform = transform;
	}

	@Override
	public void transform(double x, double y, Point2D dst) {
		double[] point = { x, y };
		try {
			// Source and target are the same array at offset 0 with a count of one point. dst is
			// set only after this returns, so a failed transform leaves dst untouched.
			transform.transform(point, 0, point, 0, 1);
		} catch (TransformException e) {
			throw new RuntimeException(e);
		}
		dst.setLocation(point[0], point[1]);
	}
}
