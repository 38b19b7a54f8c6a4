/*
 * Checks that hails with identical when text compare as 0 under both ComparatorHelper comparators,
 * the default one and the ascending one.
 */
package com.draroria.draroria.helper;

import static org.junit.Assert.assertEquals;

import com.draroria.draroria.data.model.HailInScheduleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComparatorHelperTest {
    private static HailInScheduleInfo hailAt(String when) {
        HailInScheduleInfo hail = new HailInScheduleInfo();
        // Only when is set, so the comparison here rests on that field alone.
        hail.when = when;
        return hail;
    }

    @Test
    public void hailsAtTheSameTimeCompareEqualEitherWay() {
        HailInScheduleInfo first = hailAt("2030-01-15 14:05:00 +0000");
        HailInScheduleInfo second = hailAt("2030-01-15 14:05:00 +0000");
        assertEquals(0, new ComparatorHelper.HailInScheduleInfoComparator().compare(first, second));
        assertEquals(0, new ComparatorHelper.HailInScheduleInfoComparatorAscending().compare(first, second));
    }
}
