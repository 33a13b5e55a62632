/*
 * Checks that DateUtils turns text such as 2017-09-01 08:30 into epoch millis, and turns millis
 * back into a day.
 */
package com.evnorex.tts.from.qixin.utils;

import static org.junit.Assert.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Expected values use the JVM's default zone, so the checks hold only if DateUtils also reads
     * times in the local zone.
     */
    static long millis(int y, int mo, int d, int h, int mi) {
        return LocalDateTime.of(y, mo, d, h, mi).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void dateTimesTurnIntoMillisAndMillisIntoDays() throws Exception {
        DateUtils dates = DateUtils.getInstance();
        assertEquals(millis(2017, 9, 1, 8, 30), (long) dates.getTime("2017-09-01 08:30"));
        assertEquals(millis(2016, 2, 29, 23, 59), (long) dates.formatLongTime("2016-02-29 23:59"));
        // formatDataTime takes millis as a decimal string. 23:59 on the leap day has to stay on
        // 2016-02-29, which depends on both sides using the same zone.
        assertEquals("2016-02-29", dates.formatDataTime(String.valueOf(millis(2016, 2, 29, 23, 59))));
    }
}
