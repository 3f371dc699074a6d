/*
 * Shows drawing tools as square image tiles in a RecyclerView and tracks which one the user
 * picked. Each ToolItem's index is used as a drawable resource id. Position 0 shows that image
 * tinted red, and every other position decodes it into a repeating pattern tinted white. A tap
 * clears every item's selected flag, sets it on the tapped item, rebinds all rows and records the
 * position in selectedIndex.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.CanvasView;

import java.util.List;

public class BlackboardAdapter extends RecyclerView.Adapter{
    /**
     * The caller's list itself is kept, and selection flags are written straight into its objects.
     */
    private List<ToolItem> items;
    /**
     * Starts as 5 dp and is replaced by its pixel value in the constructor, so every later use
     * treats it as pixels.
     */
    private int padding = 5;
    /**
     * Position of the last tapped tile. It stays 0 until the first tap, whatever the items' own
     * selected flags say.
     */
    public int selectedIndex = 0;

    /**
     * One tool tile: the drawable resource id it shows (index), the fill type and paint style it
     * stands for, and whether it is the chosen one.
     */
    public static class ToolItem{
        public boolean selected = false;
        public int index;
        public Paint.Style style;
        public CanvasView.FillType drawer;
        public ToolItem(CanvasView.FillType drawer, Paint.Style style, int index){
            this.index = index;
            this.drawer = drawer;
            this.style = style;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView image;

        public ItemViewHolder(SquareImageView v) {
            super(v);
            image = v;
        }
    }

    public BlackboardAdapter(List<ToolItem> items) {
        this.items = items;
        padding = dpToPx(padding);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates. For 5 dp, 480 dpi gives 15 px
     * and 240 dpi gives 7.5, truncated to 7 px.
     */
    public int dpToPx(float dp) {
        float pixels = dp * (BaseItem.appContext.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) pixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((ItemViewHolder) viewHolder, i);
    }

    public ItemViewHolder createHolder(ViewGroup viewGroup, int i){
        SquareImageView v = new SquareImageView(DynamicActivity.instance);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The same padding value serves
        // as both outer margin and inner padding.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-1, -2);
        l.setMargins(padding, padding, padding, padding);
        v.setLayoutParams(l);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setColorFilter(Color.WHITE);
        v.setPadding(padding, padding, padding, padding);
        return new ItemViewHolder(v);
    }

    public void bindItem(final ItemViewHolder viewHolder, final int i){
        // Position 0 is kept apart from the pattern tiles: it shows the plain resource tinted red
        // instead of a tiled bitmap.
        if(i != 0 ){
            BitmapDrawable pattern = new BitmapDrawable(BaseItem.appContext.getResources(),
                    BitmapFactory.decodeResource(BaseItem.appContext.getResources(),
                    items.get(i).index));
            // REPEAT on both axes tiles the decoded pattern across the view's bounds instead of
            // stretching a single copy.
            pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            viewHolder.image.setImageDrawable(pattern);
            viewHolder.image.setColorFilter(Color.WHITE);
        }
        else{
            viewHolder.image.setImageResource(items.get(i).index);
            viewHolder.image.setColorFilter(Color.RED);
        }
        // A recycled view may still carry another row's flag, so it is reset from the model on
        // every bind.
        viewHolder.image.selected = items.get(i).selected;
        viewHolder.image.invalidate();

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All flags are cleared first so only one item stays selected.
                // notifyDataSetChanged then rebinds every row, so the other tiles redraw
                // unselected. The position used here is the one captured when this row was bound.
                clearSelection();
                items.get(i).selected = true;
                viewHolder.image.selected = true;
                viewHolder.image.invalidate();
                BlackboardAdapter.this.notifyDataSetChanged();
                selectedIndex = i;
            }
        });
    }

    private void clearSelection(){
        for(ToolItem item : items){
            item.selected = false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
