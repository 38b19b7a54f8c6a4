/*
 * Checks Validator's string checks. Empty means null or only whitespace, and the email and phone
 * checks accept well-formed values but reject a partial address, null and plain words.
 */
package com.draroria.draroria.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {
    @Test
    public void emptyMeansNullOrBlank() {
        assertTrue(Validator.isEmptyString(null));
        assertTrue(Validator.isEmptyString("  "));
        assertFalse(Validator.isEmptyString("a"));
    }

    @Test
    public void emailAndPhoneFormats() {
        assertTrue(Validator.isEmailAddress("ann.lee@mail.example"));
        assertFalse(Validator.isEmailAddress("ann.lee@"));
        assertFalse(Validator.isEmailAddress(null));
        // Spaces, parentheses, a plus sign and a dash are all accepted in a phone number.
        assertTrue(Validator.isPhoneNumber("+1 (312) 555-0100"));
        assertFalse(Validator.isPhoneNumber("call me"));
    }
}
