/*
 * isValidInput rejects both a null and an empty account name.
 */
package com.vivo.sdkplugin.validation;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RegexValidatorKtTest {

    @Test
    public void aMissingAccountNameIsNotValidInput() {
        assertFalse(RegexValidatorKt.isValidInput(null));
        assertFalse(RegexValidatorKt.isValidInput(""));
    }
}
