/*
 * Checks three ReckonUtils helpers: the fee for a duration, minutes written as hours and minutes,
 * and weekday numbers turned into Chinese day names.
 */
package com.evnorex.tts.from.qixin.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ReckonUtilsTest {
    private final ReckonUtils reckon = ReckonUtils.getInstance();

    @Test
    public void feeIsTheStartPriceThenEachStartedPeriodInYuan() {
        // As the expectations show, the fee is 500 for the first 30 minutes plus 200 for each
        // started 15 minutes, divided by 100. At 60 minutes, 30 extra minutes are 2 periods: 500 +
        // 400 = 900, giving 9. At 61 minutes a third period starts: 500 + 600 = 1100, giving 11.
        assertEquals(5, reckon.formatMoney(30, 500, 15, 200, 30));   // within the start time
        assertEquals(9, reckon.formatMoney(30, 500, 15, 200, 60));   // 2 whole periods
        assertEquals(11, reckon.formatMoney(30, 500, 15, 200, 61));  // a started third one counts
    }

    @Test
    public void minutesReadAsHoursAndMinutes() {
        assertEquals("2小时5分钟", reckon.formatMinToHour(125L));
        assertEquals("3小时", reckon.formatMinToHour(180L));
        assertEquals("59分钟", reckon.formatMinToHour(59L));
        // The String overload puts a space before the first unit; the long overload does not.
        assertEquals("1 小时1分钟", reckon.formatMinToHour("61", null));
        assertEquals("45 分钟", reckon.formatMinToHour("45", null));
    }

    @Test
    public void weekdayNumbersSortIntoChineseDays() {
        // The numbers are sorted and 1 maps to 日, so 1, 2, 4, 7 become 日, 一, 三, 六.
        ArrayList<String> shown = reckon.List1ComList1(new ArrayList<>(Arrays.asList("7", "2", "1", "4")), new ArrayList<>());
        assertEquals(Arrays.asList("日", "一", "三", "六"), shown);
    }
}
