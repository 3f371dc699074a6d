/*
 * Presents a date as a form item whose button shows the value and opens a date picker dialog when
 * clicked, keeping the chosen value in the date field. Text from setDate or the XML Date property
 * is parsed with parseFormat and shown on the button with labelFormat. getPropertyValue reads the
 * value back with outputFormat or with fixed day, month and year patterns. All formatting and
 * parsing go through getLocale, so languageTag affects every conversion. The property setters and
 * the XML reader re-run setDate or refreshText, so the label follows format and locale changes.
 */
package com.quaberix.flexcoder2.items;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DateItem extends BaseItem {


    /**
     * The only child view: its text is the visible label and a click on it opens the picker.
     */
    public Button button;
    /**
     * Last raw text of the XML Date property, kept so that later Format, InputDateFormat and
     * LocaleId properties can parse it again.
     */
    public String dateText;
    /**
     * Built on the first onReady and reused by every later call.
     */
    private DatePickerDialog dialog;
    /**
     * Only stored by setFormat and returned under the "Format" key; none of the formatting in this
     * class reads it.
     */
    public String format = "";
    /**
     * Pattern used by refreshText for the button label; onDateSet also uses it to detect a change.
     */
    public String labelFormat = "";
    /**
     * Pattern used to parse incoming date text, and to round-trip the date picked in the dialog.
     */
    public String parseFormat = "";
    /**
     * Pattern used when the Date property is read back.
     */
    public String outputFormat = "";
    /**
     * Language tag that getLocale turns into the Locale for every SimpleDateFormat built here.
     */
    public String languageTag = "tr";
    /**
     * Last horizontal gravity passed to setTextGravity; it is reported as a decimal integer under
     * TextAlignment.
     */
    private int gravity = Gravity.LEFT;
    /**
     * Current value, null until setDate first succeeds; formatValue and formatInt read it.
     */
    private Date date;

    private DatePickerDialog.OnDateSetListener dateListener= new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            // The Calendar starts at the current moment, so only year, month and day come from the
            // picker. monthOfYear counts from zero, the same as Calendar.MONTH.
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);

            // ON_CHANGE fires only when the new label text differs from what the button already
            // shows, so picking the same day again raises no event.
            boolean change = false;
            if ( button.getText().toString().contentEquals(formatDate(cal.getTime(), labelFormat)) == false )
            {
                change = true;
            }

            // The picked date is stored by formatting it with parseFormat and parsing it back
            // through setDate, so only the fields that parseFormat holds survive.
            setDate(formatDate(cal.getTime(), parseFormat));

            if ( change == true ) performEvent(EventBinding.ON_CHANGE);

            button.requestLayout();

        }

    };


    public DateItem(Context _context, PageContainer pageContainer, int _id) {

        super(_context, pageContainer, _id);

        type = ItemTypes.TYPE_DATETIME;

        button = new Button(_context);

        button.setBackground(null);
        button.setAllCaps(false);
        button.setTextSize(20);

        RelativeLayout.LayoutParams rr =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        button.setTextColor(Color.BLACK);

        button.setGravity(Gravity.CENTER);

        this.addView(button, rr);
        button.setPadding(0, 0, 0, 0);

        button.setClickable(true);
        attachClickListener();

    }

    /**
     * Locale.forLanguageTag needs Lollipop, so older systems scan the available locales for the
     * first one whose language matches languageTag, ignoring case, and use the default locale if
     * none matches. Newer systems parse the tag directly.
     */
    public Locale getLocale() {


        Locale lc = Locale.getDefault();

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            Locale[] locs = Locale.getAvailableLocales();

            for ( Locale lc2 : locs ) {
                if (lc2.getLanguage().toLowerCase().contentEquals(languageTag.toLowerCase())) {
                    return lc2;
                }
            }

            return lc;
        }

        lc = Locale.forLanguageTag(languageTag);

        if ( lc == null ) {
            lc = Locale.getDefault();
        }
        return lc;
    }

    public String formatDate(Date _date, String _format) {

        // A new SimpleDateFormat is built on each call, so a pattern or locale change takes effect
        // on the next call.
        return (new SimpleDateFormat(_format, getLocale())).format(_date);

    }

    public String formatValue(String _format) {

        return (new SimpleDateFormat(_format, getLocale())).format(date);

    }

    /**
     * Formats date with the pattern and parses the result as an int. For example, "MM" on a March
     * date gives "03" and then 3, so the pattern must produce digits only.
     */
    public int formatInt(String _format) {

        return Integer.valueOf((new SimpleDateFormat(_format, getLocale())).format(date));

    }

    /**
     * Text that fails to parse, null included, yields the current moment rather than null. An
     * invalid pattern throws before the try block and reaches the caller.
     */
    public Date parseDate(String _text, String _format) {

        SimpleDateFormat sdf = new SimpleDateFormat(_format, getLocale());
        try {
            return sdf.parse(_text);
        } catch (Exception exp) {
            return new Date();
        }

    }

    @Override
    public void setEnable(boolean value) {
        super.setEnable(value);
        button.setEnabled(value);
    }

    @Override
    public void load() {

        super.load();

        // The content description follows the resolvedValue produced by the base load.
        button.setContentDescription(resolvedValue);

    }

    @Override
    public void setLineType(Column row) {

        super.setLineType(row);
        button.setContentDescription(resolvedValue);

    }

    /**
     * Every click on the button runs onReady.
     */
    public void attachClickListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onReady();

            }
        });
    }

    /**
     * Marks the item selected, then shows the picker on the stored date. The month is shifted down
     * by one because DatePicker counts months from zero, so "MM" 03 is passed as 2.
     */
    public void onReady() {

        onSelected();

        if ( dialog == null ) {
            dialog = new DatePickerDialog(DynamicActivity.instance, dateListener,
                    formatInt("yyyy"),
                    formatInt("MM")-1,
                    formatInt("dd"));
        }

        // The dialog is created only once, so updateDate on each call moves it to the current
        // value instead of the date it first showed.
        dialog.updateDate(formatInt("yyyy"), formatInt("MM")-1, formatInt("dd"));

        DynamicActivity.instance.showCustomDialog(dialog);

    }


    /**
     * Adds CENTER_VERTICAL to the given horizontal gravity and applies it to the button on the UI
     * thread.
     */
    public void setTextGravity(int gr) {
        this.gravity = gr;
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.setGravity(gravity | Gravity.CENTER_VERTICAL);
            }
        });


    }

    /**
     * Sets the button's margins from the left, top, right and bottom relation values, each
     * converted by parseDimension, on the UI thread. Any failure, such as layout params of another
     * type, is only printed.
     */
    public void clear() {

        DynamicActivity.instance.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {

                    int left = DynamicActivity.instance.parseDimension(leftRelation);
                    int right = DynamicActivity.instance.parseDimension(rightRelation);
                    int top = DynamicActivity.instance.parseDimension(topRelation);
                    int bottom = DynamicActivity.instance.parseDimension(bottomRelation);

                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams)button.getLayoutParams();

                    params.setMargins(left, top, right, bottom);

                    button.setLayoutParams(params);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

            }
        } );

    }

    /**
     * Parses with parseFormat, then redraws the label with labelFormat. Errors are printed and
     * leave date as it was.
     */
    public void setDate( String dateStr) {

        try {
            date = parseDate(dateStr, parseFormat);

            refreshText();

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    public void setFormat(String format) {
        try {
            if ( format == null ) return ;
            if ( format.compareTo("") == 0 ) return ;
            this.format = format;
        } catch (Exception exp) {}
    }

    /**
     * The calendar is non-lenient, so an out-of-range day such as 31 in a 30-day month makes
     * getTime throw. That exception is swallowed and date stays unchanged, and a null date or
     * non-numeric text ends the same way.
     */
    public void setDay( String value ) {

        try {


            Calendar c = Calendar.getInstance();
            c.setLenient(false);
            c.setTime(date);
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value));
            date = c.getTime();
            refreshText();

        } catch (Exception exp) {}

    }

    /**
     * The value is a Calendar.MONTH index counting from zero, so "0" is January and "12" is
     * rejected, while the Month property read uses "MM" counting from one. Moving day 31 into a
     * 30-day month is rejected and leaves date unchanged.
     */
    public void setMonth( String value ) {

        try {


            Calendar c = Calendar.getInstance();
            c.setLenient(false);
            c.setTime(date);
            c.set(Calendar.MONTH, Integer.parseInt(value));
            date = c.getTime();
            refreshText();

        } catch (Exception exp) {}

    }

    /**
     * Follows the same rules as setDay. For example, moving February 29 to a non-leap year is
     * rejected and date is kept.
     */
    public void setYear( String value ) {

        try {


            Calendar c = Calendar.getInstance();
            c.setLenient(false);
            c.setTime(date);
            c.set(Calendar.YEAR, Integer.parseInt(value));
            date = c.getTime();
            refreshText();

        } catch (Exception exp) {}

    }

    /**
     * A null date or a bad labelFormat is printed, and the button keeps its old text.
     */
    public void refreshText() {
        try {

            button.setText(formatValue(labelFormat));

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Each PROPERTY child supplies Name and Value attributes. Date, Format, InputDateFormat and
     * LocaleId each re-run setDate on the saved dateText, so the shown date reflects settings that
     * arrive later in the list. VisibleDateFormat only stores its pattern, which takes effect at
     * the next refresh. Any other name goes to the base reader one node at a time.
     */
    @Override
    public void readPropertiesXML( Node pNode ) {

        NodeList nl = pNode.getChildNodes();
        Node tmp = null;
        String name = "";
        String value = "";
        for ( int i=0; i<nl.getLength(); i++) {
            tmp = nl.item(i);
            if ( tmp.getNodeName().compareTo("PROPERTY") == 0 ) {
                name  = tmp.getAttributes().getNamedItem("Name").getNodeValue();
                value = tmp.getAttributes().getNamedItem("Value").getNodeValue();

                if ( name.compareTo("Date") == 0 ) {
                    dateText = value;
                    setDate(dateText);
                } else if ( name.compareTo("Format") == 0 ) {
                    setFormat(value);
                    setDate(dateText);

                } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                    setTextGravity(alignmentFromName(value));
                } else if ( name.compareTo(PropertyKeys.VisibleDateFormat) == 0 ) {
                    labelFormat = value;

                } else if ( name.compareTo(PropertyKeys.InputDateFormat) == 0 ) {
                    parseFormat = value;
                    setDate(dateText);

                } else if ( name.compareTo(PropertyKeys.OutputDateFormat) == 0 ) {
                    outputFormat = value;

                } else if ( name.compareTo(PropertyKeys.LocaleId) == 0 ) {
                    languageTag = value;
                    setDate(dateText);

                } else {
                    super.readPropertiesXML(tmp);
                }
            }

        }

        // Margins are applied after the loop, once every property above has been read.
        if ( button != null ) clear();


    }

    /**
     * The base class tries first, and a true result from it ends the call. Date text is parsed
     * with parseFormat. InputDateFormat and OutputDateFormat only store their patterns without
     * touching date, and VisibleDateFormat and LocaleId redraw the label. Unknown names return
     * false.
     */
    @Override
    public boolean setPropertyValue( String name, String value ) {


        if ( super.setPropertyValue(name, value) == false ) {
            if ( name.compareTo(PropertyKeys.Date) == 0 ) {
                setDate(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.Day) == 0 ) {
                setDay(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.Month) == 0 ) {
                setMonth(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.Year) == 0 ) {
                setYear(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                setTextGravity(alignmentFromName(value));
                return true;
            } else if ( name.compareTo(PropertyKeys.VisibleDateFormat) == 0 ) {
                labelFormat = value;
                refreshText();
                return true;
            } else if ( name.compareTo(PropertyKeys.InputDateFormat) == 0 ) {
                parseFormat = value;
                return true;
            } else if ( name.compareTo(PropertyKeys.OutputDateFormat) == 0 ) {
                outputFormat = value;
                return true;
            } else if ( name.compareTo(PropertyKeys.LocaleId) == 0 ) {
                languageTag = value;
                refreshText();
                return true;
            }

        } else return true;

        return false;
    }

    /**
     * Matching is exact and case-sensitive; any other name yields -1, which callers pass on
     * unchanged.
     */
    public int alignmentFromName(String value) {
        if ( value.compareTo("Right") == 0 ) {
            return Gravity.RIGHT;
        } else if ( value.compareTo("Left") == 0 ) {
            return Gravity.LEFT ;
        } else if ( value.compareTo("Center") == 0 ) {
            return  Gravity.CENTER_HORIZONTAL ;
        }

        return -1;
    }

    /**
     * A non-null base value wins. Otherwise Date comes out in outputFormat, and Day, Month and
     * Year use fixed numeric patterns, so Month reads "03" for March. TextAlignment returns the
     * raw gravity integer as text.
     */
    @Override
    public String getPropertyValue(String name) {

        String ret = super.getPropertyValue(name);

        if ( ret == null ) {

            if ( name.compareTo(PropertyKeys.Date) == 0 ) {
                return formatValue(outputFormat);
            } else if ( name.compareTo(PropertyKeys.Day) == 0 ) {
                return formatValue("dd");
            } else if ( name.compareTo(PropertyKeys.Month) == 0 ) {
                return formatValue("MM");
            } else if ( name.compareTo(PropertyKeys.Year) == 0 ) {
                return formatValue("yyyy");
            } else if ( name.compareTo("Format") == 0 ) {
                return format;
            } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                return "" +gravity;
            } else if ( name.compareTo(PropertyKeys.VisibleDateFormat) == 0) {
                return labelFormat;
            } else if ( name.compareTo(PropertyKeys.InputDateFormat) == 0 ) {
                return parseFormat;
            } else if ( name.compareTo(PropertyKeys.OutputDateFormat) == 0 ) {
                return outputFormat;
            } else if ( name.compareTo(PropertyKeys.LocaleId) == 0 ) {
                return languageTag;
            }

        }

        return ret;
    }

    /**
     * After the base applies the style, copies its font, its text color and a size from
     * computeMaxTextSize onto the button. The gravity is set without the CENTER_VERTICAL that
     * setTextGravity adds.
     */
    @Override
    public void setCssId(int value) {
        super.setCssId(value);

        final Typeface tp = FontCache.instance.loadTypeface(fontFamily);
        button.setTypeface(tp);

        button.setTextColor(getTextColor());

        float size = GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), tp);
        button.setTextSize(size);
        button.setGravity(gravity);
    }


}
