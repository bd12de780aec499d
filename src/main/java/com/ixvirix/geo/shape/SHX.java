package com.ixvirix.geo.shape;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reader for the .shx index: a 100-byte header followed by one 8-byte entry per record.
 */
public class SHX {

    /** 
     * A record is a simple 8 byte fixed length structure that contains an offset
     * into the main shape file.
     */
    public static class Record {
        private int length;
        private int offset;
        private int recordNumber;

        Record(int recordNumber, int offset, int length) {
            this.recordNumber = recordNumber;
            this.offset = offset;
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public int getOffset() {

            return offset;
        }

        public int getRecordNumber() {
            return recordNumber;
        }
    }
    /**
     * Wrapper/accessor for Shape Header information.<br/>Immutable after initial
     * population.
     */
    private SHP.Header header;
    private final Logger log = LoggerFactory.getLogger(getClass());
    private final RandomAccessFile raf;
    private long recordCount = 0;
    /**
     * Number given to the next Record built by next(). getRecord resets it and next advances it.
     */
    private int recordNumber = 0;

    /**
     * The count comes from the header's file length, not the actual file size. A length of 180
     * bytes gives (180 - 100) / 8 = 10 records.
     */
    public SHX(File file) throws IOException {
        raf = new RandomAccessFile(file, "r");
        try {
            header = SHP.Header.read(raf);
        } catch (IOException e) {
            raf.close();
            throw e;
        }
        // figure it up (100 = header)
        recordCount = (header.getFileLength() - 100) / 8;
    }

    public void close() throws IOException {
        raf.close();
    }

    /**
     * Read a specific record.
     */
    public Record getRecord(int recordNumber) throws IOException {
        this.recordNumber = recordNumber;
        int pos = getRecordPosition(recordNumber);
        raf.seek(pos);
        return next();
    }

    public long getRecordCount() {
        return recordCount;
    }

    /**
     * Zero-based: record 0 sits at byte 100 and record 3 at byte 124.
     */
    private int getRecordPosition(int recordNumber) {
        return 100 + (recordNumber * 8);
    }

    /**
     * True while at least two bytes remain before the header's file length. An IOException is
     * logged and yields false.
     */
    public boolean hasNext() {
        boolean result = false;
        try {
            long pointer = raf.getFilePointer();
            result = pointer + 1 < header.getFileLength();
        } catch (IOException ioe) {
            log.error("", ioe);
        }
        return result;
    }

    /**
     * Read the next record.  This method will assume the RandomAccessFile position
     * is actually at the start of the next record.
     */
    public SHX.Record next() throws IOException {
        // Offset and length are big-endian ints in 16-bit words, returned unconverted. Returns
        // null at or past the end.
        SHX.Record result = null;
        boolean hasNext = hasNext();
        if (hasNext) {
            int offset   = raf.readInt();
            int length = raf.readInt();
            result = new SHX.Record(recordNumber, offset, length);
            recordNumber ++;
        }
        return result;
    }
}
