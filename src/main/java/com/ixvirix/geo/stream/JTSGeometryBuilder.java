/*
 * Assembles JTS geometries from a sequence of startPrimitive, addCoordinate, setRadius and
 * endPrimitive calls. A stack of open primitive types tracks nesting. Simple primitives read a
 * shared coordinate buffer that startPrimitive clears, multi-geometries collect finished members
 * in a stack of lists, and polygons use the rings ended while they are open. Each endPrimitive
 * builds the geometry for the type it pops and stores it as current; it then appends that geometry
 * to the innermost collection list when a primitive is still open, a list exists and the open
 * primitive is not a Polygon. getResult returns whatever was built last.
 */
package com.ixvirix.geo.stream;

import com.ixvirix.geo.xform.CoordinateTransform;
import com.ixvirix.jts.GeoGeometryFactory;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Calls must nest: each startPrimitive needs a matching endPrimitive, and inside a Polygon the
 * exterior ring must end before any interior ring, because the first ring ended becomes the outer
 * ring.
 */
@Deprecated
public class JTSGeometryBuilder implements GeometryBuilder<Geometry> {

	/**
	 * One member list per open multi-geometry, with the innermost on top.
	 */
	Stack<List<Geometry>> collections = new Stack<List<Geometry>>();

	/**
	 * Coordinate buffer for the simple primitive being built; starting any simple primitive clears
	 * it.
	 */
	List<Coordinate> coords = new ArrayList<Coordinate>();

	Geometry current = null;
	
	/**
	 * Reused output point for the transform, overwritten by each transformed coordinate.
	 */
	private final Point2D.Double dst = new Point2D.Double();
	
	GeoGeometryFactory factory = new GeoGeometryFactory();

	List<LinearRing> innerRings = new ArrayList<LinearRing>();
	/**
	 * Set by the first ring ended inside a polygon and reset by endPolygon; later rings become
	 * holes.
	 */
	LinearRing outerRing = null;
	Stack<PrimitiveType> primitives = new Stack<PrimitiveType>();
	
	/**
	 * Kept across primitives until set again, so a Circle with no radius of its own uses the last
	 * value, or 0.0 if none was set.
	 */
	private double radius;
	
	CoordinateTransform xform;

	public JTSGeometryBuilder() {
	}

	public JTSGeometryBuilder(CoordinateTransform xform) {
		this.xform = xform;
	}

	/**
	 * x and y pass through the transform when one is set; the 3D overload transforms them the same
	 * way and keeps z as given.
	 */
	public GeometryBuilder addCoordinate(double x, double y) {
		if (xform != null) {
			xform.transform(x, y, dst);
			x = dst.x;
			y = dst.y;
		}
		Coordinate coord = new Coordinate(x, y);
		coords.add(coord);
		return this;
	}

	public GeometryBuilder addCoordinate(double x, double y, double z) {
		if (xform != null) {
			xform.transform(x, y, dst);
			x = dst.x;
			y = dst.y;
		}
		Coordinate coord = new Coordinate(x, y, z);
		coords.add(coord);
		return this;
	}

	/**
	 * Uses the first two coordinates as opposite corners and ignores any others; fewer than two
	 * throws.
	 */
	protected void endBox() {
		int coordCount = coords.size();
		if (coordCount >= 2) {
			current = factory.createEnvelope(coords.get(0), coords.get(1));
		} else {
			throw new RuntimeException("Invalid Box specification");
		}
	}

	/**
	 * The centre is the first coordinate and the radius is the last value given to setRadius.
	 */
	protected void endCircle() {
		if (coords.size() > 0) {
			current = factory.createCircle(factory.createPoint(coords.get(0)), radius);
		} else {
			throw new RuntimeException("Invalid Circle specification");
		}
	}

	protected void endLine() {
		int coordCount = coords.size();
		Coordinate[] coordinates = new Coordinate[coordCount];

		for (int i = 0; i < coordCount; i++) {
			coordinates[i] = coords.get(i);
		}
		current = factory.createLineString(coordinates);
	}

	/**
	 * The list is popped before building, so the enclosing collection, if any, is on top when
	 * endPrimitive adds the result; a member that is not a LineString makes toArray throw
	 * ArrayStoreException.
	 */
	protected void endMultiCurve() {
		List<Geometry> collection = collections.pop();
		current = factory.createMultiLineString(collection
				.toArray(new LineString[collection.size()]));
		collection.clear();
	}

	protected void endMultiGeometry() {
		List<Geometry> collection = collections.pop();
		current = factory.createGeometryCollection(collection
				.toArray(new Geometry[collection.size()]));
		collection.clear();
	}

	protected void endMultiPoint() {
		List<Geometry> collection = collections.pop();
		current = factory.createMultiPoint(collection.toArray(new Point[collection.size()]));
		collection.clear();
	}

	protected void endMultiSurface() {
		List<Geometry> collection = collections.pop();
		current = factory
				.createMultiPolygon(collection.toArray(new Polygon[collection.size()]));
		collection.clear();
	}

	protected void endPoint() {
		// With no coordinate, coords.get(0) throws IndexOutOfBoundsException; any extra
		// coordinates are ignored.
		current = factory.createPoint(coords.get(0));
	}

	protected void endPolygon() {
		LinearRing[] holes = null;
		if (!innerRings.isEmpty()) {
			holes = innerRings.toArray(new LinearRing[innerRings
					.size()]);
		}
		current = factory
				.createPolygon(outerRing, holes);
		// Resetting the rings lets the next polygon start with no outer ring.
		innerRings.clear();
		outerRing = null;
	}

	@Override
	public GeometryBuilder endPrimitive() {
		PrimitiveType primitive = primitives.pop();
		switch (primitive) {
		case Polygon:
			endPolygon();
			break;

		case LinearRing:
			endRing();
			break;

		case Point:
			endPoint();
			break;

		case Box:
			endBox();
			break;

		case Circle:
			endCircle();
			break;

		case LineString:
			endLine();
			break;

		case MultiCurve:
			endMultiCurve();
			break;

		case MultiPoint:
			endMultiPoint();
			break;

		case MultiSurface:
			endMultiSurface();
			break;

		case MultiGeometry:
			endMultiGeometry();
			break;
		}
		// This check runs after the pop, so peek sees the enclosing primitive; rings ending inside
		// a Polygon are kept by endRing rather than added to a collection.
		if (isCollection()) {
			collections.peek().add(current);
		}
		return this;
	}

	protected void endRing() {
		int coordCount = coords.size();
		// Short rings are padded to four points by repeating the first coordinate, so a, b, c
		// becomes a, b, c, a; four or more coordinates are copied unchanged, and no closing point
		// is added.
		Coordinate[] coordinates = new Coordinate[Math.max(4, coordCount)];

		switch (coordCount) {
		case 1:
			coordinates[0] = coords.get(0);
			coordinates[1] = coordinates[0];
			coordinates[2] = coordinates[0];
			coordinates[3] = coordinates[0];
			break;
		case 2:
			coordinates[0] = coords.get(0);
			coordinates[1] = coords.get(1);
			coordinates[2] = coordinates[0];
			coordinates[3] = coordinates[0];
			break;
		case 3:
			coordinates[0] = coords.get(0);
			coordinates[1] = coords.get(1);
			coordinates[2] = coords.get(2);
			coordinates[3] = coordinates[0];
			break;
		default:
			for (int i = 0; i < coordCount; i++) {
				coordinates[i] = coords.get(i);
			}
		}
		LinearRing ring = factory.createLinearRing(coordinates);
		if (outerRing == null) {
			outerRing = ring;
		} else {
			innerRings.add(ring);
		}
		current = ring;
	}

	public Geometry getResult() {
		return current;
	}

	protected boolean isCollection() {
		return !primitives.isEmpty()
				&& primitives.peek() != PrimitiveType.Polygon
				&& !collections.isEmpty();
	}

	public void setCoordinateTransform(CoordinateTransform xform) {
		this.xform = xform;
	}

	
	@Override
	public GeometryBuilder<Geometry> setRadius(double radius) {
		this.radius = radius;
		return this;
	}

	@Override
	public GeometryBuilder startPrimitive(PrimitiveType primitive) {
		// Clearing current means getResult returns null until this primitive ends.
		current = null;
		primitives.push(primitive);
		switch (primitive) {
		case Polygon:
		case LinearRing:
		case Point:
		case Box:
		case Circle:
		case LineString:
			coords.clear();
			break;

		case MultiCurve:
		case MultiPoint:
		case MultiSurface:
		case MultiGeometry:
			List<Geometry> collection = new ArrayList<Geometry>();
			collections.push(collection);
			break;
		// None and any other unlisted type throw, after the type has already been pushed.
		default:
			throw new RuntimeException("Unsupported Primitive");
		}
		return this;
	}

}
