/*
 * Draws map markers for a clustered marker set: single items show their own scaled bitmap, while
 * each cluster gets a round badge with its exact member count. For each cluster the renderer loads
 * a fresh text view and a two-layer oval background into one shared IconGenerator, then renders
 * the count into a bitmap. Colours come from the constructor, and the ring width and text padding
 * scale with the screen density read at construction.
 */
package com.quaberix.flexcoder2.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.quaberix.flexcoder2.activities.ResourceIds;

public class ClusterIconRenderer extends DefaultClusterRenderer<MarkerItem> {

    private final IconGenerator iconGenerator;
    /**
     * Pixels per dp, read once in the constructor; it scales the ring width and the text padding.
     */
    private final float density;

    private int fillColor = Color.RED;
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.WHITE;

    private Context context;

    public ClusterIconRenderer(Context context, GoogleMap map, ClusterManager clusterManager, int fillColor, int backgroundColor) {
        super(context, map, clusterManager);
        this.context = context;

        iconGenerator = new IconGenerator(context);

        density = context.getResources().getDisplayMetrics().density;

        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    protected int getBucket(Cluster<MarkerItem> cluster) {
        return cluster.getSize();
    }

    @Override
    protected String getClusterText(int clusterSize) {
        return String.valueOf(clusterSize);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
        // getIcon rescales the item's bitmap to the host's marker size on every call, so each
        // render produces a new bitmap.
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(item.getIcon()));
    }

    /**
     * Stacks a backgroundColor oval under a fillColor oval inset by 3 dp on every side, which
     * leaves a ring of backgroundColor around the fill; at density 2.0 the inset is 6 px.
     */
    private LayerDrawable createClusterBackground() {
        ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
        colorDrawable.getPaint().setColor(fillColor);
        ShapeDrawable whiteDrawable = new ShapeDrawable(new OvalShape());
        whiteDrawable.getPaint().setColor(backgroundColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{whiteDrawable, colorDrawable});
        int strokeWidth = (int) (density * 3);
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        return layerDrawable;
    }

    private SquareTextView createTextView(Context mContext) {
        SquareTextView squareTextView = new SquareTextView(mContext);

        squareTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // IconGenerator.makeIcon writes its text into the view that carries this id, so the text
        // view must keep it.
        squareTextView.setId(ResourceIds.Id.amu_text);
        squareTextView.setTextColor(textColor);

        // Padding is 5 dp converted to pixels and truncated; density 1.5 gives 7.5, stored as 7
        // px.
        int twelveDpi = (int) (5 * density);
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);

        return squareTextView;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MarkerItem> cluster, MarkerOptions markerOptions) {
        // A new text view and background are made for each cluster because the generator is shared
        // between calls and keeps whatever was set last.
        iconGenerator.setContentView(createTextView(context));
        iconGenerator.setBackground(createClusterBackground());

        // The text is the same decimal count as getClusterText(int), taken from cluster.getSize().
        Bitmap icon = iconGenerator.makeIcon(String.valueOf(cluster.getSize()));

        // Anchoring at the centre puts the middle of the circle, not its bottom edge, on the
        // cluster position.
        markerOptions.anchor(0.5f, 0.5f).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
    }

}
