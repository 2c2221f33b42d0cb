/*
 * Checks EditText contents and shows each failure as that field's error, clearing any earlier
 * error first. Every check returns true when the field passes. The email and phone checks share
 * isValid, which treats empty input as valid unless required is set.
 */
package com.evnenix.utilities;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of form fields; a failed check sets its error on the field.
 */
public class Validation {

    private static final String REQUIRED_MSG = "Required";
    private static final String EMAIL_MSG = "Invalid email";
    private static final String PHONE_MSG = "Invalid phone number";
    /**
     * Exactly ten digits after trimming, since matches must cover the whole text: 9876543210
     * passes, +919876543210 fails.
     */
    private static final String PHONE_REGEX = "\\d{10}";

    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }

    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isValid(editText, Patterns.EMAIL_ADDRESS.pattern(), EMAIL_MSG, required);
    }

    public static boolean isPhoneNumber(EditText editText, boolean required) {
        return isValid(editText, PHONE_REGEX, PHONE_MSG, required);
    }

    private static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        // On an empty required field, hasText sets Required. The pattern runs only on non-empty
        // text, so an empty optional field returns true.
        if (required && !hasText(editText)) {
            return false;
        }
        if (text.length() > 0 && !text.matches(regex)) {
            editText.setError(errMsg);
            return false;
        }
        return true;
    }
}
