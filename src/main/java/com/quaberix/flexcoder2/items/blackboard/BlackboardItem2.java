/*
 * Hosts a drawing canvas as a page item and keeps its settings as strings: pen size, pen and
 * background colors, and the largest width and height of an exported image. Settings arrive from a
 * PROPERTY list in XML or through setPropertyValue, are written back by createPropertiesXML, and
 * are pushed into the CanvasView whenever one exists. The canvas and its BlackboardMenu are built
 * only by initCanvas, which readPropertiesXML calls after loading. Every CanvasController method
 * hands its work straight to that canvas. Reading the ImageData property saves the drawing as an
 * image and returns an attachment key.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.CanvasView;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.GeneralUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlackboardItem2 extends BaseItem implements CanvasController{
    /**
     * Last saved image path. It is kept when a later export fails, so the previous path is
     * returned again.
     */
    private String imagePath = null;
    /**
     * Fallback used at construction and whenever a pen size string is not a whole number.
     */
    private static int DEFAULT_PEN_SIZE = 5;
    /**
     * Colors are hex digits, with or without a leading '#'; getPenTextColor and getBgColor turn
     * them into color ints.
     */
    public String penTextColor = "000000";
    public String bgColor = "ffffff";
    /**
     * Limits for exported images, as dimension strings that DynamicActivity.parseDimension turns
     * into pixel sizes in onImageLoaded.
     */
    public String maxWidth = "240%w";
    public String maxHeight = "320%w";
    private int penSize;

    private BlackboardMenu toolController;

    public BlackboardItem2(Context c, PageContainer container, int configType) {
        super(c, container, configType);
        this.type = ItemTypes.TYPE_BLACKBOARD;
        setBounds2(0,0,80,80);
        penSize = DEFAULT_PEN_SIZE;
    }

    private CanvasView canvas;
    public void initCanvas(){
        // Rebuilding removes the previous canvas from this view, so whatever was drawn on it is
        // gone. A fresh BlackboardMenu is also created and attached each time.
        if(canvas != null){
            removeView(canvas);
        }

        canvas = new CanvasView(DynamicActivity.instance);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-1, -1);
        canvas.setLayoutParams(l);
        // The new canvas takes the currently stored values, which is why readPropertiesXML builds
        // it only after every property has been read.
        canvas.setPaintStrokeColor(getPenTextColor());
        canvas.setBaseColor(getBgColor());
        canvas.setPaintStrokeWidth(getPensize());
        addView(canvas);
        toolController = new BlackboardMenu(appContext);
        toolController.attachTo(this, this);

    }

    public void onReady(){
        // Does nothing before initCanvas has run; afterwards it wipes the drawing.
        if(canvas != null){
            canvas.clear();
        }
    }

    public int getPenTextColor() {
        // A null color falls back to black.
        String sColor = "#000000";
        if(penTextColor != null){
            String pen = penTextColor;
            if(!pen.contains("#")){
                // The hex round trip keeps six digits, leading zeros included: "0000ff" gives
                // "#0000ff".
                pen = String.format("#%06x", Integer.valueOf(pen, 16));
            }
            sColor = pen;
        }
        // A value that already contains '#' goes to Color.parseColor unchanged. Hex text that
        // Integer.valueOf cannot read throws NumberFormatException, which is not caught here.
        return Color.parseColor(sColor);
    }

    private void setPentextColor(String penTextColor) {
        this.penTextColor = penTextColor;
        // Before initCanvas only the string is stored; the canvas picks it up when it is built.
        if(canvas != null){
            canvas.setPaintStrokeColor(getPenTextColor());
        }
    }

    public int getBgColor() {
        // Same conversion as getPenTextColor with white as the null fallback: "ffffff" becomes
        // "#ffffff".
        String sColor = "#ffffff";
        if(bgColor != null){
            String pen = bgColor;
            if(!pen.contains("#")){
                pen = String.format("#%06x", Integer.valueOf(pen, 16));
            }
            sColor = pen;
        }
        return Color.parseColor(sColor);
    }

    private void setBgColor(String bgColor) {
        this.bgColor = bgColor;
        if(canvas != null){
            canvas.setBaseColor(getBgColor());
        }
    }

    /**
     * Null leaves the size unchanged. Text that is not an integer, such as "5.5", resets it to 5
     * rather than failing.
     */
    public void setPensize(String penSize) {
        if(penSize != null){
            try{
                this.penSize  = Integer.parseInt(penSize);
            }catch (Exception e){
                this.penSize = DEFAULT_PEN_SIZE;
            }
            if(canvas != null){
                canvas.setPaintStrokeWidth(getPensize());
            }
        }
    }

    public int getPensize() {
        return penSize;
    }

    @Override
    public void readPropertiesXML(Node nodeProperties) {
        NodeList nodes = nodeProperties.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {

            org.w3c.dom.Node node = nodes.item(i);
            // Only PROPERTY children count; text and other nodes between them are skipped. Each
            // needs both Name and Value attributes, because getNamedItem returns null for a
            // missing one and the following getNodeValue call then throws.
            if (node.getNodeName().compareTo("PROPERTY") == 0) {
                org.w3c.dom.NamedNodeMap namedNode = node.getAttributes();
                String key = namedNode.getNamedItem("Name").getNodeValue();
                String value = namedNode.getNamedItem("Value").getNodeValue();
                if(key.compareTo(PropertyKeys.PenSize) == 0){
                    setPensize(value);
                } else if(key.compareTo(PropertyKeys.PenTextColor) == 0){
                    setPentextColor(value);
                }
                else if(key.compareTo(PropertyKeys.BackgroundColor) == 0){
                    setBgColor(value);
                }
                else if(key.compareTo("MaxWidth") == 0) maxWidth = value;
                else if(key.compareTo("MaxHeight") == 0) maxHeight = value;
            }
        }
        // Built once all properties are known, so the new canvas starts with the loaded pen and
        // background values.
        initCanvas();
    }

    @Override
    public Element createPropertiesXML(Document doc, Element properties) {
        // The base class adds its own properties first. The five entries below are appended after
        // them in the same PROPERTY Name/Value form that readPropertiesXML reads.
        properties = super.createPropertiesXML(doc, properties);


        Element sizePropItem = doc.createElement("PROPERTY");
        sizePropItem.setAttribute("Name", PropertyKeys.PenSize);
        // Written as the parsed integer, so a size that fell back to the default is saved as 5.
        sizePropItem.setAttribute("Value", "" + penSize);
        properties.appendChild(sizePropItem);

        Element nwPropItem = doc.createElement("PROPERTY");
        nwPropItem.setAttribute("Name", "MaxWidth");
        nwPropItem.setAttribute("Value",maxWidth);
        properties.appendChild(nwPropItem);
        Element nhPropItem = doc.createElement("PROPERTY");
        nhPropItem.setAttribute("Name", "MaxHeight");
        nhPropItem.setAttribute("Value",maxHeight);
        properties.appendChild(nhPropItem);
        Element tcPropItem = doc.createElement("PROPERTY");
        tcPropItem.setAttribute("Name", PropertyKeys.PenTextColor);
        tcPropItem.setAttribute("Value", penTextColor);
        properties.appendChild(tcPropItem);
        Element bgcPropItem = doc.createElement("PROPERTY");
        bgcPropItem.setAttribute("Name", PropertyKeys.BackgroundColor);
        bgcPropItem.setAttribute("Value", bgColor);
        properties.appendChild(bgcPropItem);
        return properties;
    }


    @Override
    public boolean setPropertyValue(String key, String value) {
        // The base class gets the first chance at every key. Only keys it declines are checked
        // here, and false tells the caller that no key matched.
        if(super.setPropertyValue(key,value)){
            return true;
        }
        else{
            if (key.compareTo(PropertyKeys.PenSize) == 0) {
                setPensize(value);
                return true;
            }
            else if (key.compareTo(PropertyKeys.PenTextColor) == 0) {
                setPentextColor(value);
                return true;
            }
            else if (key.compareTo(PropertyKeys.BackgroundColor) == 0) {
                setBgColor(value);
                return true;
            }
            else if (key.compareTo(PropertyKeys.MaxWidth) == 0) {
                maxWidth = value;
                return true;
            }
            else if (key.compareTo(PropertyKeys.MaxHeight) == 0) {
                maxHeight = value;
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPropertyValue(String key) {
        String res = super.getPropertyValue(key);
        // Own keys are looked up only when the base class returned null; unknown keys still give
        // null.
        if(res == null){
            if(key.compareTo(PropertyKeys.PenSize) == 0){
                res = ""+getPensize();
            }
            else if(key.compareTo(PropertyKeys.PenTextColor) == 0){
                res = ""+penTextColor;
            }
            else if(key.compareTo(PropertyKeys.BackgroundColor) == 0){
                res = ""+bgColor;
            }
            else if(key.compareTo(PropertyKeys.ImageData) == 0){
                // Reading this key has a side effect: it saves the current drawing to the media
                // store on every call.
                res = getImageDataWithBase64();
            }
            else if(key.compareTo(PropertyKeys.MaxWidth) == 0){
                res = maxWidth;
            }
            else if(key.compareTo(PropertyKeys.MaxHeight) == 0){
                res = maxHeight;
            }
        }
        return res;
    }

    public String getImageDataWithBase64(){
        if(canvas != null){
            try{
                // The drawing cache is copied into a new bitmap so the cache can be destroyed
                // right after scaling.
                Bitmap  image = Bitmap.createBitmap(canvas.getDrawingCache());
                image = onImageLoaded(image);
                canvas.destroyDrawingCache();
                if(image != null){
                    // insertImage stores the picture in the device's media store with the item id
                    // as title and returns a content URI string, which getPathFromUri resolves to
                    // imagePath.
                    String path=android.provider.MediaStore.Images.Media.insertImage(
                            DynamicActivity.instance.getContentResolver(), image, ""+getId(), "blackboard");
                    Uri selectedImage = Uri.parse(path);
                    imagePath = GeneralUtils.getPathFromUri(selectedImage);
                }
            }
            catch (Exception e){
                // Any failure while capturing, scaling or saving leaves imagePath as it was.
                e.printStackTrace();
            }

        }
        // No saved path gives an empty string. Otherwise the path is registered with CacheManager
        // under the key "[*!" plus the path, and that key is returned.
        if(imagePath == null || imagePath.compareTo("") == 0) return "";
        CacheManager.getInstance().addAttachment("[*!"+imagePath, imagePath);
        return "[*!"+imagePath;
    }

    // Scales the bitmap down so that it fits within maxWidth x maxHeight.
    public Bitmap onImageLoaded(Bitmap bitmap) {

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Sizes are multiplied by 100 so that dividing by a limit gives each side as a whole
        // percentage of that limit.
        int innerWidth = originalWidth*100;
        int innerHeight = originalHeight*100;

        int widthLUT = DynamicActivity.instance.parseDimension(maxWidth);
        int heightLUT = DynamicActivity.instance.parseDimension(maxHeight);

        int newHeight = 0;
        int newWidth = 0;

        int i = 0;
        int j = 0;

        // Example: a 1000x500 bitmap with limits 400x800 gives i = 100000/400 = 250 and j =
        // 50000/800 = 62, so max is 250.
        i = innerWidth/widthLUT;
        j = innerHeight/heightLUT;
        int max = j > i ? j : i;
        // Above 100, at least one side exceeds its limit, so both sides are divided by the same
        // percentage to keep the aspect ratio: 100000/250 = 400 and 50000/250 = 200. At 100 or
        // less the bitmap already fits and keeps its size. A limit of 0 makes the division above
        // throw ArithmeticException.
        if(max > 100){
            newWidth = innerWidth / max;
            newHeight = innerHeight / max;
        }
        else{
            newWidth = originalWidth;
            newHeight = originalHeight;
        }

        // With filter set to false the resize skips bilinear filtering.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        return resizedBitmap;
    }

    /**
     * This and every CanvasController method below pass their arguments straight to the canvas, so
     * each needs initCanvas to have run first.
     */
    @Override
    public void setDrawerAndMode(CanvasView.Tool drawer, CanvasView.DrawMode mode) {
        // A null tool or mode leaves that canvas setting unchanged, so either can be changed
        // alone.
        if(drawer != null){
            canvas.setDrawer(drawer);
        }
        if(mode != null){
            canvas.setMode(mode);
        }
    }

    @Override
    public void setTextStyle(String text, float size, Typeface typeface) {
        // The mode is switched to TEXT last, after the text, size and typeface are in place.
        canvas.setText(text);
        canvas.setFontSize(size);
        canvas.setFontFamily(typeface);
        canvas.setMode(CanvasView.DrawMode.TEXT);
    }

    @Override
    public void setOrigin(int x, int y) {
        canvas.setOrigin(x,y);
    }

    @Override
    public void applyOption(boolean checked, int optionResId) {
        canvas.applyOption(checked, optionResId);
    }

    @Override
    public void addShape(CanvasView.FillType fill, Paint.Style style, int count) {
        canvas.addShape(fill, style, count);
    }

    @Override
    public void setPaintStrokeColor(int color) {
        canvas.setPaintStrokeColor(color);
    }

    @Override
    public void setPaintFillColor(int color) {
       canvas.setPaintFillColor(color);
    }

    @Override
    public void setPaintStrokeWidth(float width) {
        canvas.setPaintStrokeWidth(width);
    }

    @Override
    public void setLineType(CanvasView.LineStyle lineType) {
        canvas.setLineType(lineType);
    }

    @Override
    public void clear() {
        canvas.clear();
    }

    @Override
    public void undo() {
        canvas.undo();
    }

    @Override
    public void redo() {
        canvas.redo();
    }
}
