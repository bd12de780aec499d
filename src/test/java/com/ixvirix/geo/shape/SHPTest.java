/*
 * Writes small shape file sets with ShapeFiles into a temporary folder and checks what SHP, SHX
 * and DBF read from them. Covered cases: rows of attribute values with the geometry last, index
 * offsets and positioning, reprojection through a .prj, loading a .properties file, and exceptions
 * on malformed records.
 */
package com.ixvirix.geo.shape;

import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SHPTest {
    static final String MERCATOR = "PROJCS[\"WGS 84 / Pseudo-Mercator\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\","
            + "SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
            + "PROJECTION[\"Popular_Visualisation_Pseudo_Mercator\"],UNIT[\"metre\",1]]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        // PRJ_SUPPORT_ENABLED is static, so a test that turns it on would otherwise leave it on
        // for later tests.
        SHP.PRJ_SUPPORT_ENABLED = false;
    }

    static Geometry wkt(String wkt) throws Exception {
        return new WKTReader().read(wkt);
    }

    @Test
    public void readsPolygonFileSet() throws Exception {
        File file = tmp.newFile("parcels.shp");
        // Part entries are point indexes. Parts starting at 0 and 5 split the ten points into an
        // outer ring and a hole of five points each.
        byte[] first = ShapeFiles.record(SHP.Polygon, new int[] {0, 5},
                0, 0, 0, 10, 10, 10, 10, 0, 0, 0, 2, 2, 4, 2, 4, 4, 2, 4, 2, 2);
        ShapeFiles.shp(file, SHP.Polygon, first,
                ShapeFiles.record(SHP.Polygon, new int[] {0}, 20, 20, 20, 30, 30, 30, 20, 20));
        // Blank AREA reads as null and '?' in OK as null, following DBF's rules for N and L
        // fields.
        ShapeFiles.dbf(tmp.newFile("parcels.dbf"), new String[] {"NAME C 8", "AREA N 6", "OK L 1"},
                new String[] {"Alpha", "12.5", "T"}, new String[] {"Beta", "", "?"});
        Geometry holed = wkt("POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2))");
        Geometry square = wkt("POLYGON ((20 20, 20 30, 30 30, 20 20))");

        SHP shp = new SHP(file);
        assertEquals(SHP.Polygon, shp.getHeader().getShapeType());
        // The header box is the fixed one ShapeFiles writes, not computed from the records: x
        // 1..30, y 2..40 in Envelope's x1, x2, y1, y2 order.
        assertEquals(new Envelope(1, 30, 2, 40), shp.getHeader().getEnvelope());
        assertEquals(2, shp.getRecordCount());
        assertTrue(shp.hasNext());
        // next() gives the dbf values in field order with the geometry appended as the last
        // element.
        assertArrayEquals(new Object[] {"Alpha", 12.5, true, holed}, shp.next());
        assertArrayEquals(new Object[] {"Beta", null, null, square}, shp.next());
        assertFalse(shp.hasNext());
        // Random access by zero-based number still works after iteration has reached the end.
        assertEquals(holed, shp.getGeometry(0));
        assertEquals(square, shp.getGeometry(1));
        assertEquals(holed, shp.getRow(0)[3]);
        shp.close();

        SHX shx = new SHX(tmp.getRoot().toPath().resolve("parcels.shx").toFile());
        assertEquals(2, shx.getRecordCount());
        // Offsets are in 16-bit words. The 100-byte file header is 50 words, so the second record
        // starts at 50 plus half the first record's byte length.
        assertEquals(50 + first.length / 2, shx.getRecord(1).getOffset());
        // After getRecord(1) the reader is at the end, so hasNext is false and next() returns
        // null. getRecord(0) repositions it, and the next record reported carries number 1.
        assertFalse(shx.hasNext());
        assertNull(shx.next());
        assertEquals(50, shx.getRecord(0).getOffset());
        assertEquals(1, shx.next().getRecordNumber());
        shx.close();
    }

    @Test
    public void readsPointsAndLinesWithoutDbf() throws Exception {
        File points = tmp.newFile("points.shp");
        ShapeFiles.shp(points, SHP.Point, ShapeFiles.record(SHP.Point, null, 1, 2),
                ShapeFiles.record(SHP.Point, null, 3, 4));
        SHP shp = new SHP(points);
        // With no .dbf beside the file, each row holds only the geometry.
        assertArrayEquals(new Object[] {wkt("POINT (1 2)")}, shp.next());
        assertTrue(shp.hasNext());
        assertArrayEquals(new Object[] {wkt("POINT (3 4)")}, shp.next());
        assertFalse(shp.hasNext());

        File lines = tmp.newFile("lines.shp");
        // A PolyLine with parts at 0 and 2 reads as a MultiLineString: two points in the first
        // line, three in the second.
        ShapeFiles.shp(lines, SHP.PolyLine, ShapeFiles.record(SHP.PolyLine, new int[] {0, 2}, 0, 0, 1, 1, 5, 5, 6, 7, 8, 9));
        assertEquals(wkt("MULTILINESTRING ((0 0, 1 1), (5 5, 6 7, 8 9))"), new SHP(lines).getGeometry(0));
    }

    @Test
    public void reprojectsWithPrjAndLoadsProperties() throws Exception {
        // With prj support on, the Pseudo-Mercator .prj makes SHP return degrees: these metres
        // come back as longitude 10, latitude 20.
        SHP.PRJ_SUPPORT_ENABLED = true;
        File file = tmp.newFile("merc.shp");
        ShapeFiles.shp(file, SHP.Point, ShapeFiles.record(SHP.Point, null, 1113194.9079327357, 2273030.926987689));
        Files.write(tmp.newFile("merc.prj").toPath(), MERCATOR.getBytes());
        Files.write(tmp.newFile("merc.properties").toPath(), "title=Mercator\n".getBytes());
        SHP shp = new SHP(file);
        Point point = (Point) shp.next()[0];
        assertEquals(10, point.getX(), 1e-9);
        assertEquals(20, point.getY(), 1e-9);
        assertEquals("Mercator", shp.getProperties().getProperty("title"));

        // An unparsable .prj still leaves the file open, and coordinates come back unchanged, in
        // metres.
        Files.write(tmp.getRoot().toPath().resolve("merc.prj"), "PROJCS[nonsense".getBytes());
        shp = new SHP(file);
        assertFalse(shp.isClosed());
        assertEquals(1113194.9079327357, ((Point) shp.next()[0]).getX(), 1e-6);
    }

    @Test
    public void badRecordsFail() throws Exception {
        File file = tmp.newFile("bad.shp");
        // The record length field is overwritten with -4 words and then with 1 << 29 words (2^30
        // bytes); either makes next() throw IOException.
        for (int words : new int[] {-4, 1 << 29}) {
            byte[] record = ShapeFiles.record(SHP.Point, null, 1, 2);
            ByteBuffer.wrap(record).putInt(4, words);
            ShapeFiles.shp(file, SHP.Point, record);
            assertThrows(IOException.class, () -> new SHP(file).next());
        }
        // With null parts ShapeFiles lays out a point record, so this MultiPoint record lacks the
        // multipoint layout, and next() throws a RuntimeException.
        ShapeFiles.shp(file, SHP.MultiPoint, ShapeFiles.record(SHP.MultiPoint, null, 1, 2));
        assertThrows(RuntimeException.class, () -> new SHP(file).next());
    }
}
