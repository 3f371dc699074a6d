/*
 * Compares two strings with a relational operator. It tries a date comparison first, then a
 * numeric one, then a plain string comparison, depending on what both sides parse as. parseDate
 * and split are the public helpers used for the date test. Null input and unknown operators yield
 * false.
 */
package com.weltetor.core2;

import java.util.Calendar;

public class ValueComparator {

    public static boolean compare(String leftValue, String operator, String rightValue) {
        boolean result = false;
        // These are read only when both sides parse as numbers, so the initial value never reaches
        // a result.
        double valLeft = Double.MIN_VALUE;
        double valRight = Double.MIN_VALUE;
        Calendar calLeft;
        Calendar calRight;
        boolean isNumber = true;
        boolean isDate = true;

        if (leftValue == null || operator == null || rightValue == null) {
            return result;
        }

        try {
            // Commas become dots, so '3,5' parses as 3.5. If either side fails to parse, the pair
            // is not treated as numeric.
            valLeft = Double.parseDouble(leftValue.replaceAll(",", "."));
            valRight = Double.parseDouble(rightValue.replaceAll(",", "."));
        } catch (Exception ex) {
            isNumber = false;
        }

        calLeft = parseDate(leftValue);
        calRight = parseDate(rightValue);
        // The date branch is used only when both sides parse as dates.
        if (calLeft == null || calRight == null) isDate = false;

        // Each operator tests for dates first, then numbers, then falls back to String.compareTo.
        // For example, '10' against '9' compares numerically (10 > 9), but 'a10' against 'a9'
        // compares as text ('a10' < 'a9').
        if (operator.compareTo("=") == 0 || operator.compareTo("==") == 0) {
            if (isDate) {
                return calLeft.compareTo(calRight) == 0;
            } else if (isNumber) {
                // Exact double equality, so '1,0' and '1' are equal here.
                return valLeft == valRight;
            } else {
                return leftValue.compareTo(rightValue) == 0;
            }
        } else if (operator.compareTo("<>") == 0 || operator.compareTo("!=") == 0) {
            if (isDate) {
                return calLeft.compareTo(calRight) != 0;
            } else if (isNumber) {
                return valLeft != valRight;
            } else {
                return leftValue.compareTo(rightValue) != 0;
            }
        } else if (operator.compareTo("<") == 0) {
            if (isDate) {
                return calLeft.before(calRight);
            } else if (isNumber) {
                return valLeft < valRight;
            } else {
                return leftValue.compareTo(rightValue) < 0;
            }
        } else if (operator.compareTo("<=") == 0) {
            if (isDate) {
                // Calendar has no single on-or-before test, so before and compareTo are combined.
                return calLeft.before(calRight) || calLeft.compareTo(calRight) == 0;
            } else if (isNumber) {
                return valLeft <= valRight;
            } else {
                return leftValue.compareTo(rightValue) < 0 || leftValue.compareTo(rightValue) == 0;
            }
        } else if (operator.compareTo(">") == 0) {
            if (isDate) {
                return calLeft.after(calRight);
            } else if (isNumber) {
                return valLeft > valRight;
            } else {
                return leftValue.compareTo(rightValue) > 0;
            }
        } else if (operator.compareTo(">=") == 0) {
            if (isDate) {
                return calLeft.after(calRight) || calLeft.compareTo(calRight) == 0;
            } else if (isNumber) {
                return valLeft >= valRight;
            } else {
                return leftValue.compareTo(rightValue) > 0 ||
                        leftValue.compareTo(rightValue) == 0;
            }
        }

        // Any operator outside the supported spellings (=, ==, <>, !=, <, <=, >, >=) gives false.
        return false;
    }

    /**
     * Accepts exactly three integer parts separated by '/', '-' or '.', tried in that order. It
     * returns null for any other shape and for any parse error, including null input.
     */
    public static Calendar parseDate(String value) {
        String[] datePart;
        Calendar result;
        int year;
        int month;
        int day;

        try {
            datePart = split(value, '/');
            if (datePart.length != 3)
                datePart = split(value, '-');
            if (datePart.length != 3)
                datePart = split(value, '.');

            if (datePart.length == 3) {
                year = Integer.parseInt(datePart[0].trim());
                month = Integer.parseInt(datePart[1].trim());
                day = Integer.parseInt(datePart[2].trim());
                Integer.parseInt(datePart[0].trim());
                // the larger outer part is taken as the year
                if (year <= day) {
                    // Example: '15/03/2021' parses as 15, 3, 2021; because 15 <= 2021 the parts
                    // swap, giving year 2021 and day 15. '2021-03-15' keeps its order.
                    int swap = day;
                    day = year;
                    year = swap;
                }

                result = Calendar.getInstance();
                // Cleared so the time of day is midnight and equal dates compare equal.
                result.clear();
                // Calendar months are zero-based, hence month - 1. A default Calendar is lenient,
                // so out-of-range parts roll over instead of failing; month 13, for example,
                // becomes January of the next year.
                result.set(year, month - 1, day);
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }

        return result;
    }

    /**
     * Splits on a single character without a regex and keeps empty pieces, so 'a//b' gives ['a',
     * '', 'b']. The input is trimmed first. A null value throws here, and parseDate catches it.
     */
    public static String[] split(String value, char delimiter) {
        String remainingValue = value.trim();
        int count = 0;
        int foundPosition;

        // The first pass counts delimiters so the array gets count + 1 slots.
        for (int index = 0; index < remainingValue.length(); index++)
            if (remainingValue.charAt(index) == delimiter) count++;
        count = count + 1;
        String[] splittedString = new String[count];

        for (int index = 0; index < count - 1; index++) {
            foundPosition = remainingValue.indexOf(delimiter);
            splittedString[index] = remainingValue.substring(0, foundPosition);
            remainingValue = remainingValue.substring(foundPosition + 1, remainingValue.length());
        }
        splittedString[count - 1] = remainingValue;
        return splittedString;
    }


}
