/*
 * Serializes a single point or polygon into a caller-supplied buffer as shapefile record content,
 * using little-endian values. Coordinates and ring start indexes are gathered between
 * startPrimitive and endPrimitive calls, and ending a Point or Polygon writes the collected data
 * starting at buffer position 12. A Polygon is expected to be opened first and each LinearRing
 * nested inside it, because starting a ring only records where its coordinates begin.
 */
package com.ixvirix.geo.shape;

import com.ixvirix.geo.stream.GeometryStreamWriter;
import com.ixvirix.geo.stream.PrimitiveType;
import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SHPGeometryStreamWriter implements GeometryStreamWriter {
    Logger log = LoggerFactory.getLogger(getClass());

    ByteBuffer buffer;
    int shapeType;
    Stack<PrimitiveType> primitives = new Stack<PrimitiveType>();
    private final Envelope shapeExtent = new Envelope();
    List<Integer> parts = new ArrayList<Integer>();
    /**
     * Holds x/y pairs side by side, so capacity is 64000 points per shape.
     */
    double[] coords = new double[128000];
    int coordCount = 0;


    public SHPGeometryStreamWriter(ByteBuffer buffer) throws IOException {
        this.buffer = buffer;
    }
    
    public GeometryStreamWriter addCoordinate(double x, double y) {
        return addCoordinate(x, y, 0.0);
    }

    public GeometryStreamWriter addCoordinate(double x, double y, double z) {
        // The first coordinate after a reset sets the extent instead of expanding the previous
        // shape's extent; the z value is discarded.
        if (coordCount == 0) {
            shapeExtent.init(x, x, y, y);
        } else {
            shapeExtent.expandToInclude(x, y);
        }
        coords[coordCount * 2 ] = x;
        coords[coordCount * 2 + 1] = y;
        coordCount++;
        return this;
    }

    public GeometryStreamWriter startPrimitive(PrimitiveType primitive) {
        // Every start call, rings included, rewinds the buffer; the content is written later at an
        // explicit position.
        buffer.rewind();
        primitives.push(primitive);
        switch(primitive) {
            case Point:
                shapeType = SHP.Point;
                startPoint();
                break;
            case Polygon:
                shapeType = SHP.Polygon;
                startPolygon();
                break;
            case LinearRing:
                startRing();
                break;
            default:
                // Only Point, Polygon and LinearRing can be pushed, so endPrimitive never pops
                // another type.
                throw new RuntimeException("Unsupported Primitive");
        }
        return this;
    }

    
    public GeometryStreamWriter endPrimitive() {
        PrimitiveType primitive = primitives.pop();
        try {
            switch (primitive) {
                case Point:
                    endPoint();
                    break;
                case Polygon:
                    endPolygon();
                    break;
                case LinearRing:
                    endRing();
                    break;
            }
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        return this;
    }

    void startPoint() {
        parts.clear();
        coordCount = 0;
    }

    void endPoint() throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Bytes 0 to 11 are left untouched for the caller.
        buffer.position(12);

        buffer.putDouble(coords[0]);
        buffer.putDouble(coords[1]);
    }

    void startPolygon() {
        parts.clear();
        coordCount = 0;
    }

    void endPolygon() throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.position(12);

        writeBox(shapeExtent);

        // After the box at bytes 12 to 43, part count and point count fill bytes 44 to 51, then
        // part indexes and coordinates follow.
        buffer.putInt(parts.size()); // n parts for polygon
        buffer.putInt(coordCount);  // total points for polygon

        writeParts();
        writeCoords();
    }

    void startRing() {
        // A ring's start is the number of points already collected; a second ring after a 5-point
        // ring starts at index 5.
        parts.add(coordCount);
    }

    void endRing() {
    }

    void writeBox(Envelope envelope) throws IOException {
        buffer.putDouble(envelope.getMinX());
        buffer.putDouble(envelope.getMinY());
        buffer.putDouble(envelope.getMaxX());
        buffer.putDouble(envelope.getMaxY());
    }

    void writeCoords() throws IOException {
        int length = coordCount * 2;
        for (int i = 0; i < length; i++) {
            buffer.putDouble(coords[i]);
        }
    }

    void writeParts() throws IOException {
        int length = parts.size();
        for (int i = 0; i < length; i++) {
            buffer.putInt(parts.get(i));
        }
    }
}
