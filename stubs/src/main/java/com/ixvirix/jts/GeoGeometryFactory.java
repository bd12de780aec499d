// Stand-in for the maker's com.ixvirix.jts library, which can't be had: only the members that
// this project calls.
package com.ixvirix.jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

/**
 * A JTS GeometryFactory that also makes boxes and circles.
 */
public class GeoGeometryFactory extends GeometryFactory {
	private static final long serialVersionUID = 1L;

	public Envelope createEnvelope(Coordinate corner1, Coordinate corner2) {
		return new Envelope(corner1, corner2, this);
	}

	public Circle createCircle(Point center, double radius) {
		return new Circle(center, radius, this);
	}
}
