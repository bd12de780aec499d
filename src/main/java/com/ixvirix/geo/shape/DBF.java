package com.ixvirix.geo.shape;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader for the dBase III (.dbf) attribute table beside a shape file: a 32-byte header, 32-byte
 * field descriptors ended by 0x0D, then fixed-length records that start with a deletion flag.
 */
public class DBF {
    private final RandomAccessFile raf;
    private final int recordCount;
    private final int headerLength;
    private final int recordLength;
    private final List<Character> types = new ArrayList<Character>();
    private final List<Integer> lengths = new ArrayList<Integer>();

    public DBF(File file) throws IOException {
        raf = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[32];
            raf.readFully(bytes);
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            recordCount = buffer.getInt(4);
            headerLength = buffer.getShort(8) & 0xFFFF;
            recordLength = buffer.getShort(10) & 0xFFFF;
            // Field descriptors: name (11 bytes), type at byte 11, length at byte 16.
            while (raf.getFilePointer() + 32 <= headerLength) {
                raf.readFully(bytes, 0, 1);
                if (bytes[0] == 0x0D) {
                    break;
                }
                raf.readFully(bytes, 1, 31);
                types.add(Character.toUpperCase((char) bytes[11]));
                lengths.add(bytes[16] & 0xFF);
            }
        } catch (IOException e) {
            raf.close();
            throw e;
        }
    }

    public void close() throws IOException {
        raf.close();
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Zero-based. Values follow the field types: C and D give trimmed Strings, N and F Doubles
     * (null when blank), L Booleans (null when '?' or blank).
     */
    public Object[] getRow(int recordNumber) throws IOException {
        byte[] record = new byte[recordLength];
        raf.seek(headerLength + (long) recordNumber * recordLength);
        raf.readFully(record);
        Object[] row = new Object[types.size()];
        int offset = 1; // deletion flag
        for (int i = 0; i < row.length; i++) {
            String text = new String(record, offset, lengths.get(i), StandardCharsets.ISO_8859_1).trim();
            offset += lengths.get(i);
            row[i] = toValue(types.get(i), text);
        }
        return row;
    }

    private static Object toValue(char type, String text) {
        switch (type) {
            case 'N':
            case 'F':
                return text.isEmpty() ? null : Double.valueOf(text);
            case 'L':
                if (text.isEmpty() || text.equals("?")) {
                    return null;
                }
                return "TtYy".indexOf(text.charAt(0)) >= 0;
            default:
                return text;
        }
    }
}
