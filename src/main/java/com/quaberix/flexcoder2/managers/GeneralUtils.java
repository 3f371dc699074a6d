/*
 * Static helpers shared across the app: they read typed values out of DOM attributes, parse and
 * format numbers, colours and dates, and scale layout sizes to the screen, with no errors thrown
 * to callers. They also convert Turkish text, compare values given as strings, send SMS or open
 * other apps through intents, and compute distances between coordinate strings. Most parsers catch
 * their own exceptions and return a fixed fallback such as 0, -1, false, null or white, so callers
 * get a value rather than an error. Methods that read DynamicActivity.instance need that activity
 * to be set first, or they fail with a NullPointerException. The static dateFormat is the only
 * formatter shared between calls, and it is used by isSameDay, getTodayString and
 * getDateAfterSeconds.
 */
package com.quaberix.flexcoder2.managers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.config.AppConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeneralUtils {

    /**
     * Shared by isSameDay, getTodayString and getDateAfterSeconds; the pattern has no time fields,
     * so two instants on the same calendar day format identically.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd/MM/yyyy");




    /**
     * Public mutable static that setCode overwrites; every reader sees the last value set.
     */
    public static String code="YOUR_SENDER_ID";

    // Pairs of HH:mm times (morning, evening)
    public static String[][] timeTable = {{"07:22", "17:00"}, {"07:20", "17:07"}, {"07:16", "17:15"}, {"07:11", "17:24"},
            {"07:05", "17:32"}, {"06:56", "17:41"}, {"06:47", "17:50"}, {"06:37", "17:58"}, {"06:27", "18:06"},
            {"06:15", "18:14"}, {"06:04", "18:22"}, {"05:52", "18:29"}, {"06:40", "19:37"}, {"06:29", "19:44"},
            {"06:18", "19:51"}, {"06:08", "19:59"}, {"05:58", "20:06"}, {"05:49", "20:14"}, {"05:41", "20:21"},
            {"05:35", "20:28"}, {"05:30", "20:34"}, {"05:26", "20:39"}, {"05:25", "20:44"}, {"05:24", "20:47"},
            {"05:25", "20:49"}, {"05:28", "20:49"}, {"05:32", "20:48"}, {"05:37", "20:45"}, {"05:43", "20:40"},
            {"05:49", "20:34"}, {"05:56", "20:26"}, {"06:03", "20:17"}, {"06:09", "20:08"}, {"06:16", "19:57"},
            {"06:23", "19:46"}, {"06:30", "19:34"}, {"06:37", "19:22"}, {"06:44", "19:11"}, {"06:51", "18:59"},
            {"06:58", "18:47"}, {"07:06", "18:36"}, {"07:14", "18:25"}, {"07:22", "18:15"}, {"06:30", "17:07"},
            {"06:39", "16:59"}, {"06:47", "16:53"}, {"06:55", "16:48"}, {"07:03", "16:45"}, {"07:09", "16:44"},
            {"07:15", "16:45"}, {"07:19", "16:48"}, {"07:21", "16:53"}};


    public static String getOsVersion() {

        return android.os.Build.VERSION.RELEASE;

    }

    public static String getAndroidId()
    {
        return Settings.Secure.getString(DynamicActivity.instance.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isTabletLayout() {

        // Masks out the size bits of screenLayout; LARGE and XLARGE both pass the >= test, while
        // SMALL and NORMAL do not.
        boolean result = (DynamicActivity.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Only the "Universal" setting uses the measured screen size; "Tablet" forces true and any
        // other value, including a phone setting, forces false.
        if (AppConfig.deviceType.compareTo("Universal") == 0)
            return result;
        if (AppConfig.deviceType.compareTo("Tablet") == 0)
            return true;
        else
            return false;

    }

    public static boolean isLandscape(Activity activity) {

        if (activity != null)
            return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        else
            return false;

    }

    public static int getScreenHeight() {

        return DynamicActivity.instance.getResources().getDisplayMetrics().heightPixels;

    }

    public static int getScreenWidth() {

        return DynamicActivity.instance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Scales a design-space length by the shorter screen side. In portrait with a 1080 px width
     * and the 640 phone design width, 64 becomes 64 * 1080 / 640 = 108. Multiplying before
     * dividing keeps integer precision, and the result is truncated.
     */
    public static int scaleWidthValue(int value) {

        int width = getScreenWidth();
        int height = GeneralUtils.getScreenHeight();
        if (width > height) {

            int widthValue = value * height / getDesignWidth();
            return widthValue;
        } else {
            int widthValue = value * width / getDesignWidth();
            return widthValue;
        }
    }

    /**
     * Mirror of scaleWidthValue that scales by the longer screen side. For example, with a 1920 px
     * portrait height and the 960 phone design height, 100 becomes 200.
     */
    public static int scaleHeightValue(int value) {

        int width = getScreenWidth();
        int height = GeneralUtils.getScreenHeight();

        if (width < height) {

            int heightValue = value * height / getDesignHeight();
            return heightValue;
        } else {
            int heightValue = value * width / getDesignHeight();
            return heightValue;
        }
    }

    /**
     * A non-zero DesignConfig.designWidth overrides the layout-based default of 2048 for tablets
     * or 640 for phones.
     */
    public static int getImageMaxWidth() {
        if (DesignConfig.designWidth != 0)
            return DesignConfig.designWidth;
        return GeneralUtils.isTabletLayout() ? 2048 : 640;
    }

    public static int getImageMaxHeight() {
        if (DesignConfig.designHeight != 0)
            return DesignConfig.designHeight;

        return GeneralUtils.isTabletLayout() ? 1536 : 960;
    }

    /**
     * Reference width used as the divisor in scaleWidthValue; it must stay non-zero.
     */
    public static int getDesignWidth() {
        return GeneralUtils.isTabletLayout() ? 1536 : 640;
    }

    public static int getDesignHeight() {
        return GeneralUtils.isTabletLayout() ? 2048 : 960;
    }

    /**
     * Avoids repeating the manufacturer when the model already begins with it. A manufacturer
     * "abc" with model "z1" gives "Abc z1", while model "abc z1" gives "Abc z1" from the model
     * alone.
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Changes only the first character: "samsung" becomes "Samsung". A string that already starts
     * with an uppercase letter comes back as the same object, and null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void setCode(String code)
    {
        GeneralUtils.code=code;
    }


    public static String getDeviceModelName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static int intOne = 1, intTwo = 2, intThree = 3, intFour = 4,
            intFive = 5, intSix = 6, intSeven = 7, intEight = 8, intNine = 9,
            intTen = 10, intEleven = 11, intTwelve = 12;

    /**
     * Never assigned here, so it keeps the Java default of 0 unless other code sets it.
     */
    public static int unknownValue;

    /**
     * A missing attribute makes getNamedItem yield null, and the NullPointerException is
     * swallowed. parseInt(null) then also fails and returns 0, so absent, empty and non-numeric
     * attributes all read as 0.
     */
    public static int getIntAttribute(String attr, Node node) {

        String str = null;
        try {
            str = node.getAttributes().getNamedItem(attr).getNodeValue();
        } catch (Exception ex) {

        }
        return parseInt(str);

    }

    /**
     * Unlike the int variant, a missing or unparseable attribute yields -1 here, because that is
     * parseDouble's fallback.
     */
    public static double getDoubleAttribute(String attr, Node node) {

        String str = null;
        try {
            str = node.getAttributes().getNamedItem(attr).getNodeValue();
        } catch (Exception ex) {

        }
        return parseDouble(str);

    }

    /**
     * The attribute counts as true when it is absent; when present, only "true" or "1"
     * (case-insensitive) are true.
     */
    public static boolean getBooleanAttributeDefaultTrue(String attr,
                                                         Node node) {

        String str = null;
        try {
            str = node.getAttributes().getNamedItem(attr).getNodeValue();
        } catch (Exception ex) {

        }

        return parseBooleanDefaultTrue(str);

    }

    /**
     * An absent attribute is false here; the accepted true values are the same as in
     * getBooleanAttributeDefaultTrue.
     */
    public static boolean getBooleanAttribute(String attr, Node node) {

        String str = null;
        try {
            str = node.getAttributes().getNamedItem(attr).getNodeValue();
        } catch (Exception ex) {

        }
        return parseBoolean(str);

    }

    /**
     * Returns null for a null node instead of throwing.
     */
    public static String getNodeValue2(Node node) {
        try {
            return (node.getNodeValue());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String wrapCData(String str) {
        return "<![CDATA[" + str + "]]>";
    }

    /**
     * Restores only the escaped CDATA markers themselves; any escaped entities inside the section
     * are left as they are.
     */
    public static String unwrapCData(String str) {
        if (str == null)
            return null;

        str = str.replace("&lt;![CDATA[", "<![CDATA[");
        str = str.replace("]]&gt;", "]]>");

        return str;
    }

    public static void setAttributeValue(Node node, String attr, String str) {
        try {
            Element elem = (Element) node;
            elem.setAttribute(attr, str);
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a missing leading '#', so "ff0000" and "#ff0000" both parse; an invalid colour string
     * falls back to Color.WHITE.
     */
    public static int parseColor(String str) {

        if (str.length() == 0 || str.charAt(0) != '#') {
            str = "#" + str;
        }

        try {
            return Color.parseColor(str);
        } catch (Exception ex) {
            return Color.WHITE;
        }

    }

    public static int getColorValue(String str) {
        return parseColor(str);
    }

    public static String intToString(int value) {
        return "" + value;
    }

    /**
     * Any failure, including null input, values out of int range or decimals such as "1.5", yields
     * 0.
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Accepts "true" or "1" in any case; null defaults to true, while any other text, including
     * "yes", is false.
     */
    public static boolean parseBooleanDefaultTrue(String str) {
        if (str == null)
            return true;
        return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("1");
    }

    /**
     * Same rule as parseBooleanDefaultTrue, except that null is false; it also accepts the "True"
     * text that booleanToString produces.
     */
    public static boolean parseBoolean(String str) {
        if (str == null)
            return false;
        return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("1");
    }

    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String doubleToString(double value) {
        return "" + value;
    }

    /**
     * Returns -1 on failure, not 0, so an input of "-1" and an invalid input cannot be told apart.
     */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception ex) {
            return -1;
        }
    }

    public static String floatToString(float value) {
        return "" + value;
    }

    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * A Turkish locale lowercases dotless "I" to "ı" rather than "i".
     */
    public static String toLowerTurkish(String str) {
        if (str == null)
            return null;
        return str.toLowerCase(new Locale("TR"));
    }

    public static String toUpperTurkish(String str) {

        if (str == null)
            return null;
        return str.toUpperCase(new Locale("TR"));
    }

    /**
     * Turkish letters are folded to ASCII before case mapping, so "İ" ends as "i" and "Ş" as "s"
     * instead of taking locale-specific forms.
     */
    public static String toLowerEnglish(String str) {
        if (str == null)
            return null;
        str = replaceTurkishChars(str);
        return str.toLowerCase(new Locale("ENG"));
    }

    public static String toUpperEnglish(String str) {
        if (str == null)
            return null;
        str = replaceTurkishChars(str);
        return str.toUpperCase(new Locale("ENG"));
    }

    /**
     * Matches only pixels exactly equal to Color.TRANSPARENT (all bits zero); a pixel with zero
     * alpha but non-zero colour bits counts as opaque here.
     */
    public static boolean isPixelTransparent(Bitmap bitmap, int x, int y) {
        return ((bitmap.getPixel(x, y) == Color.TRANSPARENT) ? true : false);
    }

    /**
     * Creates a mutable ARGB_8888 bitmap and fills it with the given colour; width and height must
     * be positive.
     */
    public static Bitmap createBitmap(int color, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    /**
     * Uses Android's DateFormat pattern letters; a null result signals that formatting failed.
     */
    public static String formatDate(Date date, String format) {
        try {
            return (String) android.text.format.DateFormat.format(format, date);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null both for an invalid pattern and for text that doesn't parse;
     * SimpleDateFormat.parse reads from the start of the text and may ignore trailing characters.
     */
    public static Date parseDate(String dateStr, String format) {
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat(format);
        } catch (Exception ex) {
            return null;
        }

        try {
            return sdf.parse(dateStr);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Compares the day/month/year strings, so different times on the same day match; a null on
     * either side gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {

        if (date1 == null || date2 == null)
            return false;
        return dateFormat.format(date1).equals(dateFormat.format(date2));

    }

    /**
     * Returns today's weekday name through getDayOfWeekName, not a numeric date.
     */
    public static String getCurrentDateString() {
        return GeneralUtils.getDayOfWeekName(new Date());
    }

    /**
     * Month numbers are zero-based here (0 is January), unlike getDaysInMonth, which is one-based.
     */
    public static String getMonthName(int monthNumber) {
        String[] months = new DateFormatSymbols().getMonths();
        return (monthNumber >= 0 && monthNumber <= 11) ? months[monthNumber]
                : null;
    }

    /**
     * Valid numbers are 1 to 7, matching Calendar.SUNDAY through Calendar.SATURDAY; anything else
     * returns null.
     */
    public static String getWeekdayName(int dayNumber) {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        return (dayNumber > 0 && dayNumber <= 7) ? weekdays[dayNumber] : null;
    }

    public static String getShortWeekdayName(int dayNumber) {
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        return (dayNumber > 0 && dayNumber <= 7) ? shortWeekdays[dayNumber]
                : null;
    }

    public static String formatTwoDigits(int n) {
        return String.format("%02d", n);
    }

    /**
     * Builds 48 characters drawn from digits and both letter cases. The generator is seeded with
     * the current millisecond, so calls in the same millisecond return the same string.
     */
    public static String generateRandomString() {

        StringBuffer randStr = new StringBuffer();
        long currentTime = new Date().getTime();
        Random random = new Random(currentTime);

        for (int i = 0; i < 48; i++) {

            // Maps 0 to 61 onto three ASCII ranges. For example, 7 becomes '7' (7 + 48), 12
            // becomes 'C' (12 - 10 + 65) and 40 becomes 'e' (40 - 36 + 97).
            int randomNum = random.nextInt(62);

            if (randomNum < 10) {
                randStr.append((char) (randomNum + 48));
            } else if (10 <= randomNum && randomNum < 36) {
                randStr.append((char) (randomNum - 10 + 65));
            } else {
                randStr.append((char) (randomNum - 36 + 97));
            }
        }

        return randStr.toString();
    }

    /**
     * "EEEE" gives the full weekday name in the device locale.
     */
    public static String getDayOfWeekName(Date date) {
        if (date == null)
            return null;

        return (String) android.text.format.DateFormat.format("EEEE", date);
    }

    /**
     * Both bounds are exclusive: a target equal to startDate or endDate gives false.
     */
    public static boolean isBetween(Date targetDate, Date startDate,
                                    Date endDate) {

        if (targetDate == null || startDate == null || endDate == null)
            return false;

        return (endDate.compareTo(targetDate) > 0)
                && targetDate.compareTo(startDate) > 0;
    }

    /**
     * Puts the arguments straight into CSS without escaping. fontSize is read as a percentage,
     * bgColor is hex without '#', and maxWidth is in pixels.
     */
    public static String buildStyledHtml(String content, String fontName,
                                         String fontSize, String bgColor, String maxWidth) {
        return "<html><style>body {font-size:" + fontSize
                + "%;font-family:\"" + fontName + "\";background-color:#"
                + bgColor + ";max-width:" + maxWidth + "px;}</style>" +

                "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\">"
                + "<body>"
                + content + "</body></html>";
    }

    /**
     * Same page shell as buildStyledHtml, without the background colour and width limit.
     */
    public static String buildSimpleHtml(String content, String fontName,
                                         String fontSize) {
        return "<html><style>body {font-size:" + fontSize
                + "%;font-family:\"" + fontName + "\";}</style>" +

                "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=ISO-8859-1\">"
                + "<body>"
                + content + "</body></html>";

    }

    /**
     * Converts only "\n"; in "\r\n" pairs the "\r" is kept.
     */
    public static String newlineToBr(String str) {
        if (str == null)
            return null;

        return str.replace("\n", "<br>");
    }

    /**
     * Checks only the direct parent, so a view nested deeper inside parentView gives false.
     */
    public static boolean isChildOf(View childView, ViewGroup parentView) {

        if (parentView == null)
            return false;

        if (parentView.equals(childView.getParent())) {
            return true;
        }

        return false;
    }

    /**
     * Compares numerically when both strings parse as ints, and lexicographically otherwise. For
     * example, "9" < "10" is true, but "9a" < "10a" is false because '9' sorts after '1'. An
     * unknown operator or a null op leaves the result false.
     */
    public static boolean compareValues(String value1, String value2, String op) {

        int v1 = 0, v2 = 0;
        boolean result = false;

        boolean intSuccess = true;
        try {
            v1 = Integer.parseInt(value1);
            v2 = Integer.parseInt(value2);
            intSuccess = true;
        } catch (Exception ex) {
            intSuccess = false;
        }

        try {

            if (op == null)
                return false;

            // Both values must parse for the numeric branch; if only one parses, both are compared
            // as text.
            if (intSuccess) {

                if (op.compareTo("==") == 0) {
                    result = (v1 == v2);
                } else if (op.compareTo("!=") == 0) {
                    result = v1 != v2;
                } else if (op.compareTo("<") == 0) {
                    result = v1 < v2;
                } else if (op.compareTo("<=") == 0) {
                    result = v1 <= v2;
                } else if (op.compareTo(">") == 0) {
                    result = v1 > v2;
                } else if (op.compareTo(">=") == 0) {
                    result = v1 >= v2;
                }

            } else {

                // Any exception here, such as a null value, is swallowed, and the method then
                // returns false.
                if (op.compareTo("==") == 0) {
                    result = (value1.compareTo(value2) == 0);
                } else if (op.compareTo("!=") == 0) {
                    result = value1.compareTo(value2) != 0;
                } else if (op.compareTo("<") == 0) {
                    result = value1.compareTo(value2) < 0;
                } else if (op.compareTo("<=") == 0) {
                    result = value1.compareTo(value2) <= 0;
                } else if (op.compareTo(">") == 0) {
                    result = value1.compareTo(value2) > 0;
                } else if (op.compareTo(">=") == 0) {
                    result = value1.compareTo(value2) >= 0;
                }
            }

        } catch (Exception ex) {

        }

        return result;
    }

    /*
     * TCKN denetleme algoritması.
     */

    public static boolean isValidIdChecksum(String id) {

        if (id == null)
            return false;

        // Checks an 11-digit number with three digit-sum rules. Strings shorter than 11 characters
        // or with non-digits throw inside the try and give false, and characters after the
        // eleventh are ignored.
        int tmp10 = 0, tmp11 = 0;

        try {

            int d1 = Integer.parseInt(id.substring(0, 1));
            int d2 = Integer.parseInt(id.substring(1, 2));
            int d3 = Integer.parseInt(id.substring(2, 3));
            int d4 = Integer.parseInt(id.substring(3, 4));
            int d5 = Integer.parseInt(id.substring(4, 5));
            int d6 = Integer.parseInt(id.substring(5, 6));
            int d7 = Integer.parseInt(id.substring(6, 7));
            int d8 = Integer.parseInt(id.substring(7, 8));
            int d9 = Integer.parseInt(id.substring(8, 9));
            int d10 = Integer.parseInt(id.substring(9, 10));
            int d11 = Integer.parseInt(id.substring(10, 11));

            // İlk 10 hanenin toplamının birler basamağı 11. haneyi vermelidir.

            tmp10 = (d1 + d3 + d5 + d7 + d9) + (d2 + d4 + d6 + d8 + d10);
            // Worked case: if the odd positions 1, 3, 5, 7 and 9 sum to 5, positions 2, 4, 6 and 8
            // sum to 4, and d10 is 1, then this step requires d11 = (5 + 4 + 1) % 10 = 0.
            tmp10 %= 10;
            if (tmp10 != d11)
                return false;

            // 1.3.5.7.9. hanelerdeki toplamın 7 katından 2.4.6.8. hanelerdeki
            // toplam çıkarılır (10 ile bölümden kalanda 9 katını eklemekle aynı).
            // Sonucun 10 ile bölümünden kalan 10. haneyi vermelidir.

            tmp11 = 7 * (d1 + d3 + d5 + d7 + d9) + 9 * (d2 + d4 + d6 + d8);
            // Continuing the case: (7 * 5 + 9 * 4) % 10 = 71 % 10 = 1, which matches d10 = 1.
            tmp11 %= 10;
            if (tmp11 != d10)
                return false;

            // 1.3.5.7.9. hanelerdeki toplamın 8 katının birler basamağı 11.
            // haneyi vermelidir.

            tmp11 = (d1 + d3 + d5 + d7 + d9) * 8;
            // Continuing the case: (5 * 8) % 10 = 0 matches d11 = 0, so the number passes all
            // three rules.
            tmp11 %= 10;
            if (tmp11 != d11)
                return false;

        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Returns the lowercase text after the last dot: "a.PDF" gives "pdf" and "a." gives "". There
     * is no dot, or only a leading one as in ".profile", so null is returned.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null)
            return null;
        int ilk = fileName.lastIndexOf(".");

        if (ilk < 1)
            return null;

        String uzanti = fileName.substring(ilk + 1);

        return uzanti.toLowerCase();
    }

    public static int getFileType(String fileName) {
        if (fileName == null)
            return unknownValue;
        int ilk = fileName.lastIndexOf(".");

        if (ilk < 1)
            return unknownValue;

        String uzanti = fileName.substring(ilk + 1).toLowerCase();

        if (uzanti.equals("pdf")) {

        } else if (uzanti.equals("xls")) {

        } else if (uzanti.equals("xlsx")) {

        } else if (uzanti.equals("doc")) {

        } else if (uzanti.equals("docx")) {

        } else if (uzanti.equals("ppt")) {

        } else if (uzanti.equals("pptx")) {

        } else if (uzanti.equals("jpg")) {

        } else if (uzanti.equals("png")) {

        } else if (uzanti.equals("jpeg")) {

        } else if (uzanti.equals("mov")) {

        } else if (uzanti.equals("mp4")) {

        } else if (uzanti.equals("mpg")) {

        } else if (uzanti.equals("mpeg")) {

        } else if (uzanti.equals("m3u8")) {

        } else if (uzanti.equals("mp3")) {

        } else if (uzanti.equals("txt")) {

        } else if (uzanti.equals("http")) {

        } else if (uzanti.equals("/")) {

        }

        return unknownValue;
    }

    /**
     * Goes through getFileExtension, so names without a usable extension pass null to MimeTypeMap;
     * unknown extensions also give null.
     */
    public static String getMimeType(String fileName) {

        if (fileName == null)
            return null;

        String extension = getFileExtension(fileName);

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String name = mime.getMimeTypeFromExtension(extension);
        return name;
    }

    /**
     * File.length() returns 0 when the file is missing, so an empty file and an absent file look
     * the same.
     */
    public static long getFileSize(String fileName) {
        File f = new File(fileName);
        return f.length();
    }

    /**
     * Delegates to encodeTurkishUrl, so only the characters that method lists are encoded.
     */
    public static String encodeUrlValue(String str) {
        if (str == null)
            return null;

        return encodeTurkishUrl(str);
    }

    /**
     * The decimal text of String.hashCode(); equal strings give equal results, but different
     * strings can collide.
     */
    public static String hashCodeString(String str) {
        if (str == null)
            return null;

        return str.hashCode() + "";
    }

    /**
     * Combines the two hashes the way List.hashCode folds elements (31 * h1 + h2), with int
     * overflow wrapping silently; the order of the arguments matters.
     */
    public static String hashPair(String str1, String str2) {
        if (str1 == null || str2 == null)
            return null;

        return (31 * str1.hashCode() + str2.hashCode()) + "";
    }

    /**
     * Folds the six Turkish letters in each case to their closest ASCII letters; all other
     * characters are left as they are.
     */
    public static String replaceTurkishChars(String str) {

        if (str == null)
            return null;

        str = str.replace("Ç", "C");
        str = str.replace("Ğ", "G");
        str = str.replace("İ", "I");
        str = str.replace("Ö", "O");
        str = str.replace("Ş", "S");
        str = str.replace("Ü", "U");
        str = str.replace("ç", "c");
        str = str.replace("ğ", "g");
        str = str.replace("ı", "i");
        str = str.replace("ö", "o");
        str = str.replace("ş", "s");
        str = str.replace("ü", "u");

        return str;
    }

    /**
     * Solves sin(y) = value with Newton's method, starting at y = value; each step subtracts (sin
     * y - value) / cos y until sin(y) is within 1e-7 of value. Used by haversineDistance, where
     * value is the root of the haversine term.
     */
    private static double asinNewton(double value) {
        double y = value;
        double delta;
        do {
            delta = (Math.sin(y) - value) / Math.cos(y);
            y -= delta;
        } while (Math.abs(Math.sin(y) - value) > 0.0000001);
        return y;
    }

    public static boolean isValidEmail(String mailToWrite) {

        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
        return pattern.matcher(mailToWrite).matches();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; with no
     * dialer installed, the exception is ignored.
     */
    public static void dialPhone(Context context, String number) {

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Sends one SMS and reports status by toast. The two broadcast actions differ, so both
     * PendingIntents stay distinct despite sharing request code 0. Both receivers are registered
     * before sendTextMessage, so no status broadcast arrives unheard.
     */
    public static void sendSms(final Context appContext, String phone,
                               String msg) {

        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        PendingIntent sentPi = PendingIntent.getBroadcast(appContext, 0,
                new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent deliveredPi = PendingIntent.getBroadcast(appContext, 0,
                new Intent(DELIVERED), PendingIntent.FLAG_IMMUTABLE);

        // ---when the SMS has been sent---
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Unregistering on the first broadcast makes each receiver one-shot; the delivery
                // receiver stays registered until a delivery report actually arrives.
                appContext.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(appContext, "SMS sent", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(appContext, "Generic failure",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(appContext, "No service", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(appContext, "Null PDU", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(appContext, "Radio off", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        }, new IntentFilter(SENT));

        // ---when the SMS has been delivered---
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                appContext.unregisterReceiver(this);
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(appContext, "SMS delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(appContext, "SMS not delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));

        // Any exception from SmsManager, such as a missing SMS permission, is not caught here and
        // reaches the caller.
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phone, null, msg, sentPi, deliveredPi);

    }

    /**
     * Opens the store page for this app's own package through the market: scheme; if no app
     * handles that scheme, startActivity throws.
     */
    public static void openPlayStore(final Context appContext) {
        final String appPackageName = appContext.getApplicationContext()
                .getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        appContext.startActivity(intent);
    }

    /**
     * Finds the largest text size whose font height (descent minus ascent) stays below maxHeight
     * scaled to the screen. Despite its name, approximateWidth holds that scaled height limit.
     */
    public static int computeMaxTextSize(int maxHeight, Typeface tf) {

        if (tf == null)
            tf = Typeface.defaultFromStyle(Typeface.NORMAL);

        TextView tmp = new TextView(DynamicActivity.instance);
        tmp.setTypeface(tf);

        int approximateWidth = 0;
        if (GeneralUtils.isTabletLayout())
            approximateWidth = GeneralUtils.scaleHeightValue(maxHeight);
        else
            approximateWidth = GeneralUtils.scaleWidthValue(maxHeight);

        int max = 0;

        // Tries sizes 5 to 499 in sp and stops at the first one whose line height reaches the
        // limit, returning the size just below it; a limit reached at size 5 therefore returns 4.
        for (int i = 5; i < 500; i++) {
            tmp.setTextSize(i);

            int textWidth = (int) (tmp.getPaint().getFontMetrics().descent - tmp
                    .getPaint().getFontMetrics().ascent);
            if (textWidth < approximateWidth)
                continue;
            max = i - 1;
            break;
        }

        // Happens only when no size up to 499 reaches the limit, so 20 is used as the default.
        if (max == 0)
            max = 20;

        return max;
    }

    /**
     * Uses the older text-only ClipboardManager interface.
     */
    public static void copyToClipboard(Activity activity, String str) {
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(str);
    }

    /**
     * An empty clipboard makes getText() return null; the resulting exception is caught and null
     * is returned.
     */
    public static String getClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            String text = clipboard.getText().toString();
            return text;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Months are one-based here (1 is January); any value outside 1 to 12 returns -1.
     */
    public static int getDaysInMonth(int month, int year) {

        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                || month == 10 || month == 12) {
            return 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else if (month == 2) {
            if (year % 4 == 0) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return -1;
        }

    }


    /**
     * requestWindowFeature only takes effect before the activity's content view is set, so call
     * this before setContentView.
     */
    public static void enableFullScreen(Activity activity) {

        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Picks a BitmapFactory decode divisor from the bounds already stored in options, usually
     * after a decode with inJustDecodeBounds. It starts from the ratio of the shorter side, then
     * grows the divisor until the decoded pixel count drops to at most twice the requested area.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width

            if (width > height) {
                // Worked case: a 4000x3000 image with a 1000x750 request is landscape, so the
                // divisor is round(3000 / 750) = 4.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }


            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocated to our
            // app, so we check and increase the sample size.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Continuing the case: 12,000,000 / 16 = 750,000 is within the 1,500,000 cap, so 4 is
            // kept. Note that inSampleSize here is not rounded to a power of two.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static long getCurrentTimeMillis() {

        return (new Date()).getTime();
    }

    /**
     * Seconds field (0 to 59) of the current local time, as text without zero padding.
     */
    public static String getCurrentSeconds() {
        return new Date(System.currentTimeMillis()).getSeconds() + "";
    }


    /**
     * Pattern "u" gives the ISO weekday number, 1 for Monday through 7 for Sunday.
     */
    public static int getDayOfWeekNumber() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "u");
        String dayOfWeek = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return Integer.valueOf(dayOfWeek);
    }

    /**
     * Pattern "w" gives the week of the year, whose numbering follows the default locale's rules
     * for the first day and the first week.
     */
    public static int getWeekOfYear() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "w");
        String dayOfWeek = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return Integer.valueOf(dayOfWeek);

    }

    public static int getDayOfMonth() {

        Date getday = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(getday);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    public static int getCurrentYear()
    {
        Date date=new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }
    public static int getCurrentMonth()
    {
        Date date=new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        return cal.get(Calendar.MONTH)+1;
    }
    /**
     * Uses the 24-hour clock, zero-padded: 9:05 in the evening gives "21:05".
     */
    public static String getCurrentTimeString() {
        Date date=new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return padTwoDigits(cal.get(Calendar.HOUR_OF_DAY))+":"+padTwoDigits(cal.get(Calendar.MINUTE));
    }
    public static String getCurrentMinuteString() {
        Date date=new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return padTwoDigits(cal.get(Calendar.MINUTE));
    }
    public static String getCurrentHourString() {

        // Hour of the day (0 to 23) without padding, unlike getCurrentTimeString.
        return new Date(System.currentTimeMillis()).getHours() + "";
    }



    public static String padTwoDigits(int n) {
        return String.format("%02d", n);
    }
    /**
     * Replaces only the listed Turkish letters, CR, LF and space with the escapes shown, so "şu
     * an" becomes "%C5%9Fu%20an". Characters such as '&', '?', '%' and '+' pass through unchanged,
     * and null returns null.
     */
    public static String encodeTurkishUrl(String str) {
        if(str !=null)
        {
            str=str.replace("ı", "%C4%B1");
            str=str.replace("İ", "%C4%B0");
            str=str.replace("ş", "%C5%9F");
            str=str.replace("Ş", "%C5%9E");
            str=str.replace("ç", "%C3%A7");
            str=str.replace("Ç", "%C3%87");
            str=str.replace("ü", "%C3%BC");
            str=str.replace("Ü", "%C3%9C");
            str=str.replace("ö", "%C3%B6");
            str=str.replace("Ö", "%C3%96");
            str=str.replace("ğ", "%C4%9F");
            str=str.replace("Ğ", "%C4%9E");
            str=str.replace("\n","%0A");
            str=str.replace("\r","%0D");
            str=str.replace(" ","%20");
            return str;
        }
        else
        {
            return str;
        }
    }

    /**
     * Gives the same results as getDaysInMonth: months are one-based, and -1 is returned for an
     * invalid month.
     */
    public static int getMonthDays(int month, int year) {
        if(month==1 || month==3 ||month==5 ||month==7 ||
                month==8 ||month==10 ||month==12)

            return 31;

        else if(month ==4 ||month==6 ||month==9 ||month==11)

            return 30;

        else if((month==2) && (year % 4 ==0))

            return 29;

        else if(month==2)

            return 28;

        // If invalid month value is entered.

        return -1;
    }
    /**
     * Today's date formatted with the shared dd/MM/yyyy formatter.
     */
    public static String getTodayString()
    {
        return dateFormat.format(new Date());
    }
    /**
     * Seconds are converted to milliseconds as a long, and negative values move backwards; 86400
     * yields tomorrow's date.
     */
    public static String getDateAfterSeconds(long seconds)
    {
        Date date=new Date();
        date.setTime(date.getTime()+(seconds*1000));
        return dateFormat.format(date);
    }
    /**
     * Truncates the density factor to an int, so 2.625 becomes 2 and 0.75 becomes 0.
     */
    public static int getScreenDensity() {
        float density=DynamicActivity.instance.getResources().getDisplayMetrics().density;
        return (int)density;
    }
    
    

public static int getSdkVersion() {
	return android.os.Build.VERSION.SDK_INT;
}





	/**
	 * API level 9 is Gingerbread.
	 */
	public static boolean isGingerbreadOrLater() {
		return getSdkVersion() >= 9;
	}
	

	/**
	 * Reads the MediaStore DATA column from the first row of whatever the URI resolves to; a null
	 * cursor gives null.
	 */
	public static String getPathFromUri(Uri uri) {


		Cursor cursor = DynamicActivity.instance.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null)
			return null;
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		} finally {
			// The finally block closes the cursor on every path, including when reading the column
			// throws.
			cursor.close();
		}



	}

	/**
	 * Replaces each match of str2 with str3 by editing a buffer in place and searching again in
	 * the updated text. For example, "aXbX" with "X" to "YY" gives "aYYbYY". Exceptions inside the
	 * loop are swallowed, and the buffer built so far is returned.
	 */
	public static String replaceAllOccurrences(String str1, String str2, String str3) {
		
		String str4=str1;
		
		StringBuffer buffer=new StringBuffer();
		
		buffer.append(str1);
		
		int index=0;
		
		try {
			
			while((index=str4.indexOf(str2,index))!=-1) {
				
				buffer.delete(index, index+str2.length());
				buffer.insert(index, str3 );
				str4=buffer.toString();
				// Continuing after the inserted text keeps matches from being found inside str3
				// itself.
				index+=str3.length();
				
			}
			
		}
		catch(Exception ex)
		{
			
		}
		
	
		
		
		return buffer.toString();
	}
	
	/**
	 * Splits on a single character after trimming the whole string, and keeps empty parts:
	 * "a;b;;c;" gives five parts, the last of them empty. This differs from String.split, which
	 * drops trailing empty strings.
	 */
	public static String[] splitString(String str, char ch) {
		
		
		str=str.trim();
		
		int count = 0;
        for (int j = 0; j < str.length(); j++) {
           if (str.charAt(j) == ch) {
              count++;
           }
        }

        // n delimiters always produce n + 1 parts, so the result is never empty.
        count=count + 1;
        
		String[] strParts=new String[count];
		
		int indexOfChar=0;
		int i=0;
		while(i<(count-1))
		{
			// Each pass cuts off the text before the next delimiter; the part after the last
			// delimiter is stored after the loop.
			indexOfChar=str.indexOf(ch);
			strParts[i]=str.substring(0, indexOfChar);
			str=str.substring(indexOfChar+1,str.length());
		
			i++;
			
		}
		
		
		strParts[count-1]=str;
		
		
		return strParts;
		
		
	}
	
	/**
	 * Expects "lat;long" for each point, with ',' or '.' as the decimal mark. Any parse failure,
	 * or a point without a ';' so that index 1 is missing, returns -1.
	 */
	public static int getDistanceMeters(String start,String end)
	{
		
		
		try {
			
			// Splitting on ';' first lets ',' work as a decimal mark without clashing with the
			// separator.
			String[] strStart=splitString(start,';');
			double dStartLat=Double.parseDouble(strStart[0].replace(',', '.'));
			double dStartLong=Double.parseDouble(strStart[1].replace(',', '.'));
			
			String[] strEnd=splitString(end, ';');
			double dEndLat=Double.parseDouble(strEnd[0].replace(',', '.'));
			double dEndLong=Double.parseDouble(strEnd[1].replace(',', '.'));
			
			return haversineDistance(dStartLat, dStartLong, dEndLat, dEndLong);
			
		}
		catch (Exception ex)
		{
			return -1;
			
		}
		
	}
	
	/**
	 * Great-circle distance on a sphere with a 6371 km radius. Two points one degree of latitude
	 * apart on the same meridian give about 111.19 km, which returns 111194.
	 */
	public static int haversineDistance(double lat1, double lon1,
			double lat2, double lon2)
	{
	    double R = 6371; // Radius of the earth in km
	    
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLon = Math.toRadians(lon2-lon1); 
	    double a = 
	      Math.sin(dLat/2) * Math.sin(dLat/2) +
	      Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * 
	      Math.sin(dLon/2) * Math.sin(dLon/2)
	      ; 
	    // asinNewton stands in for Math.asin when computing the central angle 2 * asin(sqrt(a)).
	    double c = 2 * asinNewton(Math.sqrt(a)); 
	    double d = R * c; // Distance in km
	    
	    // Converts km to metres and truncates toward zero.
	    return (int)(d*1000);
	
	
	}
	
	/**
	 * Shallow copy: the new Vector holds the same element references; null input gives an empty
	 * Vector.
	 */
	public static Vector copyVector(Vector vecSource)
	{
		
		Vector vecNew=new Vector();
		
		if(vecSource==null)
			return vecNew;
		
		int i=0;
		while(i<vecSource.size())
		{
			vecNew.add(vecSource.elementAt(i));
			i++;
		}
			
		return vecNew;
	}
	
	/**
	 * When CommonUtils reports encryption as disabled, the input array is returned as is; while
	 * enabled, only the first 16 key bytes are used, and any exception returns null.
	 */
	public static byte[] encryptAes(byte[] data){
		
		try {
			
			if(com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled())
			{
			                        SecretKeySpec skeySpec = new SecretKeySpec(com.quaberix.flexcoder2.log.CommonUtils.getEncryptionKey(), 0, 16, "AES");
			               
			                        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			                        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			                       
			                        byte[] encrypted = cipher.doFinal(data);
			                        return encrypted;
			}
			else
			{
					return data;	
			}
			
			
			
		}
		catch(Exception ex)
		{
			 return null;
		}
		
	}
	
	/**
	 * Mirrors encryptAes with the same key bytes, except that any exception returns the input
	 * array unchanged rather than null.
	 */
	public static byte[] decryptAes(byte[] encrypted){
		
		try {
			
				if(com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled())
				{
			                       SecretKeySpec skeySpec = new SecretKeySpec(com.quaberix.flexcoder2.log.CommonUtils.getEncryptionKey(), 0, 16, "AES");     
			                        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  
			                        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			                        byte[] original = cipher.doFinal(encrypted);
			                      
			                        return original;
			   }     
				else
				{
					return encrypted;	
				}
			
		} catch (Exception ex) {
		  return encrypted;
		}
		
		
	}
	
	/**
	 * Treats both values as numbers if both parse, with ',' accepted as the decimal mark;
	 * otherwise it tries CommonUtils.parseDate on both, and otherwise compares them as strings.
	 * "=" and "<>" are accepted as aliases of "==" and "!=", and any other operator gives false.
	 */
	public static boolean compareValuesTyped(String value1,String op, String value2)
	{
		if(value1==null || op==null || value2==null){
			return false;
		}
		
		boolean numbersParsed=false;
		boolean datesParsed=false;
		
		double numberValue1=Double.MIN_VALUE;
		double numberValue2=Double.MIN_VALUE;
		
		Date dateValue1=null;
		Date dateValue2=null;
		
		// Numbers win over dates: dates are tried only when number parsing fails, so for example
		// "1,5" = "1.50" compares equal as 1.5 even though the strings differ.
		try
		{
			numberValue1=Double.parseDouble(value1.replaceAll(",","."));
			numberValue2=Double.parseDouble(value2.replaceAll(",","."));
			numbersParsed=true;
		}catch(Exception e){
			numbersParsed=false;
			
			// Both values must parse as dates for the date branch; if only one parses, the
			// comparison falls through to text.
			dateValue1=com.quaberix.flexcoder2.log.CommonUtils.parseDate(value1);
			dateValue2=com.quaberix.flexcoder2.log.CommonUtils.parseDate(value2);
			
			if(dateValue1!=null && dateValue2!=null){
				datesParsed=true;
			}
			else{
				datesParsed=false;
			}
		}
		

		// The initial Double.MIN_VALUE and null values are read only in branches whose parsed flag
		// is set, so they never reach a comparison.
		if(op.compareTo("=")==0 || op.compareTo("==")==0)
		{
			if(datesParsed)
			{
				return (dateValue1.compareTo(dateValue2)==0);				
			}
			else if(numbersParsed){
				return (numberValue1==numberValue2);				
			}
			else{
				return (value1.compareTo(value2)==0);			
			}
			
		}
		else if(op.compareTo("<>")==0 || op.compareTo("!=")==0)
		{
			if(datesParsed)
			{
				return (dateValue1.compareTo(dateValue2)!=0);				
			}
			else if(numbersParsed){
				return (numberValue1!=numberValue2);				
			}
			else{
				return (value1.compareTo(value2)!=0);			
			}
		}	
		else if(op.compareTo("<")==0)
		{
				if(datesParsed)
				{
					return (dateValue1.before(dateValue2));				
				}
				else if(numbersParsed){
					return (numberValue1<numberValue2);				
				}
				else{
					return (value1.compareTo(value2)<0);			
				}
				
		}else if(op.compareTo("<=")==0){
				if(datesParsed)
				{
					return (dateValue1.before(dateValue2) || dateValue1.compareTo(dateValue2)==0);				
				}
				else if(numbersParsed){
					return (numberValue1<=numberValue2);				
				}
				else{
					// Text ordering uses String.compareTo, so "B" sorts before "a" and "10" before
					// "9".
					return (value1.compareTo(value2)<0 || value1.compareTo(value2)==0);			
				}
			
		}else if(op.compareTo(">")==0){
				if(datesParsed)
				{
					return (dateValue1.after(dateValue2));				
				}
				else if(numbersParsed){
					return (numberValue1>numberValue2);				
				}
				else{
					return (value1.compareTo(value2)>0);			
				}			
		}else if(op.compareTo(">=")==0){
			
			if(datesParsed)
			{
				return (dateValue1.after(dateValue2) || dateValue1.compareTo(dateValue2)==0);				
			}
			else if(numbersParsed){
				return (numberValue1>=numberValue2);				
			}
			else{
				return (value1.compareTo(value2)>0 || value1.compareTo(value2)==0);			
			}
		
		}
		
		return false;
		
		
	}
	
	/**
	 * Capitalised "True" or "False" rather than String.valueOf's lowercase; parseBoolean reads
	 * either form back because it ignores case.
	 */
	public static String booleanToString(boolean value)
	{
		if(value)
			return "True";
		else
			return "False";
	}
	
	

	/**
	 * Closes a stream, if there is one; a failure to close is only printed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
