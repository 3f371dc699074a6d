/*
 * Validates an 11-digit number read from the Source binding against two check digits and reports
 * the result through showChoice and as perform's string result. perform hands the text to
 * isValidIdNumber. Any exception from the lookup or from showChoice is logged, and the value
 * computed so far is still returned through GeneralUtils.booleanToString.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.ToggleItem;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;

public class CheckDigitValidationAction extends ToggleItem {

    private final String sourceKey = "Source";

    public CheckDigitValidationAction(Context context) {
        super(context, checkTcNo);

    }

    @Override
    public String perform() {

        // Stays false if an exception fires before the check finishes.
        boolean value = false;

        try {

            ItemBinding binding = findProperty(sourceKey);

            if (binding != null) {

                String sourceValue = binding.getTextValue();
                value = isValidIdNumber(sourceValue);

            } else {

                value = false;

            }

            showChoice(value);

        } catch (Exception e) {


            Logger.logDebug(ExceptionFormatter.format(e));

            logException(e);

        }

        return GeneralUtils.booleanToString(value);
    }

    public String attachEvents() {
        return sourceKey;
    }

    // checks the digits of an 11-digit id number against its two trailing check digits
    public boolean isValidIdNumber(String number) {

        // Input that is null or not exactly 11 characters long fails at once, without parsing.
        if (number != null && number.length() == 11) {

            try {


                // Each one-character substring must parse as a digit. Any other character throws
                // NumberFormatException, which the catch below turns into false.
                int n1 = Integer.parseInt(number.substring(0, 1));

                // The first digit of the id number may not be zero.
                if (n1 == 0) {

                    return false;

                }

                int n2 = Integer.parseInt(number.substring(1, 2));
                int n3 = Integer.parseInt(number.substring(2, 3));
                int n4 = Integer.parseInt(number.substring(3, 4));
                int n5 = Integer.parseInt(number.substring(4, 5));
                int n6 = Integer.parseInt(number.substring(5, 6));
                int n7 = Integer.parseInt(number.substring(6, 7));
                int n8 = Integer.parseInt(number.substring(7, 8));
                int n9 = Integer.parseInt(number.substring(8, 9));
                int n10 = Integer.parseInt(number.substring(9, 10));
                int n11 = Integer.parseInt(number.substring(10, 11));

                // osum adds the digits in positions 1, 3, 5, 7 and 9, and esum adds those in
                // positions 2, 4, 6 and 8. Example: for 12345678950, osum is 1+3+5+7+9 = 25 and
                // esum is 2+4+6+8 = 20.
                int osum = n1 + n3 + n5 + n7 + n9;
                int esum = n2 + n4 + n6 + n8;

                int totalSum = osum + esum + n10;

                // First rule: the last digit must equal the sum of the first ten digits mod 10. In
                // the example, 25+20+5 = 50 gives 0, which matches the final 0.
                int totalDigit = totalSum % 10;
                if (totalDigit != n11) {

                    return false;

                }

                // Second rule: the tenth digit must equal (7 × osum + 9 × esum) mod 10. Here
                // 175+180 = 355 gives 5, which matches.
                int sum_2 = osum * 7 + esum * 9;
                int sm2 = sum_2 % 10;

                if (sm2 != n10) {

                    return false;

                } else {

                    // Third rule: the last digit must also equal (8 × osum) mod 10. Here 200 gives
                    // 0, so the example passes all three checks.
                    int sm3 = osum * 8 % 10;

                    if (sm3 != n11) {
                        return false;
                    } else {
                        return true;
                    }
                }


            } catch (Exception e) {

                Logger.logDebug(ExceptionFormatter.format(e));

                return false;

            }

        } else {

            return false;

        }
    }
}
