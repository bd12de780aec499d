/*
 * Drives SHPGeometryStreamWriter with primitive calls into a byte buffer, then completes the
 * record header by hand and reads the record back through SHP. The written bytes must therefore
 * parse as the expected JTS geometry, including a polygon with a hole.
 */
package com.ixvirix.geo.shape;

import static org.junit.Assert.assertEquals;

import com.ixvirix.geo.stream.PrimitiveType;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SHPGeometryStreamWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenRecordsReadBack() throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(400);
        SHPGeometryStreamWriter writer = new SHPGeometryStreamWriter(buffer);
        writer.startPrimitive(PrimitiveType.Point).addCoordinate(3, 4).endPrimitive();
        assertEquals(new WKTReader().read("POINT (3 4)"), readBack(buffer, SHP.Point));

        // The outer ring and the hole are both LinearRings nested inside one Polygon primitive,
        // each closed on its first point.
        writer.startPrimitive(PrimitiveType.Polygon).startPrimitive(PrimitiveType.LinearRing);
        writer.addCoordinate(0, 0).addCoordinate(0, 10).addCoordinate(10, 10).addCoordinate(10, 0).addCoordinate(0, 0);
        writer.endPrimitive().startPrimitive(PrimitiveType.LinearRing);
        writer.addCoordinate(2, 2).addCoordinate(4, 2).addCoordinate(4, 4).addCoordinate(2, 4).addCoordinate(2, 2);
        writer.endPrimitive().endPrimitive();
        // Envelope takes x1, x2, y1, y2, so bytes 12, 20, 28 and 36 hold xmin, ymin, xmax, ymax.
        // They are read in the buffer's current order, little-endian since the first readBack.
        assertEquals(new Envelope(0, 10, 0, 10), new Envelope(buffer.getDouble(12), buffer.getDouble(28),
                buffer.getDouble(20), buffer.getDouble(36)));
        assertEquals(new WKTReader().read("POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2))"),
                readBack(buffer, SHP.Polygon));
    }

    /**
     * Puts the record header and shape type in bytes 0-11, as callers do, and reads the record with SHP.
     */
    private Object readBack(ByteBuffer buffer, int type) throws Exception {
        // The writer's position marks the end of the record, so it is the record's byte length.
        // The header counts content in 16-bit words without its own 8 bytes: a point's 28 bytes
        // give (28 - 8) / 2 = 10.
        int length = buffer.position();
        buffer.order(ByteOrder.BIG_ENDIAN).putInt(0, 1).putInt(4, (length - 8) / 2);
        // The record number and length are big-endian; the shape type after them is little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(8, type);
        File file = new File(tmp.getRoot(), "written" + type + ".shp");
        // Only the first length bytes of the 400-byte backing array go into the file, so unused
        // space is not read as another record.
        ShapeFiles.shp(file, type, Arrays.copyOf(buffer.array(), length));
        return new SHP(file).next()[0];
    }
}
