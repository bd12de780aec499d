/*
 * Reads an ESRI shapefile's main .shp file and turns its Point, PolyLine and Polygon records into
 * JTS geometries. The constructor parses the 100-byte header and opens the .shx, .dbf, .prj and
 * .properties files that share the base name, when they exist. getGeometry and next read one
 * record's content into a shared byte buffer, then hand it to a per-type reader that drives the
 * GeometryBuilder. nextRecord tracks the zero-based record at the file pointer, so reading in
 * order avoids seeks, while random access seeks through the SHX offsets.
 */
package com.ixvirix.geo.shape;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.geo.stream.JTSGeometryBuilder;
import com.ixvirix.geo.stream.PrimitiveType;
import com.ixvirix.geo.xform.CoordinateTransform;
import com.ixvirix.geo.xform.CoordinateTransformUtils;
import com.ixvirix.geo.xform.MathTransformCoordinateTransform;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Closeable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser for ESRI shp shape file
 */
public class SHP implements Closeable {
    /**
     * Off by default, so a .prj file is ignored and no coordinate transform is set on the builder
     * unless this is set before construction.
     */
    public static boolean PRJ_SUPPORT_ENABLED = false;

    /**
     * Shape file geometry types and their values.
     */
    public static final int
    NullShape = 0, Point = 1, MultiPoint = 8,
    PolyLine = 3, Polygon = 5, PointZ = 11,
    PointM = 21, PolyLineZ = 13, PolyLineM = 23,
    PolygonZ = 15, PolygonM = 25, MultiPointZ = 18,
    MultiPointM = 28, MultiPatch = 31;

    public static class Header {
        private Envelope envelope;
        private int fileCode;
        private long fileLength; // in bytes
        private double maxm;
        private double maxx;
        private double maxy;
        private double maxz;
        private double minm;
        private double minx;
        private double miny;
        private double minz;
        private int shapeType;
        private long version;

        /**
         * The file code and file length are big-endian and everything after byte 28 is
         * little-endian, so the byte order is switched partway through a single buffer.
         */
        public static Header read(DataInput in) throws IOException {
            // read the 100 byte shp header
            byte[] bytes = new byte[100];
            in.readFully(bytes);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            buffer.order(ByteOrder.BIG_ENDIAN);

            int fileCode = buffer.getInt();
            buffer.position(24);
            // The length at byte 24 counts 16-bit words; for example, 50 words gives 100 bytes,
            // which is a header with no records.
            long fileLength = buffer.getInt() * 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            long version = buffer.getInt();
            int shapeType = buffer.getInt();

            double minx = buffer.getDouble();
            double miny = buffer.getDouble();
            double maxx = buffer.getDouble();
            double maxy = buffer.getDouble();

            // Z and M ranges are read for every shape type and only the X/Y values feed the
            // envelope.
            double minz = buffer.getDouble();
            double maxz = buffer.getDouble();
            double minm = buffer.getDouble();
            double maxm = buffer.getDouble();

            return new Header(fileCode, fileLength,
                    version, shapeType, minx, maxx,
                    miny, maxy, minz, maxz,
                    minm, maxm);
        }

        public static void write(DataOutput out) throws IOException {
        }
        public Header(int fileCode, long fileLength, long version, int shapeType, double minx, double maxx, double miny, double maxy, double minz, double maxz, double minm, double maxm) {
            super();
            this.fileCode = fileCode;
            this.fileLength = fileLength;
            this.version = version;
            this.shapeType = shapeType;
            this.minx = minx;
            this.maxx = maxx;
            this.miny = miny;
            this.maxy = maxy;
            this.minz = minz;
            this.maxz = maxz;
            this.minm = minm;
            this.maxm = maxm;
            this.envelope = new Envelope(minx, maxx, miny, maxy);
        }

        public Envelope getEnvelope() {
            return envelope;
        }

        public int getFileCode() {
            return fileCode;
        }

        public long getFileLength() {
            return fileLength;
        }

        public double getMaxm() {
            return maxm;
        }

        public double getMaxx() {
            return maxx;
        }

        public double getMaxy() {
            return maxy;
        }

        public double getMaxz() {
            return maxz;
        }

        public double getMinm() {
            return minm;
        }

        public double getMinx() {
            return minx;
        }

        public double getMiny() {
            return miny;
        }

        public double getMinz() {
            return minz;
        }

        public int getShapeType() {
            return shapeType;
        }

        public long getVersion() {
            return version;
        }

    }

    /**
     * Wraps bytes; both are replaced together in getGeometry when a record is larger than the
     * current array, so readers must use the field, not a saved reference.
     */
    ByteBuffer buffer;
    private GeometryBuilder<Geometry> builder = new JTSGeometryBuilder();
    byte[] bytes = new byte[256000];
    private DBF dbf;
    private final RandomAccessFile raf;
    private boolean closed = true;

    public boolean isClosed() {
        return closed;
    }

    private Header header;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private String name;
    /**
     * Zero-based index of the record the file pointer sits at; getGeometry(int) compares against
     * it to skip the seek on sequential reads.
     */
    private int nextRecord = 0;
    private CoordinateReferenceSystem crs;
    private Properties properties = new Properties();
    private SHX shx;

    public SHP(File shpFile) throws IOException {
        this.buffer = ByteBuffer.wrap(bytes);
        raf = new RandomAccessFile(shpFile, "r");
        // A failure after the file opens closes it, and any sibling already opened, before it
        // is rethrown.
        try {

            // header
            header = Header.read(raf);
            // chomp strips only an exact trailing ".shp", so "roads.shp" gives siblings
            // "roads.shx", "roads.dbf" and so on, while "ROADS.SHP" keeps its suffix and the
            // sibling lookups fail.
            name = StringUtils.chomp(shpFile.getName(), ".shp");
            File shxFile = new File(shpFile.getParentFile(), name + ".shx");
            File dbfFile = new File(shpFile.getParentFile(), name + ".dbf");
            File prjFile = new File(shpFile.getParentFile(), name + ".prj");
            File propFile = new File(shpFile.getParentFile(), name + ".properties");
            if (shxFile.exists()) {
                shx = new SHX(shxFile);
            }
            if (dbfFile.exists()) {
                dbf = new DBF(dbfFile);
            }
            // Failures here are logged and swallowed, leaving crs possibly set but the builder
            // without a transform to EPSG:4326.
            if (prjFile.exists() && PRJ_SUPPORT_ENABLED) {
                try {
                    InputStream in = new FileInputStream(prjFile);
                    String wkt = IOUtils.toString(in);
                    IOUtils.closeQuietly(in);
                    crs = CoordinateTransformUtils.fromWKT(wkt);
                    CoordinateReferenceSystem epsg4326 = CoordinateTransformUtils.findCRS("EPSG:4326");
                    MathTransform transform = CoordinateTransformUtils.createMathTransform(crs, epsg4326);
                    CoordinateTransform xform = new MathTransformCoordinateTransform(transform);
                    ((JTSGeometryBuilder) builder).setCoordinateTransform(xform);
                } catch (Throwable e) {
                    logger.error("Error parsing prj file [" + prjFile + "].\n\t" + e.getMessage());
                }
            }
            if (propFile.exists()) {
                try {
                    InputStream in = new FileInputStream(propFile);
                    try {
                        properties.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    logger.error("Error parsing properties file [" + propFile + "].\n\t" + e.getMessage());
                }
            }
            // Set only after every sibling has opened, so a failed constructor leaves closed true.
            this.closed = false;
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    public void close() throws IOException {
        raf.close();
        if (dbf != null) {
            dbf.close();
        }
        if (shx != null) {
            shx.close();
        }
        closed = true;
    }

    public CoordinateReferenceSystem getCrs() {
        return crs;
    }

    public DBF getDBF() {
        return dbf;
    }

    /**
     * Reads one record from the current position: an 8-byte big-endian record header, then the
     * content, dispatched by the file-level shape type rather than the shape type stored in the
     * record.
     */
    protected Geometry getGeometry(DataInput in) throws IOException {
        Geometry result = null;

        // record number
        in.readInt();

        // record's content length in 16bit words
        int contentLength = in.readInt() * 2;
        // The content length is bounded by the file size before it is used to size the buffer, so
        // a corrupt length cannot force a huge allocation.
        if (contentLength < 0 || contentLength > raf.length()) {
            throw new IOException("Invalid record content length: " + contentLength);
        }
        // The buffer only grows, so it keeps the largest record size seen.
        if(bytes.length < contentLength) {
            // expand buffers
            bytes = new byte[contentLength];
            buffer = ByteBuffer.wrap(bytes);
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // The rewind below puts the buffer at byte 0 of the content, which the per-type readers
        // depend on.
        in.readFully(bytes, 0, contentLength);
        buffer.rewind();
        // record content is little-endian
        int shapeType = header.getShapeType();
        switch (shapeType) {
            case Point:
                result = readPointRecord();
                break;
            case PolyLine:
                result = readPolyLineRecord();
                break;
            case Polygon:
                result = readPolygonRecord();
                break;
            default:
                throw new RuntimeException("Unsupported Shape Type: " + shapeType);
        }
        // move the record forward
        nextRecord++;
        return result;
    }

    /**
     * Re-reads the record last returned: after reading record 0, nextRecord is 1, so this requests
     * record 0 and seeks back to it.
     */
    public Geometry getGeometry() throws IOException {
        return getGeometry(getRecordNumber());
    }

    /**
     * A seek needs the .shx file; its offsets are in 16-bit words, so an offset of 50 means byte
     * 100, the first record after the header.
     */
    public Geometry getGeometry(int recordNumber) throws IOException {
        if(recordNumber != nextRecord) {
            // reposition file to matching record
            long pos = shx.getRecord(recordNumber).getOffset() * 2;
            raf.seek(pos);
            nextRecord = recordNumber;
        }
        return getGeometry(raf);
    }

    public Header getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }

    public Properties getProperties() {
        return properties;
    }

    public long getRecordCount() {
        return shx.getRecordCount();
    }

    /**
     * The attribute row comes from the DBF and the geometry is appended; for a DBF with three
     * fields the result has four entries with the geometry at index 3.
     */
    public Object[] getRow(int recordNumber) throws IOException {
        Object[] dbfResults = dbf.getRow(recordNumber);
        Geometry geometry = getGeometry(recordNumber);

        // Merge Attributes and Geometry
        Object[] results = new Object[dbfResults.length + 1];
        for (int i = 0; i < dbfResults.length; i++) {
            results[i] = dbfResults[i];
        }
        // Geometry is the last Field
        results[results.length - 1] = geometry;
        return results;
    }

    /**
     * With a DBF, the end is its record count; without one, it is reached when the file pointer is
     * within one byte of the header's file length.
     */
    public boolean hasNext() {
        boolean result = false;
        if (dbf != null) {
            int recordCount = dbf.getRecordCount();
            result = nextRecord < recordCount;
        } else {
            try {
                long pointer = raf.getFilePointer();
                result = pointer + 1 < header.getFileLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Object[] next() throws IOException {
        Object[] results = null;
        if (dbf != null) {
            results = getRow(nextRecord);
        } else {
            results = new Object[1];
            results[0] = getGeometry(nextRecord);
        }
        return results;
    }

    public int getRecordNumber() {
        // next record == 0 implies nothing read yet
        return nextRecord - 1;
    }

    /**
     * Content is a 4-byte shape type followed by little-endian x and y doubles.
     */
    protected Geometry readPointRecord() throws IOException {
        buffer.rewind();

        // Record Shape Type
        buffer.getInt();
        double x = buffer.getDouble();
        double y = buffer.getDouble();

        builder.startPrimitive(PrimitiveType.Point);
        builder.addCoordinate(x, y);
        return builder.endPrimitive().getResult();
    }

    /**
     * No rewind here because getGeometry has already rewound the buffer; layout is type, 32-byte
     * box, part count, point count, part start indexes, then x/y pairs.
     */
    protected Geometry readPolygonRecord() throws IOException {
        // Record Shape Type
        buffer.getInt();
        // Box (minX, minY, maxX, maxY)
        buffer.getDouble();
        buffer.getDouble();
        buffer.getDouble();
        buffer.getDouble();

        builder.startPrimitive(PrimitiveType.Polygon);
        int numParts = buffer.getInt();
        int numPoints = buffer.getInt();

        // Each part index takes 4 bytes, so more parts than remaining/4 cannot fit in the record
        // and would only waste memory.
        if (numParts < 0 || numParts > buffer.remaining() / 4) {
            throw new IOException("Invalid number of parts: " + numParts);
        }
        int[] parts = new int[numParts];

        for (int i = 0; i < numParts; i++) {
            parts[i] = buffer.getInt();
        }

        int pointCounter = 0;
        for(int i = 0; i < numParts; i++) {
            builder.startPrimitive(PrimitiveType.LinearRing);
            // Points to the beginning of the next loop
            int start = parts[i];
            // Each ring's size is the gap to the next part start, and the last ring takes the
            // rest; parts {0, 5} with 9 points give rings of 5 and 4 points.
            int coordCount;
            if (i != numParts - 1) {
                coordCount = parts[i + 1] - parts[i];
            } else {
                coordCount = numPoints - parts[i];
            }
            // Skip Coordinates that are outside the loop
            while (pointCounter < start) {
                buffer.getDouble();
                buffer.getDouble();
                pointCounter++;
            }
            for (int j = 0; j < coordCount; j++) {
                double x = buffer.getDouble();
                double y = buffer.getDouble();
                builder.addCoordinate(x, y);
                pointCounter++;
            }
            builder.endPrimitive();
        }
        // Closing the outer Polygon primitive yields the polygon built from the rings added above.
        return builder.endPrimitive().getResult();
    }

    /**
     * Same layout as a polygon record, but each part becomes a LineString inside one MultiCurve.
     */
    protected Geometry readPolyLineRecord() throws IOException {
        buffer.rewind();

        // Record Shape Type
        buffer.getInt();
        // Box (minX, minY, maxX, maxY)
        buffer.getDouble();
        buffer.getDouble();
        buffer.getDouble();
        buffer.getDouble();

        builder.startPrimitive(PrimitiveType.MultiCurve);
        //NumParts
        int numParts = buffer.getInt();
        //NumPoints (Points)
        int numPoints = buffer.getInt();
        //Parts
        if (numParts < 0 || numParts > buffer.remaining() / 4) {
            throw new IOException("Invalid number of parts: " + numParts);
        }
        int[] parts = new int[numParts];
        for(int i = 0; i < numParts; i++) {
            parts[i] = buffer.getInt();
        }

        // keep track of points, need to find the difference
        // between part breaks for each LineString
        int pointCounter = 0;
        for(int i = 0; i < numParts; i++) {
            builder.startPrimitive(PrimitiveType.LineString);
            // Points to the beginning of the next loop
            int start = parts[i];
            int coordCount;
            if (i != numParts - 1) {
                coordCount = parts[i + 1] - parts[i];
            } else {
                coordCount = numPoints - parts[i];
            }
            // Skip Coordinates that are outside the line
            while (pointCounter < start) {
                buffer.getDouble();
                buffer.getDouble();
                pointCounter++;
            }
            for (int j = 0; j <coordCount; j++) {
                double x = buffer.getDouble();
                double y = buffer.getDouble();
                builder.addCoordinate(x, y);
                pointCounter++;
            }
            builder.endPrimitive();
        }
        builder.endPrimitive();
        return builder.getResult();
    }

    /**
     * Replacing the builder drops any coordinate transform the constructor set from a .prj file.
     */
    public void setBuilder(GeometryBuilder<Geometry> builder) {
        this.builder = builder;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
