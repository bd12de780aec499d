// Stand-in for the maker's com.ixvirix.jts library, which can't be had: only the members that
// this project calls.
package com.ixvirix.jts;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

/**
 * A circle as a Geometry: its centre point and a radius. Its envelope covers the whole disc.
 */
public class Circle extends GeometryCollection {
	private static final long serialVersionUID = 1L;
	private final double radius;

	public Circle(Point center, double radius, GeometryFactory factory) {
		super(new Geometry[] { center }, factory);
		this.radius = radius;
	}

	public Point getCenter() {
		return (Point) getGeometryN(0);
	}

	public double getRadius() {
		return radius;
	}

	@Override
	protected com.vividsolutions.jts.geom.Envelope computeEnvelopeInternal() {
		com.vividsolutions.jts.geom.Envelope envelope = super.computeEnvelopeInternal();
		envelope.expandBy(radius);
		return envelope;
	}
}
