/*
 * Shows the rows of a data source as a dialog-mode spinner whose entries are NamedValue pairs,
 * each keeping the table row it came from. release passes the data source's view to loadItems,
 * which rebuilds the entries, swaps the adapter on the main thread and attaches the selection
 * listener afterwards. The selection lives in selectedIndex: user picks change it through
 * selectionListener, and property setters clamp an index before posting it to the spinner.
 * Property reads resolve the selected entry's text, value, index or a named column of its row.
 * refreshBgImage sizes and places an arrow image from the style.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DropDownItem extends BaseItem {
    private Spinner spinner;
    /**
     * Pinned to the parent's right edge at construction; refreshBgImage later replaces both its
     * layout and its image.
     */
    public ImageView arrowImage;
    /**
     * Template resolved against each row by getReplacedString to build the entry's display text.
     */
    public String itemText = "";
    /**
     * Template resolved against each row to build the entry's value.
     */
    public String itemValue = "";
    /**
     * Index into items. The spinner is kept in step with it through posted setSelection calls and
     * is never read back.
     */
    private int selectedIndex = 0;
    /**
     * Null until the first addItem or loadItems; each loadItems replaces it with a new vector.
     */
    public Vector<NamedValue> items;
    /**
     * Text alignment that the adapter applies to each row view it builds.
     */
    private int alignment = View.TEXT_ALIGNMENT_VIEW_START;
    /**
     * Bound to the main looper so that spinner updates posted from any thread run on the UI
     * thread.
     */
    private Handler handler;

    /**
     * Attached only after an adapter is in place, as set up in loadItems. Each pick stores the
     * position and raises ON_SELECTED_CHANGE.
     */
    AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            selectedIndex = pos;
            performEvent(EventBinding.ON_SELECTED_CHANGE);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public DropDownItem(Context context, PageContainer pageContainer, int _id) {

        super(context, pageContainer, _id);
        type = ItemTypes.TYPE_COMBOBOX;
        handler = new Handler(Looper.getMainLooper());
        spinner =  new Spinner(DynamicActivity.instance, Spinner.MODE_DIALOG);

        spinner.setBackground(null);
        spinner.setBackgroundColor(Color.TRANSPARENT);
        this.addView(spinner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Scaled toward its end; the view stays empty until refreshBgImage gives it a drawable.
        arrowImage = new ImageView(context);
        RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        parameter.addRule(RelativeLayout.ALIGN_TOP, spinner.getId());
        parameter.addRule(RelativeLayout.ALIGN_BOTTOM, spinner.getId());
        parameter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        arrowImage.setScaleType(ImageView.ScaleType.FIT_END);
        this.addView(arrowImage, parameter);

    }

    /**
     * Only stores the value. It reaches the row views the next time the adapter's getView builds
     * one, not the spinner itself.
     */
    @Override
    public void setTextAlignment(int value) {
        alignment = value;
    }


    /**
     * Maps Right, Left and Center to view text alignments; any other name gives -1.
     */
    public int parseAlignment(String value) {

        if ( value.compareTo("Right") == 0 ) {
            return View.TEXT_ALIGNMENT_VIEW_END;
        } else if ( value.compareTo("Left") == 0 ) {
            return View.TEXT_ALIGNMENT_VIEW_START;
        } else if ( value.compareTo("Center") == 0 ) {
            return View.TEXT_ALIGNMENT_CENTER;
        }

        return -1;
    }

    @Override
    public void setEnable(boolean value) {
        super.setEnable(value);
        spinner.setEnabled(value);
    }

    @Override
    public void load() {

        super.load();

        try {

            // Posted to the main looper so the spinner shows the stored selectedIndex after the
            // base load.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    spinner.setSelection(selectedIndex);

                }
            });



        } catch (Exception ex) {
            ex.printStackTrace();
        }

        spinner.setContentDescription(resolvedValue);

    }




    /**
     * Rebuilds the entries from the data source's current view whenever a data source is attached.
     */
    @Override
    public void release() {

        if ( getDataSource() != null ) {
            loadItems(getDataSource().getView());
        }

    }



    public void loadItems(TableModel tableModel) {

        // A null model leaves the existing entries and the adapter untouched.
        if ( tableModel == null ) return ;


        int count = tableModel.getRowCount();

        Column tmpRow = null;

        // Reads the previous first row; the value is not used.
        try {
            Column firstRow = items.elementAt(0).column;
        } catch (Exception e) {}

        // Entries are rebuilt from scratch. Null rows are skipped, so an entry's position can
        // differ from its row index in the model.
        items = new Vector<NamedValue>();

        for ( int i=0; i<count; i++) {

            tmpRow = tableModel.getRow(i);

            if ( tmpRow != null ) {
                // The row is kept on the entry for the SelectedTableRow lookups and for
                // getTableRow.
                addItem(getReplacedString(tmpRow, itemText), getReplacedString(tmpRow, itemValue)).column = tmpRow;

            }

        }


        // A new adapter is built when at least one entry exists; otherwise the adapter is cleared.
        if ( items.size() > 0 ) {

            final String[] itemss = new String[items.size()];
            for ( int i=0; i<items.size(); i++) {

                itemss[i] = items.get(i).name;
            }



            // The listener is removed before the adapter is swapped and only re-attached in a
            // later spinner post, so setting the adapter does not call selectionListener directly.
            spinner.setOnItemSelectedListener(null);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DynamicActivity.instance,

                    android.R.layout.simple_spinner_dropdown_item, itemss) {

                // Each row view gets zero padding plus the item's current font, text color,
                // computed size and alignment, so style changes show when rows are next built.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setPadding(0, 0, 0, 0);

                    final Typeface tp = FontCache.instance.loadTypeface(fontFamily);
                    v.setTypeface(tp);
                    v.setTextColor(getTextColor());

                    float size = GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), tp);
                    v.setTextSize(size);

                    v.setTextAlignment(alignment);
                    return v;
                }

            };

            handler.post(new Runnable() {
                @Override
                public void run() {

                    spinner.setAdapter(adapter);


                    spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            spinner.setOnItemSelectedListener(selectionListener);
                        }
                    });

                }
            });

        } else {
            // With no entries the adapter is removed and the spinner shows nothing; the listener
            // is left as it was.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    spinner.setAdapter(null);
                }
            });
        }

        // tmpRow holds the last row fetched, which is null when the model has no rows or its last
        // row is null.
        super.setLineType(tmpRow);
        spinner.setContentDescription(resolvedValue);
    }

    /**
     * Returns the new entry so that the caller can attach its row.
     */
    public NamedValue addItem(String name, String value) {
        NamedValue nv = new NamedValue(name, value);
        addItem(nv);
        return nv;
    }

    /**
     * Returns the selected entry's row, or null on any failure.
     */
    @Override
    public Column getTableRow() {

        try {

            return getSelectedTableRow();
        } catch (Exception exp) {
            return null;
        }

    }

    public void addItem( NamedValue newValue ) {

        if ( items == null ) items = new Vector<NamedValue>();

        items.addElement(newValue);
    }

    /**
     * Clamps the index into range first: with 3 entries, 7 becomes 2 and -1 becomes 0, so a failed
     * text or value lookup selects the first entry. When items is null or empty, selectedIndex is
     * kept and the spinner is set to position 0. Otherwise the spinner update goes through
     * runOnUiThread and then a handler post.
     */
    public void setSelectedItem(int value) {
        int index = value;

        if ( items != null ) {
            if ( index<0 ) index = 0;
            else if ( index>=items.size() ) index = items.size()-1;
        }

        if (items == null || index < 0 || index >= items.size()) {

            if (spinner == null) return;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    spinner.setSelection( 0 );
                }
            });

            return;
        };

        selectedIndex = index;

        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // selectedIndex is read when the runnable runs, so a later call made before then
                // decides the selection.
                NamedValue nm = items.elementAt(selectedIndex);

                if (nm == null || spinner == null) return;


                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        spinner.setSelection( selectedIndex );
                        spinner.requestLayout();


                    }
                });

            }
        });

    }

    public void setSelectedItemWithText(String text) {

        setSelectedItem(indexOfText(text));
    }

    public void setSelectedItemWithValue(String value) {
        setSelectedItem(indexOfValue(value));
    }


    /**
     * Returns the position of the first entry whose name equals the text exactly, skipping null
     * entries; -1 when there is no match or no list.
     */
    public int indexOfText(String value) {

        if (items == null) return -1;

        for (int i = 0; i < items.size(); i++) {

            NamedValue itm = items.elementAt(i);
            if (itm == null) continue;

            if ( itm.name.compareTo(value) == 0 ) return i;
        }

        return -1;
    }


    /**
     * Returns the position of the first entry whose value equals the text exactly; -1 when there
     * is no match or no list.
     */
    public int indexOfValue(String value) {

        if ( items == null ) return -1;

        for (int i=0; i<items.size(); i++) {

            NamedValue itm = items.elementAt(i);
            if ( itm == null ) continue;

            if ( itm.value.compareTo(value) == 0 ) return i;
        }

        return -1;
    }

    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    @Override
    public boolean setPropertyValue(String name, String value) {
        // A non-numeric SelectedIndex value throws NumberFormatException to the caller. A
        // SelectedTableRow name carries a column after a '|': for example, the name plus "|code"
        // with value "7" selects the first entry whose row holds "7" in column code. No match, no
        // entries, or a name without exactly one '|' returns false.
        if ( super.setPropertyValue(name, value) == false ) {
            if ( name.compareTo(PropertyKeys.SelectedText) == 0 ) {
                setSelectedItemWithText(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.SelectedValue) == 0 ) {
                setSelectedItemWithValue(value);
                return true;
            } else if ( name.compareTo(PropertyKeys.SelectedIndex) == 0 ) {
                setSelectedItem(Integer.parseInt(value));
                return true;
            } else if ( name.startsWith(PropertyKeys.SelectedTableRow) ) {

                String[] st = GeneralUtils.splitString(name, '|');
                if ( st.length == 2 ) {
                    if ( items == null ) return false;

                    String tmpValue = "";
                    for ( int i=0; i<items.size(); i++) {

                        NamedValue nv = items.elementAt(i);
                        if ( nv == null ) continue;

                        if ( nv.column == null ) continue;

                        tmpValue = nv.column.getValue(st[1]);
                        if ( tmpValue == null ) continue;

                        if ( tmpValue.compareTo(value) == 0 ) {

                            setSelectedItem(i);
                            return true;
                        }



                    }
                }

            } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                setTextAlignment(parseAlignment(value));
            }

        } else return true;

        return false;
    }

    @Override
    public String getPropertyValue(String name) {

        // Seeks the data source to the selected position before the base class answers; only a
        // null base answer falls through to the keys below.
        setDataSourceSeek(getSelectedItemPosition());

        String ret = super.getPropertyValue(name);

        if ( ret == null ) {

            NamedValue nv = null;

            // With no entries or a position past the end, nv stays null, so SelectedText and
            // SelectedValue return null.
            try {
                nv = items.elementAt(getSelectedItemPosition());
            } catch (Exception exc) {

            }

            if ( name.compareTo(PropertyKeys.SelectedText) == 0 ) {

                if ( nv != null ) ret = nv.name;
            } else if ( name.compareTo(PropertyKeys.SelectedValue) == 0 ) {
                if ( nv != null ) ret = nv.value;
            } else if ( name.compareTo(PropertyKeys.SelectedIndex) == 0 ) {
                ret = "" + getSelectedItemPosition();
            } else if ( name.startsWith(PropertyKeys.SelectedTableRow)) {

                Column tableRow = getSelectedTableRow();

                if ( tableRow != null ) {
                    String[] st = GeneralUtils.splitString(name, '|');
                    if ( st.length == 2 ) {
                        ret = tableRow.getValue(st[1]);
                    }
                }

            } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                ret = "" + alignment;
            }

        }

        return ret;
    }

    /**
     * Null when there are no entries or the stored position is past the end. The entry's column is
     * also null when the entry was added without a row.
     */
    public Column getSelectedTableRow() {

        if ( items == null ) return null;
        if ( items.size() <= getSelectedItemPosition() ) return null;

        NamedValue nv = items.elementAt(getSelectedItemPosition());

        return nv.column;
    }

    /**
     * Item Text and Item Value only store their templates; entries are built later by loadItems.
     * Margins are applied once every property has been read.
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

                if ( name.compareTo("Item Text") == 0 ) {
                    itemText = value;
                } else if ( name.compareTo("Item Value") == 0 ) {
                    itemValue = value;
                } else if ( name.compareTo(PropertyKeys.TextAlignment) == 0 ) {
                    setTextAlignment(parseAlignment(value));
                } else {
                    super.readPropertiesXML(tmp);
                }
            }

        }

        applyMargins();
    }

    /**
     * Sets the spinner's margins from the four relation values converted by parseDimension, on the
     * UI thread; a failure is only printed.
     */
    public void applyMargins() {

        DynamicActivity.instance.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {

                    int left = DynamicActivity.instance.parseDimension(leftRelation);
                    int right = DynamicActivity.instance.parseDimension(rightRelation);
                    int top = DynamicActivity.instance.parseDimension(topRelation);
                    int bottom = DynamicActivity.instance.parseDimension(bottomRelation);

                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams)spinner.getLayoutParams();

                    params.setMargins(left, top, right, bottom);

                    spinner.setLayoutParams(params);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

            }
        } );


    }

    /**
     * After the base background refresh, uses the style's right item as the arrow icon. The
     * style's center width becomes the left and right margin, its left width the image width and
     * its right width the image height. isRightAligned pins the image to the right or left edge,
     * and the image is centered vertically. The drawable is looked up on the calling thread, the
     * layout runs on the UI thread, and exceptions are dropped.
     */
    @Override
    public void refreshBgImage() {

        super.refreshBgImage();

        ImageSource image = null;

        try {
            if ( cssItem != null) image = cssItem.getRightItem();

            if ( image != null ) {
                final Drawable draw =  ImageCache.instance.getIconDrawable(image.resourceId);
                DynamicActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            boolean placeRight = cssItem.isRightAligned();
                            int margin = cssItem.getCenterWidthPx();
                            int imgWidth = cssItem.getLeftWidthPx();
                            int imgHeight = cssItem.getRightWidthPx();


                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                            rlp.addRule(RelativeLayout.CENTER_VERTICAL);

                            if (placeRight == true)
                            {
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlp.setMargins(margin, 0, margin, 0);
                            } else {
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                rlp.setMargins(margin, 0, margin, 0);
                            }

                            arrowImage.setLayoutParams(rlp);

                            if ( draw != null ) arrowImage.setImageDrawable(draw);
                        } catch (Exception e) {

                        }

                    }
                });

            }
        } catch (Exception ex)
        {

        }


    }

}
