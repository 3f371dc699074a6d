/*
 * Adds a configurable input field on top of the base text item: input type, maximum length, hint,
 * multi-line, alignment, password mode and numeric grouping, read from XML PROPERTY nodes or set
 * through property keys. clear() is the common step that applies padding, the length filter, the
 * hint style, the input type and password mode again, and setup, load, setLineType and XML reading
 * all end by calling it. A TextWatcher fires ON_TEXT_CHANGE and, in grouping mode, rewrites
 * numeric text with thousands separators. The static instance remembers the editor that last
 * gained focus so that refreshFocusedEditor can hide its keyboard.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;
import com.weltetor.datasource.view.EmptyRow;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormattedEditText extends BaseEditText {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_NUMERIC = 2;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_MULTILINE = 4;
    public static final int TYPE_DECIMAL = 5;
    /**
     * Type code that applyInputType turns into password mode instead of an InputType class.
     */
    public static final int TYPE_SECURE = 65536;
    private static final String DEFAULT_GROUPING = "None";
    private static final String GROUPING_FORMAT = "Grouping";
    /**
     * Set in onFocusGained to the editor that most recently gained focus.
     */
    public static FormattedEditText instance;
    private String inputType = "";  // numeric type code, or "Numeric", "Decimal", "Password"
    /**
     * Zero means no length filter is installed.
     */
    private int maxCharSize;
    public boolean secure = false;
    public String defaultText;
    /**
     * Numbers are reformatted only when this equals "Grouping".
     */
    private String groupingMode = DEFAULT_GROUPING;
    /**
     * Last text the watcher saw or produced, compared to tell the watcher's own grouping rewrite
     * apart from user edits.
     */
    private String lastGroupedText = "";

    public FormattedEditText(Context context, PageContainer parent, int type) {
        super(context, parent, type);
        // Replaces the type passed to the constructor after the base class is built.
        this.type = ItemTypes.TYPE_EDITBOX;

    }

    /**
     * Runs on the UI thread right after the views are created: the field is restyled and set to
     * multi-line, then the watcher, the click and focus listeners and the Done option are
     * installed.
     */
    public void onSetup() {
        if (editText != null) {
            clear();

            setCssId(getCssId());

            // Overrides the single-line setting that createEditText applied.
            editText.setSingleLine(false);
            onReady();
            attachListeners();
            setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }

    /**
     * Marks the field with the resolved value for accessibility, then applies the input settings
     * again on the UI thread.
     */
    public void load() {
        super.load();
        if (editText != null)
            editText.setContentDescription(resolvedValue);
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clear();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setLineType(Column column) {
        // With no column, a default text containing "[" is treated as needing column data, so text
        // that still contains "[" is emptied.
        if (column == null) {
            if (defaultText != null && defaultText.indexOf("[") >= 0) {
                if (getText().indexOf("[") >= 0)
                    setText("");
            }
            return;
        }

        super.setLineType(column);
        // The default text and raw hint are resolved against the column; an EmptyRow keeps the
        // previous hint.
        setText(getReplacedString(column, defaultText));
        editText.setContentDescription(resolvedValue);
        if (!(column instanceof EmptyRow))
            this.holderText = getReplacedString(column, this.holderTextXml);

        // clear is posted afterwards so that the new hint text is applied.
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    clear();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        editText.setEnabled(enable);
    }

    /**
     * Also records the flag, so that later clear calls apply the same mode again.
     */
    public void setIsSecure(boolean value) {
        secure = value;

        if (secure) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // Picks a numeric password keyboard for "Numeric", "Decimal" or the codes 2 and 5, and
            // a text password keyboard for everything else.
            if (inputType == null || inputType.compareTo("") == 0)
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            else if (inputType.contentEquals("Numeric") || inputType.contentEquals("Decimal"))
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            else {
                int typeCode = -1;
                try {
                    typeCode = Integer.parseInt(inputType);
                } catch (Exception ex) {
                }

                if (typeCode >= 0 && inputType != null && inputType.compareTo("") != 0 && (typeCode == TYPE_NUMERIC || typeCode == TYPE_DECIMAL))
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                else
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else {
            // Turning password mode off removes the masking and restores the normal input type.
            editText.setTransformationMethod(null);
            applyInputType();
        }
    }

    /**
     * Installs the watcher that fires ON_TEXT_CHANGE and, for grouped numeric fields, rewrites the
     * text.
     */
    public void onReady() {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Grouping runs only when inputType is the literal "Numeric", not the numeric code 2.
            // For example, typing 5 after "1.234" gives "1.2345", which groups to "12.345"; that
            // differs from lastGroupedText, so the event fires and the field is rewritten.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the change came from the grouping reformat below: only move the cursor to the end
                if (groupingMode.contentEquals(GROUPING_FORMAT) &&
                        inputType.contentEquals("Numeric") &&
                        editText.getText().toString().length() > 0) {
                    if (formatGrouped(editText.getText().toString().replace(".", "")).contentEquals(lastGroupedText)) {
                        editText.setSelection(editText.getText().length());
                        return;
                    }
                }

                // Fires once for each user edit; the grouping rewrite returns early above and does
                // not fire it.
                performEvent(EventBinding.ON_TEXT_CHANGE);

                if (groupingMode.contentEquals(GROUPING_FORMAT) &&
                        inputType.contentEquals("Numeric") &&
                        editText.getText().toString().length() > 0) {
                    // lastGroupedText holds the grouped form first, so the setText below re-enters
                    // this method once and the early return above only moves the cursor.
                    lastGroupedText = formatGrouped(editText.getText().toString().replace(".", ""));
                    editText.setText(formatGrouped(editText.getText().toString().replace(".", "")));
                }

                // After a rewrite this stores the grouped text, for example "12.345", which is
                // ready for the next comparison.
                lastGroupedText = editText.getText().toString();
                editText.requestLayout();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Formats with the Turkish locale, which uses "." for grouping, and rounds to a whole number;
     * "1234567" gives "1.234.567" and "12,5" is read as 12.5.
     */
    public String formatGrouped(String text) {
        return String.format(new Locale("tr"), "%1$,.0f", Double.valueOf(text.replace(",", ".")));
    }

    /**
     * Applies, on the caller's thread, the settings gathered from XML and properties, and does
     * nothing before the edit text exists.
     */
    public void clear() {
        if (editText == null)
            return;

        applyPadding();
        // Replaces any filters already on the field with a single length limit.
        if (maxCharSize != 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxCharSize);
            editText.setFilters(filters);
        }
        // The hint is styled only when holder text is present; it uses the holder style's font and
        // color if one was found and the item's own otherwise.
        if (this.holderText != null && holderText.length() > 0) {
            if (holderStyle != null) {
                Typeface font = FontCache.instance.loadTypeface(holderFontFamily);
                editText.setTypeface(font);
                editText.setHintTextColor(getHolderTextColor());
            } else {
                Typeface font = FontCache.instance.loadTypeface(fontFamily);
                editText.setTypeface(font);
                editText.setHintTextColor(getTextColor());
            }
            editText.setHint(this.holderText);
        }
        // Input type comes first, then secure mode is applied again. A Password or 65536 type sets
        // secure to true, so password mode takes over from then on.
        applyInputType();
        setIsSecure(secure);
    }

    /**
     * Numeric codes go to InputType classes, and a code that matches no case leaves the input type
     * unchanged; a non-numeric string fails to parse and falls to the named types in the catch.
     */
    private void applyInputType() {
        if (inputType != null && inputType.compareTo("") != 0) {
            try {
                int typeCode = Integer.parseInt(inputType);
                switch (typeCode) {
                    case TYPE_TEXT:
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case TYPE_MULTILINE:
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        break;
                    case TYPE_PHONE:
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case TYPE_EMAIL:
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;
                    case TYPE_NUMERIC:
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case TYPE_DECIMAL:
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                    // setIsSecure(true) never calls applyInputType, so this cannot loop.
                    case FormattedEditText.TYPE_SECURE:
                        setIsSecure(true);
                        break;
                }
            } catch (Exception ex) {
                // Reached when inputType isn't an integer; names other than these three change
                // nothing.
                if (inputType.compareTo("Numeric") == 0)
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                else if (inputType.compareTo("Decimal") == 0)
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                else if (inputType.compareTo("Password") == 0) {
                    setIsSecure(true);
                }
            }
        }
    }

    public boolean setPropertyValue(String key, String value) {
        // Base-class keys and Text return true; the other keys handled here still return false.
        if (super.setPropertyValue(key, value) == false) {
            if (key.compareTo(PropertyKeys.Text) == 0) {
                setText(value);
                return true;
            } else if (key.compareTo(PropertyKeys.IsSecureText) == 0) {
                setIsSecure(GeneralUtils.parseBoolean(value));
            } else if (key.compareTo(PropertyKeys.HolderText) == 0) {
                setHolderText(value);
            } else if (key.compareTo(PropertyKeys.MaskType) == 0) {
                groupingMode = value;
            }
        } else return true;
        return false;
    }

    @Override
    public String getPropertyValue(String key) {
        // Keys the base class answers take priority; the keys below are consulted only when it
        // returns null.
        String value = super.getPropertyValue(key);
        if (value == null) {
            if (key.compareTo(PropertyKeys.Text) == 0) {
                return getText();
            } else if (key.compareTo(PropertyKeys.Multiline) == 0) {
                return getMultiLineEnabled();
            } else if (key.compareTo(PropertyKeys.TextAlignment) == 0) {
                // Returns the numeric gravity string, which parseAlignment can't read back.
                return getHorizontalAlignment();
            } else if (key.compareTo(PropertyKeys.IsSecureText) == 0) {
                return "" + secure;
            } else if (key.compareTo(PropertyKeys.HolderText) == 0) {
                return holderText;
            } else if (key.compareTo(PropertyKeys.MaskType) == 0) {
                return groupingMode;
            }
            return value;
        }
        return value;
    }

    public void attachListeners() {
        // Either focus change brings the field to the front and selects the item.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                editText.bringToFront();
                onSelected();
            }
        });
        // A tap also asks for the soft keyboard implicitly.
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    editText.bringToFront();
                    onSelected();
                    InputMethodManager inputMethodManager = (InputMethodManager) DynamicActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads each PROPERTY child node, handles the keys of this class and passes each other
     * property node on to the base class, then calls clear to apply the new settings.
     */
    public void readPropertiesXML(Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int temp = 0; temp < childNodes.getLength(); temp++) {
            Node propertyNode = childNodes.item(temp);
            if (propertyNode.getNodeName().compareTo("PROPERTY") == 0) {
                // Both the Name and Value attributes are read before the key is matched.
                String key = propertyNode.getAttributes().getNamedItem("Name").getNodeValue();
                String value = propertyNode.getAttributes().getNamedItem("Value").getNodeValue();
                if (key.compareTo("Text") == 0) {
                    setText(value);
                    // Kept as the template that setLineType resolves again for each column.
                    defaultText = value;
                } else if (key.compareTo("Type") == 0)
                    inputType = value;
                else if (key.compareTo("MaxCharSize") == 0)
                    maxCharSize = Integer.parseInt(value);
                else if (key.compareTo(PropertyKeys.HolderText) == 0) {
                    setHolderText(value);
                    holderTextXml = value;
                } else if (key.compareTo(PropertyKeys.HolderCssId) == 0)
                    setHolderCssId(Integer.parseInt(value));
                else if (key.compareTo(PropertyKeys.Multiline) == 0)
                    setMultiLine(GeneralUtils.parseBoolean(value));
                else if (key.compareTo(PropertyKeys.TextAlignment) == 0)
                    setTextGravity(parseAlignment(value));
                else if (key.compareTo(PropertyKeys.IsSecureText) == 0)
                    setIsSecure(GeneralUtils.parseBoolean(value));
                else if (key.compareTo(PropertyKeys.MaskType) == 0) {
                    groupingMode = value;
                } else {
                    // Gets the single property node, not the parent node.
                    super.readPropertiesXML(propertyNode);
                }
            }
        }
        // Runs once after every property is read, so the order of properties doesn't affect the
        // filter, hint or input type.
        clear();
    }

    /**
     * Adds Text, Type and MaxCharSize properties after the base class's elements, in the Name and
     * Value form that readPropertiesXML reads.
     */
    public Element createPropertiesXML(Document doc, Element rootElement) {
        Element root = super.createPropertiesXML(doc, rootElement);
        Element element = doc.createElement("PROPERTY");
        element.setAttribute("Name", "Text");
        // Saves the field's current text, which becomes defaultText when the XML is read again.
        element.setAttribute("Value", getText());
        root.appendChild(element);
        element = doc.createElement("PROPERTY");
        element.setAttribute("Name", "Type");
        element.setAttribute("Value", "" + inputType);
        root.appendChild(element);
        element = doc.createElement("PROPERTY");
        element.setAttribute("Name", "MaxCharSize");
        element.setAttribute("Value", "" + maxCharSize);
        root.appendChild(element);
        return root;
    }

    /**
     * Hides the keyboard for the page's default focus when it is a FormattedEditText, and for the
     * last focused editor; both may be the same object.
     */
    public static void refreshFocusedEditor() {
        if (PageContainer.defaultFocus != null && PageContainer.defaultFocus instanceof FormattedEditText) {
            ((FormattedEditText) PageContainer.defaultFocus).hideKeyboard();
        }

        if (instance != null) {
            instance.hideKeyboard();
        }
    }

    @Override
    public void onFocusGained(){
        Log.d("loaddataaction " + this.getClass().getName(),"..focus set edildi..");
        // Records this editor for refreshFocusedEditor before the base class handles the focus.
        instance = this;
        super.onFocusGained();
    }

    @Override
    public void onRecycle() {
        // Restores the text from the base class's value field when the item is reused.
        this.setText(this.value);
    }
}
