package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nonnull;

/**
 * The Luhn (mod 10) check digit test that card numbers pass.
 */
public class LuhnAlgorithm {

    /**
     * True when the number is digits only and its Luhn sum is a multiple of 10; an empty number
     * fails.
     */
    public boolean isValid(@Nonnull final String number) {
        if (number.isEmpty()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            final char c = number.charAt(number.length() - 1 - i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            // Every second digit from the right is doubled; a two-digit result adds its digits.
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
