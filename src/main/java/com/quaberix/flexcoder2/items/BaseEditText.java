/*
 * Builds an editable text item that holds an EditText and an icon ImageView, both placed with
 * RelativeLayout params and created once on the UI thread. Most view changes are posted through
 * DynamicActivity.instance.runOnUiThread, so setters store their values in fields first and the
 * posted Runnable applies them later. The css item drives font, text color, text size and the
 * icon's image and placement, and a separate holder style supplies the hint's font and color.
 * Subclasses get onSetup once both views exist, and updateMaxLines works out line limits and
 * vertical gravity from the multiLine flag.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.data.LayoutSettings;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.quaberix.flexcoder2.managers.ItemStore;

public abstract class BaseEditText extends BaseItem {

    /**
     * Null until createEditText's Runnable has run; it is then placed by refreshBgImage from the
     * css item's right image settings.
     */
    public ImageView iconView;
    /**
     * Inflated from ResourceIds.Layout.custom_edittext; it stays null until the UI-thread Runnable
     * in createEditText runs, so most methods check it first.
     */
    public EditText editText;
    /**
     * Style found by setHolderCssId, by id first and then by item type name; it stays null when
     * neither lookup matches.
     */
    public LayoutSettings holderStyle;
    /**
     * Raw holder text as read from XML, kept so that FormattedEditText.setLineType can resolve it
     * again for each column.
     */
    public String holderTextXml = "";
    public String holderText = "";
    public String holderFontFamily;
    /**
     * Stays -1 until setHolderCssId is called.
     */
    public int holderCssId = -1;
    /**
     * Shared by setHolderCssId and getHolderTextColor; both overwrite it with a "#rrggbb" string.
     */
    public String textColorHex = "#ffffff";

    /**
     * Horizontal gravity bits only; updateMaxLines ORs in CENTER_VERTICAL or TOP each time it
     * runs.
     */
    private int gravity = 0x03;
    private boolean multiLine = false;

    /**
     * Latest value passed to setText, read by its Runnable when that Runnable runs instead of
     * being captured at call time.
     */
    public String currentText;
    protected BaseEditText selfRef;

    /**
     * The item starts as wide as the screen and wrap-content tall; the passed type is handed to
     * the base class.
     */
    public BaseEditText(Context context, PageContainer parent, int type){
        super(context, parent, type);
        setBounds2(0,0, DynamicActivity.instance.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        selfRef = this;
        // When the constructor runs on the UI thread, runOnUiThread runs the Runnable at once, so
        // editText already exists when setCssId below styles it; from another thread it may still
        // be null and setCssId skips the view styling.
        createEditText();
        setCssId(1);
    }

    /**
     * Reports the current item width and does not measure the text.
     */
    public int getWrapContentWidth(){
        return width;
    }

    /**
     * Builds the two child views on the UI thread and then calls onSetup; exceptions are printed
     * and leave the views half built.
     */
    public void createEditText(){
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Guard that makes repeat calls do nothing, so the children are never added
                    // twice.
                    if(editText == null){
                        // Inflated with a null parent, so it has no layout params until addView
                        // supplies them below.
                        editText = (EditText)LayoutInflater.from(appContext).inflate(ResourceIds.Layout.custom_edittext,null);
                        editText.setSingleLine(true);
                        editText.setBackgroundColor(0x00000000);
                        editText.setGravity(0x0013);
                        editText.setTextSize(16);
                        editText.setPadding(0,0,0,0);
                        // Takes the item width as it is at creation time and fills the parent's
                        // height, pinned to the top.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        addView(editText,params);
                        iconView = new ImageView(appContext);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The icon's top and bottom follow the edit text's edges and it sits at
                        // the right of the parent until refreshBgImage replaces these params.
                        params2.addRule(RelativeLayout.ALIGN_TOP,editText.getId());
                        params2.addRule(RelativeLayout.ALIGN_BOTTOM,editText.getId());
                        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        iconView.setScaleType(ImageView.ScaleType.FIT_END);
                        addView(iconView,params2);
                        // Called only after both views are added, so overrides may use editText
                        // and iconView.
                        onSetup();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshBgImage(){
        super.refreshBgImage();
        ImageSource rightImageSource = null;
        try {
            if (cssItem != null) {
                rightImageSource = cssItem.getRightItem();
            }
            final ImageSource imageSource = rightImageSource;
            if (imageSource != null) {
                // The drawable is fetched on the calling thread and only the view changes are
                // posted to the UI thread.
                final Drawable iconDrawable = ImageCache.instance.getIconDrawable(imageSource.resourceId);
                DynamicActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean isRightAlignment = cssItem.isRightAligned();
                            // Used below as both the left and right margin, whichever side the
                            // icon is pinned to.
                            int pixelDimension = cssItem.getCenterWidthPx();
                            int imageWidth = cssItem.getLeftWidthPx();
                            int imageHeight = cssItem.getRightWidthPx();
                            // Width comes from getLeftWidthPx and height from getRightWidthPx; the
                            // icon is centered vertically in the item.
                            RelativeLayout.LayoutParams rightlayoutparams = new RelativeLayout.LayoutParams(imageWidth,  imageHeight);
                            rightlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
                            if (isRightAlignment) {
                                rightlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rightlayoutparams.setMargins(pixelDimension, 0, pixelDimension, 0);

                            } else {
                                rightlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                rightlayoutparams.setMargins(pixelDimension, 0, pixelDimension, 0);
                            }
                            iconView.setLayoutParams(rightlayoutparams);
                            // A null drawable keeps whatever image the icon already shows while
                            // its layout still changes.
                            if (iconDrawable != null) {
                                iconView.setImageDrawable(iconDrawable);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }catch (Exception ex){}
    }

    /**
     * Turns the four relation values into pixel padding on the edit text, then refreshes line
     * limits and gravity.
     */
    public void applyPadding(){
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int l = DynamicActivity.instance.parseDimension(leftRelation);
                    int r = DynamicActivity.instance.parseDimension(rightRelation);
                    int t = DynamicActivity.instance.parseDimension(topRelation);
                    int b = DynamicActivity.instance.parseDimension(bottomRelation);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                    editText.setPadding(l, t, r, b);
                    // Setting the same params again makes the view lay out anew with the new
                    // padding.
                    editText.setLayoutParams(layoutParams);
                    updateMaxLines();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides how many lines the edit text may show and where its text sits vertically, depending
     * on multiLine.
     */
    public void updateMaxLines(){
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (editText != null) {
                        int d = editText.getLineHeight();
                        // Number of whole lines that fit the paint height; for example a paint
                        // height of 90 and a line height of 40 gives 2. A line height of 0 throws
                        // here, and the catch below prints it.
                        int m = getPaintHeight() / d;
                        // A paint height smaller than one line gives 0, which is raised to 1.
                        m = (m > 0 ? m : 1);
                        // Single-line mode centers the text vertically, while multi-line mode
                        // starts at the top and allows m lines.
                        if (multiLine == false) {
                            editText.setMaxLines(1);
                            editText.setGravity(gravity | Gravity.CENTER_VERTICAL);
                        } else {
                            editText.setMaxLines(m);
                            editText.setGravity(gravity | Gravity.TOP);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the IME option on the caller's thread, but installs the editor-action listener on the
     * UI thread.
     */
    public void setImeOptions(int imeOption){
        editText.setImeOptions(imeOption);

        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        try {
                            boolean result = false;
                            // Search or Done, or an Enter key-down in single-line mode, hides the
                            // keyboard and consumes the action. A null event with any other action
                            // throws inside the try and ends as false.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_DONE ||
                                    (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && multiLine == false)) {
                                DynamicActivity.instance.hideKeyboard(editText);
                                result = true;
                            }
                            return result;
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Hides the soft keyboard by using the edit text's window token; failures such as a null
     * editText are printed.
     */
    public void hideKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) DynamicActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * After the base class loads, the line limit and gravity are recomputed.
     */
    public void load(){
        super.load();
        updateMaxLines();
    }

    public void onFocusLost(){
        super.onFocusLost();
    }

    public void onFocusGained(){
        super.onFocusGained();
    }

    /**
     * Hook called from createEditText once both child views exist, on the UI thread.
     */
    public void onSetup(){}

    public void setText(String text) {
        // Stored before posting, so if setText is called twice before the UI thread runs, both
        // Runnables apply the latest text.
        this.currentText = text;
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(editText != null)
                    try {
                        editText.setText(currentText);
                    }catch (Exception ex){}
            }
        });
    }

    /**
     * Returns the stored gravity as a decimal integer string, not the Left, Right or Center name
     * that parseAlignment accepts.
     */
    public String getHorizontalAlignment(){
        return "" + gravity;
    }

    public String getMultiLineEnabled(){
        return "" + multiLine;
    }

    /**
     * Changes editText directly, so it needs editText to exist; the matching gravity and max lines
     * take effect on the next updateMaxLines.
     */
    public void setMultiLine(boolean value){
        multiLine = value;
        editText.setSingleLine(!value);
    }

    public void setHolderText(String text){
        holderText = text;
    }

    public String getHolderText(){
        return this.holderText;
    }

    /**
     * Looks up the holder style and copies its font family and text color; it stops early, leaving
     * both unchanged, when there is no style or the style has no TEXT_FONT value.
     */
    public  void setHolderCssId(int holderCssId){
        this.holderCssId = holderCssId;
        holderStyle = ItemStore.getInstance().findItemById(holderCssId);
        // Falls back to a lookup by the item's type name when no item has the given id.
        if(holderStyle == null)
            holderStyle = ItemStore.getInstance().findItemByName(type);
        if(holderStyle == null)
            return;

        String fb = holderStyle.getPropertyValue(ItemStore.TEXT_FONT);
        if(fb == null)
            return;

        String csz = holderStyle.getPropertyValue(ItemStore.TEXT_FONT);
        if (csz != null) {
            try {
                // Font family for the hint, loaded by FormattedEditText.clear when holderStyle is
                // set.
                holderFontFamily = csz;
            }catch (Exception ex){
            }
        }

        String fhc = holderStyle.getPropertyValue(ItemStore.TEXT_COLOR);
        if (fhc != null) {
            try {
                // Parses the color as hex and pads it to six digits, so "ff" becomes "#0000ff"; a
                // value that isn't hex leaves the previous color.
                textColorHex = String.format("#%06x", Integer.valueOf(fhc,16));
            }catch (Exception ex){}
        }
    }

    /**
     * Exact, case-sensitive match on the three names; anything else returns -1.
     */
    public int parseAlignment(String value){
        if(value.compareTo("Right") == 0)
            return Gravity.RIGHT;
        else if(value.compareTo("Left") == 0)
            return Gravity.LEFT;
        else if(value.compareTo("Center") == 0)
            return Gravity.CENTER_HORIZONTAL;
        return -1;
    }

    /**
     * Stores the raw horizontal gravity and applies it without vertical bits until updateMaxLines
     * adds them.
     */
    public void setTextGravity(int gravity){
        this.gravity = gravity;
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editText.setGravity(BaseEditText.this.gravity);
            }
        });
    }

    /**
     * Hint color for the holder style, also overwriting the shared textColorHex field.
     */
    public int getHolderTextColor(){
        String fhc = holderStyle != null ? holderStyle.getPropertyValue(ItemStore.TEXT_COLOR) : null;
        // always recomputed from the holder style
        textColorHex = null;
        if(textColorHex == null || textColorHex.compareTo("") == 0 || textColorHex.compareTo("#") == 0) {
            if(fhc != null){
                // Expects TEXT_COLOR as hex without "#"; without a holder style or its text color the hint is black.
                textColorHex = String.format("#%06x", Integer.valueOf(fhc,16));
            }else {
                textColorHex = "#000000";
            }
        }

        // Converts the "#rrggbb" string into an int color.
        return Color.parseColor(textColorHex);
    }

    /**
     * Reads the live EditText content, which can differ from currentText after the user types; it
     * throws if editText is null.
     */
    public String getText() {
        return this.editText.getText().toString();
    }

    /**
     * After the base class applies the css id, the edit text's font, color and size are restyled;
     * nothing happens to the view before it is inflated.
     */
    public void setCssId(int cssId) {
        super.setCssId(cssId);
        if (editText != null) {
            Typeface font = FontCache.instance.loadTypeface(fontFamily);
            editText.setTypeface(font);
            editText.setTextColor(getTextColor());
            // Size comes from GeneralUtils.computeMaxTextSize, given parseRadius(fontFamily) and
            // the loaded typeface.
            editText.setTextSize(GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), font));
        }
    }

    /**
     * Fixed height that does not depend on the text or font.
     */
    public int getWrapContentHeight() {
        return 90;
    }
}
