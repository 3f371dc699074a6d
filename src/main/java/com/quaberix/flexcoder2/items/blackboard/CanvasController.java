package com.quaberix.flexcoder2.items.blackboard;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.quaberix.flexcoder2.items.CanvasView;

/**
 * Drawing operations that BlackboardMenu drives. BlackboardItem2 forwards each one to its
 * CanvasView.
 */
public interface CanvasController {
    void setDrawerAndMode(CanvasView.Tool drawer, CanvasView.DrawMode mode);
    void setTextStyle(String text, float size, Typeface typeface);
    void setOrigin(int originX, int originY);
    void applyOption(boolean checked, int optionResId);
    void addShape(CanvasView.FillType fillType, Paint.Style style, int roughness);
    void setPaintStrokeColor(int color);
    void setPaintFillColor(int color);
    void setPaintStrokeWidth(float width);
    void setLineType(CanvasView.LineStyle lineType);

    void clear();
    void undo();
    void redo();
}
