// Stand-in for the maker's com.ixvirix.jts library, which can't be had: only the members that
// this project calls.
package com.ixvirix.jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * A box as a Geometry: the polygon through the four corners of the two given points.
 */
public class Envelope extends Polygon {
	private static final long serialVersionUID = 1L;

	public Envelope(Coordinate corner1, Coordinate corner2, GeometryFactory factory) {
		super(ring(new com.vividsolutions.jts.geom.Envelope(corner1, corner2), factory), null, factory);
	}

	private static LinearRing ring(com.vividsolutions.jts.geom.Envelope box, GeometryFactory factory) {
		return factory.createLinearRing(new Coordinate[] {
				new Coordinate(box.getMinX(), box.getMinY()), new Coordinate(box.getMinX(), box.getMaxY()),
				new Coordinate(box.getMaxX(), box.getMaxY()), new Coordinate(box.getMaxX(), box.getMinY()),
				new Coordinate(box.getMinX(), box.getMinY()) });
	}
}
