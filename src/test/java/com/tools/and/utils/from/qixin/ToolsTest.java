/*
 * Checks Tools.GETmd5Skey against the JDK's MD5 digest, and checks the same time conversions as
 * DateUtilsTest through Tools.getInstance.
 */
package com.tools.and.utils.from.qixin;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void md5KeyOfATimeIsItsLowerHexDigest() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("2017913045".getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, and %032x pads the result back to 32 lowercase hex
        // digits, so the expected key always has its full length.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), Tools.GETmd5Skey("2017913045"));
    }

    @Test
    public void dateTimesTurnIntoMillisAndMillisIntoDays() throws Exception {
        // Both sides use the default zone. 23:05 on the last day of the year checks that the day
        // does not roll over.
        long millis = LocalDateTime.of(2017, 12, 31, 23, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(millis, (long) Tools.getInstance().getTime("2017-12-31 23:05"));
        assertEquals(millis, (long) Tools.getInstance().formatLongTime("2017-12-31 23:05"));
        assertEquals("2017-12-31", Tools.getInstance().formatDataTime(String.valueOf(millis)));
    }
}
