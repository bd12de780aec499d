/*
 * Produces shape file bytes by hand for the readers under test. record() builds one record, shp()
 * writes the main file and its index around a shared 100-byte header, and dbf() writes an
 * attribute table from space-separated field specs. Shape sizes are counted in 16-bit words.
 */
package com.ixvirix.geo.shape;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes small .shp/.shx/.dbf files for the tests.
 */
final class ShapeFiles {

    /**
     * A whole record: the 8-byte header, then the content. Null parts give a Point.
     */
    static byte[] record(int type, int[] parts, double... xy) {
        int points = xy.length / 2;
        // The 12 bytes are the 8-byte record header plus the 4-byte type. Point content adds two
        // doubles. The part layout adds a 32-byte box, part and point counts, 4 bytes per part and
        // 16 per point: one part of four points gives 12 + 40 + 4 + 64 = 120.
        int length = 12 + (parts == null ? 16 : 40 + 4 * parts.length + 16 * points);
        // The record number at 0 stays zero. The content length in words at 4 is written
        // big-endian, the buffer's initial order.
        ByteBuffer buffer = ByteBuffer.allocate(length).putInt(4, (length - 8) / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN).position(8);
        buffer.putInt(type);
        if (parts != null) {
            // The 32-byte bounding box is skipped and left zero.
            buffer.position(buffer.position() + 32).putInt(parts.length).putInt(points);
            for (int part : parts) {
                buffer.putInt(part);
            }
        }
        for (double d : xy) {
            buffer.putDouble(d);
        }
        return buffer.array();
    }

    /**
     * Writes the .shp and its .shx; the header's box is x 1..30, y 2..40.
     */
    static void shp(File shp, int type, byte[]... records) throws IOException {
        // length starts after the 100-byte header and grows by each record's size, so each index
        // entry gets its record's offset in words, 50 for the first.
        int length = 100;
        ByteBuffer index = header(100 + 8 * records.length, type);
        for (byte[] record : records) {
            // The content length excludes the 8-byte record header.
            index.putInt(length / 2).putInt((record.length - 8) / 2);
            length += record.length;
        }
        ByteBuffer main = header(length, type);
        for (byte[] record : records) {
            main.put(record);
        }
        Files.write(shp.toPath(), main.array());
        Files.write(new File(shp.getParent(), shp.getName().replace(".shp", ".shx")).toPath(), index.array());
    }

    private static ByteBuffer header(int length, int type) {
        // File code 9994 and the file length in words are big-endian. The version 1000, shape type
        // and box from byte 28 on are little-endian.
        ByteBuffer buffer = ByteBuffer.allocate(length).putInt(0, 9994).putInt(24, length / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, type);
        buffer.putDouble(36, 1).putDouble(44, 2).putDouble(52, 30).putDouble(60, 40).position(100);
        // Left big-endian, the order of the index entries that follow.
        return buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Fields as "NAME TYPE LENGTH"; each value is padded to its field's length.
     */
    static void dbf(File dbf, String[] fields, String[]... rows) throws IOException {
        // Starts at 1 for the deletion flag byte.
        int recordLength = 1;
        for (String field : fields) {
            recordLength += Integer.parseInt(field.split(" ")[2]);
        }
        // 32-byte file header, 32 bytes per field descriptor and one 0x0D terminator byte.
        int headerLength = 33 + 32 * fields.length;
        ByteBuffer buffer = ByteBuffer.allocate(headerLength + recordLength * rows.length + 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN).put((byte) 3).putInt(4, rows.length);
        buffer.putShort(8, (short) headerLength).putShort(10, (short) recordLength).position(32);
        for (String field : fields) {
            String[] f = field.split(" ");
            int at = buffer.position();
            // Name from byte 0, type letter at byte 11 and length at byte 16 of each descriptor,
            // where DBF reads them.
            buffer.put(f[0].getBytes(StandardCharsets.US_ASCII)).put(at + 11, (byte) f[1].charAt(0));
            buffer.put(at + 16, (byte) Integer.parseInt(f[2])).position(at + 32);
        }
        buffer.put((byte) 0x0D);
        for (String[] row : rows) {
            // A space in the flag byte marks the record as not deleted.
            buffer.put((byte) ' ');
            for (int i = 0; i < row.length; i++) {
                String value = String.format("%-" + fields[i].split(" ")[2] + "s", row[i]);
                buffer.put(value.getBytes(StandardCharsets.US_ASCII));
            }
        }
        // The final 0x1A fills the extra byte allocated after the records.
        Files.write(dbf.toPath(), buffer.put((byte) 0x1A).array());
    }
}
