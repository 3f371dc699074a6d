/*
 * Gathers the app's generated R resource ids into nested classes, so the rest of the code can
 * refer to layouts, view ids, strings, styles and drawables under these names. Each field just
 * holds the value of the R field of the same name. A rename or removal in the resources breaks the
 * build here, not at run time. Nothing else is computed or stored.
 */
package com.quaberix.flexcoder2.activities;

import com.quaberix.flexcoder2.R;

/**
 * The app's resource ids under the names the code uses; each field is the matching aapt-generated
 * R id.
 */
public final class ResourceIds {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private ResourceIds() {
    }

    /**
     * Layout resource ids, each the value passed when a layout is inflated from resources.
     */
    public static final class Layout {
        public static final int blackboard_popupwindow_fill = R.layout.blackboard_popupwindow_fill;
        public static final int blackboard_popupwindow_grid = R.layout.blackboard_popupwindow_grid;
        public static final int blackboard_popupwindow_line = R.layout.blackboard_popupwindow_line;
        public static final int blackboard_popupwindow_text = R.layout.blackboard_popupwindow_text;
        public static final int custom_edittext = R.layout.custom_edittext;
        public static final int dynamic_phone_slidingmenu = R.layout.dynamic_phone_slidingmenu;
        public static final int dynamic_tablet_slidingmenu = R.layout.dynamic_tablet_slidingmenu;
        public static final int mapfragment_contentview = R.layout.mapfragment_contentview;
        public static final int office_file_viewer = R.layout.office_file_viewer;
        public static final int progress_dialog = R.layout.progress_dialog;
        public static final int video = R.layout.video;
    }

    /**
     * View ids declared in the layouts. A lookup by one of these ids only finds a view when the
     * layout being searched declares it.
     */
    public static final class Id {
        public static final int amu_text = R.id.amu_text;
        public static final int blackboard_grid_button = R.id.blackboard_grid_button;
        public static final int blackboard_grid_horizontal = R.id.blackboard_grid_horizontal;
        public static final int blackboard_grid_seekbar_horizontal = R.id.blackboard_grid_seekbar_horizontal;
        public static final int blackboard_grid_seekbar_vertical = R.id.blackboard_grid_seekbar_vertical;
        public static final int blackboard_grid_vertical = R.id.blackboard_grid_vertical;
        public static final int blackboard_line_type = R.id.blackboard_line_type;
        public static final int blackboard_popup_element = R.id.blackboard_popup_element;
        public static final int blackboard_text_button = R.id.blackboard_text_button;
        public static final int blackboard_text_font_spinner = R.id.blackboard_text_font_spinner;
        public static final int blackboard_text_size_spinner = R.id.blackboard_text_size_spinner;
        public static final int blackboard_text_text = R.id.blackboard_text_text;
        public static final int btn_color = R.id.btn_color;
        public static final int btn_fill = R.id.btn_fill;
        public static final int color_picker_view = R.id.color_picker_view;
        public static final int downloadingProgressBar = R.id.downloadingProgressBar;
        public static final int iv_line_width = R.id.iv_line_width;
        public static final int ll_color = R.id.ll_color;
        public static final int ll_fill = R.id.ll_fill;
        /**
         * Names keep the spelling and case of the resource names, since the R field they copy must
         * match exactly.
         */
        public static final int MainLinearLayout = R.id.MainLinearLayout;
        public static final int my_recycler_view = R.id.my_recycler_view;
        public static final int progressBar1 = R.id.progressBar1;
        public static final int sb_line_width = R.id.sb_line_width;
        public static final int textViewLoading = R.id.textViewLoading;
        public static final int videoView = R.id.videoView;
        public static final int weblabel_webview = R.id.weblabel_webview;
    }

    /**
     * Lower-case like R.string. The values are string resource ids, not the text, which has to be
     * fetched from the resources.
     */
    public static final class string {
        public static final int large_file_error = R.string.large_file_error;
        public static final int server_url = R.string.server_url;
        public static final int directions_url = R.string.directions_url;
    }

    /**
     * Style resource ids, lower-case like R.style.
     */
    public static final class style {
        public static final int HorizontalRecyclerView = R.style.HorizontalRecyclerView;
        public static final int VerticalRecyclerView = R.style.VerticalRecyclerView;
    }

    /**
     * Drawable also copies from R.drawable, so both Drawable and DrawableResources hold drawable
     * ids.
     */
    public static final class Drawable {
        public static final int progressbar = R.drawable.progressbar;
    }

    /**
     * Each field mirrors an R.drawable entry with the same name. The pattern entries run 1, 10 to
     * 13 and then 2 to 9 because the names are sorted as text.
     */
    public static final class DrawableResources {
        public static final int blackboard_circle = R.drawable.blackboard_circle;
        public static final int blackboard_clear = R.drawable.blackboard_clear;
        public static final int blackboard_ellipse = R.drawable.blackboard_ellipse;
        public static final int blackboard_eraser = R.drawable.blackboard_eraser;
        public static final int blackboard_fill = R.drawable.blackboard_fill;
        public static final int blackboard_grid = R.drawable.blackboard_grid;
        public static final int blackboard_line = R.drawable.blackboard_line;
        public static final int blackboard_line_cross = R.drawable.blackboard_line_cross;
        public static final int blackboard_line_type_dashed = R.drawable.blackboard_line_type_dashed;
        public static final int blackboard_line_type_dotted = R.drawable.blackboard_line_type_dotted;
        public static final int blackboard_line_type_dotted_dashed = R.drawable.blackboard_line_type_dotted_dashed;
        public static final int blackboard_line_type_normal = R.drawable.blackboard_line_type_normal;
        public static final int blackboard_pattern1 = R.drawable.blackboard_pattern1;
        public static final int blackboard_pattern10 = R.drawable.blackboard_pattern10;
        public static final int blackboard_pattern11 = R.drawable.blackboard_pattern11;
        public static final int blackboard_pattern12 = R.drawable.blackboard_pattern12;
        public static final int blackboard_pattern13 = R.drawable.blackboard_pattern13;
        public static final int blackboard_pattern2 = R.drawable.blackboard_pattern2;
        public static final int blackboard_pattern3 = R.drawable.blackboard_pattern3;
        public static final int blackboard_pattern4 = R.drawable.blackboard_pattern4;
        public static final int blackboard_pattern5 = R.drawable.blackboard_pattern5;
        public static final int blackboard_pattern6 = R.drawable.blackboard_pattern6;
        public static final int blackboard_pattern7 = R.drawable.blackboard_pattern7;
        public static final int blackboard_pattern8 = R.drawable.blackboard_pattern8;
        public static final int blackboard_pattern9 = R.drawable.blackboard_pattern9;
        public static final int blackboard_pen = R.drawable.blackboard_pen;
        public static final int blackboard_pen_sel = R.drawable.blackboard_pen_sel;
        public static final int blackboard_redo = R.drawable.blackboard_redo;
        public static final int blackboard_shape = R.drawable.blackboard_shape;
        public static final int blackboard_square = R.drawable.blackboard_square;
        public static final int blackboard_stroke = R.drawable.blackboard_stroke;
        public static final int blackboard_text = R.drawable.blackboard_text;
        public static final int blackboard_triangle = R.drawable.blackboard_triangle;
        public static final int blackboard_undo = R.drawable.blackboard_undo;
        public static final int current_loc = R.drawable.current_loc;
        public static final int emptyimage = R.drawable.emptyimage;
        public static final int fallow = R.drawable.fallow;
        public static final int harita = R.drawable.harita;
        public static final int notfallow = R.drawable.notfallow;
        public static final int sag_ok = R.drawable.sag_ok;
        public static final int sol_ok = R.drawable.sol_ok;
        public static final int uydu = R.drawable.uydu;
        public static final int yenile = R.drawable.yenile;
    }
}
