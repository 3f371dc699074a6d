/*
 * Represents one map marker that the clustering library can place, built from latitude and
 * longitude strings and a data row. The constructor assigns or records a sequence id and fixes the
 * position. setRow then derives the marker bitmap from the host's marker image spec and the row's
 * values. getIcon scales that bitmap to the host's marker size for the cluster renderer,
 * substituting a default drawable when no bitmap was derived.
 */
package com.quaberix.flexcoder2.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.items.ImageSource;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.weltetor.core2.Column;

public class MarkerItem implements ClusterItem {

    public MapItem host;
    private MarkerOptions markerOptions;

    private LatLng position;
    private String title;
    private boolean selected = false;

    private double latitude, longitude;

    public int id;
    public ImageSource image;
    public Bitmap icon;

    public Column row;


    public MarkerItem(MapItem host, int id, String lat, String lon, String groupBy, String popupFields, String descriptionFields) {
        // An id of -1 asks SequenceCounter for the next number in slotEight; either way the final
        // id is stored back into that slot.
        if (id == -1) {
            id = SequenceCounter.getInstance().nextCounter(SequenceCounter.slotEight);
        }

        this.host = host;
        this.id = id;
        this.title = groupBy;

        SequenceCounter.getInstance().storeValue(SequenceCounter.slotEight, id);

        try {
            // Commas become dots, so "52,5" parses as 52.5; any failure, including a null string,
            // leaves the marker at 0, 0.
            latitude = Double.parseDouble(lat.replace(",", "."));
            longitude = Double.parseDouble(lon.replace(",", "."));
        } catch (Exception e) {
            latitude = 0f;
            longitude = 0f;
        }

        // position is fixed here. parseCoordinates later changes latitude and longitude but not
        // position, so getLatLng() and getPosition() keep this value.
        position = new LatLng(latitude, longitude);
        image = new ImageSource(-1);
    }

    public void setRow(Column row) {
        if (row == null) return;
        this.row = row;

        // The rendered bitmap replaces icon and is null unless the resolved image is a resource.
        icon = renderImage(row, host.markerResourceItem, image, true);
    }

    /**
     * Copies spec into image, then reads the row value named by the spec's alias. A value starting
     * with http becomes the image URL, and any other non-null value is parsed as a spec over it.
     * Only TYPE_RESOURCE images yield a bitmap; others return null. image is modified in place.
     */
    public Bitmap renderImage(Column row, ImageSource spec, ImageSource image, boolean resizeImage) {
        if (spec == null || row == null) return null;

        image.parseSpec(spec.serialize());

        String picture = host.getReplacedString(row, spec.getAlias());
        if (picture != null) {

            if (picture.startsWith("http")) {
                image.setUrl(picture);
            } else {
                image.parseSpec(picture);
            }

        }

        if (image.getType() == ImageSource.TYPE_RESOURCE) {
            return image.getBitmap();
        } else {
            return null;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String toCoordinateString() {
        return latitude + ";" + longitude;
    }

    public void parseCoordinates(String str) {
        try {
            // Expects exactly two pieces, "lat;lon", as written by toCoordinateString; any other
            // count is ignored.
            String[] pieces = GeneralUtils.splitString(str, ';');
            if (pieces.length == 2) {
                // Latitude goes into a local until both values parse, so a failure on either piece
                // leaves both fields unchanged.
                double lat = Double.parseDouble(pieces[0]);
                longitude = Double.parseDouble(pieces[1]);
                latitude = lat;
            }
        } catch (Exception e) {
        }
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getLatLng() {
        return position;
    }

    public MarkerOptions getMarkerOptions() {
        // Built once and cached, so changes to the title or position after the first call do not
        // reach it.
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();

            if (icon == null) {
                icon = BitmapFactory.decodeResource(host.getContext().getResources(), ResourceIds.DrawableResources.emptyimage);
            }

            markerOptions.title(getTitle()).position(getLatLng());
        }

        return markerOptions;
    }

    public Bitmap getIcon() {
        Bitmap drawingResource = null;

        // Scales anew on every call, to host.getMarkerWidth() by host.getMarkerHeight().
        drawingResource = createScaledIcon();
        return drawingResource;
    }

    private Bitmap createScaledIcon() {
        Bitmap bmp = null;

        try {
            if (icon == null) {
                icon = BitmapFactory.decodeResource(host.getContext().getResources(), ResourceIds.DrawableResources.blackboard_circle);
            }

            bmp = icon;
            // If scaling throws, the unscaled icon is returned; if decoding throws, null is
            // returned.
            bmp = Bitmap.createScaledBitmap(bmp, host.getMarkerWidth(), host.getMarkerHeight(), true);
        } catch (Exception e) {
        }
        return bmp;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return "description";
    }
}
