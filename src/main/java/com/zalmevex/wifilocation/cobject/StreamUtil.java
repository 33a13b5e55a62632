/*
 * Serializes ints, longs, floats, doubles, strings and long arrays to an OutputStream and reads
 * them back from an InputStream, always in the platform's native byte order. Each public write
 * encodes its value through a private getBytes overload that stages it in a direct ByteBuffer.
 * Each read pulls an exact byte count through readBytes and decodes it the same way. Strings carry
 * a 4-byte int length prefix followed by UTF-8 bytes, and long arrays a 4-byte element count
 * followed by 8 bytes per element. Data must be read back with the same sequence of calls that
 * wrote it, under the same byte order, since the bytes carry no type markers.
 */
package com.zalmevex.wifilocation.cobject;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;

public class StreamUtil {
    /**
     * Encodes an int as 4 native-order bytes: the value is put at position 0, the position is
     * rewound, and the same 4 bytes are copied out; the long, float and double overloads below
     * repeat this with 8, 4 and 8 bytes.
     */
    private static byte[] getBytes(int value) {
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(4);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.putInt(value);
        mByteBuffer.position(0);
        byte[] mByte = new byte[4];
        mByteBuffer.get(mByte);
        return mByte;
    }

    private static byte[] getBytes(long value) {
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(8);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.putLong(value);
        mByteBuffer.position(0);
        byte[] mByte = new byte[8];
        mByteBuffer.get(mByte);
        return mByte;
    }

    private static byte[] getBytes(float value) {
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(4);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.putFloat(value);
        mByteBuffer.position(0);
        byte[] mByte = new byte[4];
        mByteBuffer.get(mByte);
        return mByte;
    }

    private static byte[] getBytes(double value) {
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(8);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.putDouble(value);
        mByteBuffer.position(0);
        byte[] mByte = new byte[8];
        mByteBuffer.get(mByte);
        return mByte;
    }

    /**
     * Returns the UTF-8 encoding, falling back to the platform default charset if that name is
     * rejected, so the length prefix written by write(OutputStream, String) always matches the
     * array returned here.
     */
    private static byte[] getBytes(String value) {
        byte[] sBytes = null;
        try {
            sBytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            sBytes = value.getBytes();
            e.printStackTrace();
        }

        return sBytes;
    }

    /**
     * Reads exactly size bytes, looping because one read may return fewer than asked; each pass
     * requests at most 8192 bytes or whatever is still missing. A negative size throws
     * IOException, zero returns an empty array without touching the stream, and end of stream
     * before size bytes throws EOFException. Example: size 10000 reads up to 8192 bytes, then up
     * to 1808.
     */
    private static byte[] readBytes(InputStream inStream, int size) throws Exception {
        if (size < 0) {
            throw new IOException("Invalid length: " + size);
        }
        // Initial capacity is capped at 8192 so a large declared length does not allocate its full
        // size before any data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buffer = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = inStream.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void write(OutputStream outStream, int i) throws Exception {
        outStream.write(getBytes(i));
    }

    public static void write(OutputStream outStream, long l) throws Exception {
        outStream.write(getBytes(l));
    }

    public static void write(OutputStream outStream, float f) throws Exception {
        outStream.write(getBytes(f));
    }

    public static void write(OutputStream outStream, double d) throws Exception {
        outStream.write(getBytes(d));
    }

    /**
     * The prefix is the UTF-8 byte count, not the char count: a 3-character string whose
     * characters take 2 bytes each gets prefix 6, which readString uses to know how many bytes to
     * consume.
     */
    public static void write(OutputStream outStream, String s) throws Exception {
        byte[] data = getBytes(s);
        byte[] size = getBytes(data.length);
        outStream.write(size);
        outStream.write(data);
    }

    public static void write(OutputStream outStream, long[] arrLong) throws Exception {
        // Size is 4 bytes for the count plus 8 per element, so 3 longs produce 28 bytes written in
        // a single call.
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(arrLong.length * 8 + 4);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.putInt(arrLong.length);

        for (int Num = 0; Num < arrLong.length; ++Num) {
            mByteBuffer.putLong(arrLong[Num]);
        }

        mByteBuffer.position(0);
        byte[] mByte = new byte[arrLong.length * 8 + 4];
        mByteBuffer.get(mByte);
        outStream.write(mByte);
    }

    /**
     * Decodes 4 bytes in native order, mirroring getBytes(int); readLong, readFloat and readDouble
     * do the same with their widths.
     */
    public static int readInt(InputStream inStream) throws Exception {
        byte[] mByte = readBytes(inStream, 4);
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(mByte.length);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.put(mByte);
        mByteBuffer.position(0);
        return mByteBuffer.getInt();
    }

    public static long readLong(InputStream inStream) throws Exception {
        byte[] mByte = readBytes(inStream, 8);
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(mByte.length);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.put(mByte);
        mByteBuffer.position(0);
        return mByteBuffer.getLong();
    }

    public static float readFloat(InputStream inStream) throws Exception {
        byte[] mByte = readBytes(inStream, 4);
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(mByte.length);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.put(mByte);
        mByteBuffer.position(0);
        return mByteBuffer.getFloat();
    }

    public static double readDouble(InputStream inStream) throws Exception {
        byte[] mByte = readBytes(inStream, 8);
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(mByte.length);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.put(mByte);
        mByteBuffer.position(0);
        return mByteBuffer.getDouble();
    }

    /**
     * A negative length prefix is rejected inside readBytes, and a zero prefix yields an empty
     * string.
     */
    public static String readString(InputStream inStream) throws Exception {
        int size = readInt(inStream);
        byte[] data = readBytes(inStream, size);

        String value;
        try {
            value = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            value = new String(data);
            e.printStackTrace();
        }

        return value;
    }

    public static long[] readLongArray(InputStream inStream) throws Exception {
        int size = readInt(inStream);
        // The upper bound keeps size * 8 from overflowing int: the largest accepted size,
        // 268435455, gives 2147483640 bytes, while one more would wrap negative.
        if (size < 0 || size > Integer.MAX_VALUE / 8) {
            throw new IOException("Invalid length: " + size);
        }
        byte[] mByte = readBytes(inStream, size * 8);
        long[] oLong = new long[size];
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(size * 8);
        mByteBuffer.order(ByteOrder.nativeOrder());
        mByteBuffer.position(0);
        mByteBuffer.put(mByte);
        mByteBuffer.position(0);
        // The view takes this buffer's native byte order, so all size elements decode in one bulk
        // get.
        LongBuffer mLongBuffer = mByteBuffer.asLongBuffer();
        mLongBuffer.get(oLong);
        return oLong;
    }
}
