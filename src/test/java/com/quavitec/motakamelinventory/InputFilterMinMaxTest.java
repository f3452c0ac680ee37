/*
 * Tests InputFilterMinMax as an Android InputFilter. Each call passes the typed text, the field's
 * current content and the range being replaced. The tests expect null, which keeps the edit, when
 * the whole resulting text is a number within the bounds, and an empty string, which drops the
 * edit, otherwise.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import com.quavitec.motakamelinventory.Utilities.InputFilterMinMax;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {
    /** What the filter makes of typing text after what the field holds; null keeps the edit. */
    private static CharSequence type(InputFilterMinMax filter, String field, String typed) {
        SpannedString dest = new SpannedString(field);
        // Puts the cursor at the end with nothing selected, so the typed text is appended.
        return filter.filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
    }

    @Test
    public void acceptsOnlyNumbersInRangeOfTheWholeText() {
        InputFilterMinMax filter = new InputFilterMinMax(1, 12);
        assertNull(type(filter, "", "5"));
        // 1 then 2 gives 12, the upper bound, which is kept. 1 then 5 gives 15 and is dropped, and
        // 0 or a non-digit is refused.
        assertNull(type(filter, "1", "2"));
        assertEquals("", type(filter, "1", "5"));
        assertEquals("", type(filter, "", "0"));
        assertEquals("", type(filter, "", "x"));
    }

    @Test
    public void testsTheTextAsTheEditLeavesIt() {
        InputFilterMinMax filter = new InputFilterMinMax(1, 12);
        assertNull(filter.filter("1", 0, 1, new SpannedString("2"), 0, 0)); // "1" typed before "2": 12
        assertEquals("", filter.filter("2", 0, 1, new SpannedString("1"), 0, 0)); // "2" before "1": 21
        assertNull(filter.filter("3", 0, 1, new SpannedString("9"), 0, 1)); // "9" selected, "3" typed over it
    }

    @Test
    public void boundsMayComeInEitherOrder() {
        // The bounds are given as strings, high first, and the filter still accepts 1 to 12.
        InputFilterMinMax filter = new InputFilterMinMax("12", "1");
        assertNull(type(filter, "", "1"));
        assertNull(type(filter, "1", "2"));
        assertEquals("", type(filter, "1", "3"));
    }
}
