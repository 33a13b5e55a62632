/*
 * Round-trips ints, longs, floats, doubles, strings and long arrays through StreamUtil. Each value
 * is read back from a normal stream and from one that returns a single byte per read. A second
 * test checks that a string cut short fails with EOFException.
 */
package com.zalmevex.wifilocation.cobject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamUtilTest {

    /** Read back whole, also from a stream that gives one byte per read (as a network stream may). */
    @Test
    public void valuesReadBackAsWritten() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtil.write(out, -7);
        StreamUtil.write(out, Long.MIN_VALUE + 1);
        StreamUtil.write(out, 113.7767f);
        StreamUtil.write(out, -34.789479200617265);
        StreamUtil.write(out, "图书馆 1F");
        StreamUtil.write(out, new long[]{-1, 0, 1L << 40});
        // Each int or float takes 4 bytes and each long or double 8. The string takes a 4-byte
        // length plus 12 UTF-8 bytes: three CJK characters at 3 bytes each, then the space, "1"
        // and "F". The array takes a 4-byte count plus 3 × 8.
        assertEquals(4 + 8 + 4 + 8 + (4 + 12) + (4 + 24), out.size());
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Caps every bulk read at one byte, so a reader that makes a single read call
                // would get short data.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        for (InputStream in : new InputStream[]{new ByteArrayInputStream(out.toByteArray()), trickle}) {
            assertEquals(-7, StreamUtil.readInt(in));
            assertEquals(Long.MIN_VALUE + 1, StreamUtil.readLong(in));
            assertEquals(113.7767f, StreamUtil.readFloat(in), 0f);
            assertEquals(-34.789479200617265, StreamUtil.readDouble(in), 0d);
            assertEquals("图书馆 1F", StreamUtil.readString(in));
            assertArrayEquals(new long[]{-1, 0, 1L << 40}, StreamUtil.readLongArray(in));
            // -1 shows that every written byte was consumed and nothing extra was read.
            assertEquals(-1, in.read());
        }
    }

    @Test(expected = EOFException.class)
    public void aCutStringFailsToRead() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtil.write(out, "校园地图");
        // Dropping the last byte makes the string body end early.
        StreamUtil.readString(new ByteArrayInputStream(out.toByteArray(), 0, out.size() - 1));
    }
}
