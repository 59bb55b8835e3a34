/*
 * Checks TD's conversions between dates, strings and the Chinese display form, its weekday
 * helpers, and its day, month and minute arithmetic. Every date comes from the d helper, and the
 * first assertion's round trip shows that the default pattern is yyyy-MM-dd.
 */
package rebels.tools;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

/** TD's date and time tools. */
public class TDTest {
    private static Date d(String s) {
        return TD.strToDate(s);
    }

    @Test
    public void convertsDatesAndTimes() {
        assertEquals("2024-02-29", TD.dateToStr(d("2024-02-29")));
        assertEquals("29/02/2024", TD.dateToStr(d("2024-02-29"), "dd/MM/yyyy"));
        // Text that does not parse gives null, not an exception.
        assertNull(TD.strToDate("not a date"));
        assertEquals(d("2024-03-01"), TD.strToDate("01.03.2024", "dd.MM.yyyy"));
        assertEquals("08:05", TD.timeToStr(TD.timeToDate(d("2024-01-01"), "08:05")));
        assertEquals("2024年02月09日", TD.dateToView("2024-02-09"));
        assertEquals("2024-02-09", TD.viewToDate("2024年02月09日"));
        assertEquals("9", TD.getDay(d("2024-02-09")));
        assertEquals("2", TD.getMonth(d("2024-02-09")));
        assertEquals("2024", TD.getYear(d("2024-02-09")));
    }

    @Test
    public void weekdays() {
        // getWeek counts Sunday as 0: 2024-01-07 is a Sunday and 2024-01-08 a Monday.
        assertEquals("0", TD.getWeek(d("2024-01-07")));
        assertEquals("1", TD.getWeek(d("2024-01-08")));
        assertEquals("日", TD.getWeekUpper(d("2024-01-07")));
        assertEquals("六", TD.getWeekUpper(d("2024-01-13")));
        assertTrue(TD.isWeekend(d("2024-01-13")));
        assertFalse(TD.isWeekend(d("2024-01-12")));
    }

    @Test
    public void arithmeticAndComparison() {
        assertEquals(d("2024-03-01"), TD.incDate(d("2024-02-29")));
        assertEquals(d("2023-12-30"), TD.decDate(d("2024-01-02"), 3));
        // One month after January 29 is February 29 in the leap year 2024; two months before
        // January 30 is November 30.
        assertEquals(d("2024-02-29"), TD.incMonth(d("2024-01-29")));
        assertEquals(d("2023-11-30"), TD.decMonth(d("2024-01-30"), 2));
        // 2024 is a leap year, so its first day and the next year's first day are 366 days apart.
        assertEquals(366, TD.dateSpan(d("2024-01-01"), d("2025-01-01")));
        assertEquals(29, TD.getMonthLastDay(2024, 2));
        assertEquals(28, TD.getMonthLastDay(2023, 2));
        // Minute arithmetic wraps past midnight both ways: 23:50 plus 20 minutes is 00:10.
        assertEquals("00:10", TD.incMinute("23:50", 20));
        assertEquals("23:50", TD.decMinute("00:10", 20));
        assertTrue(TD.timeCompare("08:00", "09:00") < 0);
        assertTrue(TD.isRangeTime("08:30", "08:00", "09:00"));
        assertFalse(TD.isRangeTime("09:01", "08:00", "09:00"));
        Date evening = TD.timeToDate(d("2024-01-02"), "23:00");
        assertTrue(TD.isEqualsDate(evening, d("2024-01-02")));
        // isEqualsDate and isRangeDate must ignore the time of day: 23:00 on the end date still
        // falls in the range.
        assertTrue(TD.isRangeDate(evening, d("2024-01-01"), d("2024-01-02")));
        assertFalse(TD.isRangeDate(d("2024-01-03"), d("2024-01-01"), d("2024-01-02")));
    }
}
