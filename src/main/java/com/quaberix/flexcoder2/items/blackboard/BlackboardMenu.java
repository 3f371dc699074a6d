/*
 * Builds a floating radial tool menu over a drawing canvas and forwards the user's choices to a
 * CanvasController. A round toggle button sits near the bottom centre of the screen. Three groups
 * of AnimatedToolButtons fan out from it on half-circle arcs: an undo/redo group shown while the
 * menu is closed, a main group shown while it is open, and a shape group opened from the main
 * group. Four PopupWindows (fill, stroke, text, grid) gather settings into fields such as
 * fillColor, strokeColor, lineWidth and lineStyle, and send them to the controller only when their
 * confirm control is tapped. The constructor builds every view and popup, but the handlers use the
 * controller and parent layout that only attachTo sets, so attachTo must run before any button is
 * used.
 */
package com.quaberix.flexcoder2.items.blackboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.items.CanvasView;
import com.quaberix.flexcoder2.items.RoundedImageView;
import com.quaberix.flexcoder2.items.blackboard.colorpicker.ColorListener;
import com.quaberix.flexcoder2.items.blackboard.colorpicker.ColorPickerView;
import com.quaberix.flexcoder2.items.list.CustomGridLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BlackboardMenu {
    /**
     * Screen size in pixels, read once in the constructor; the toggle button's position and the
     * text popup's width are derived from it.
     */
    private int screenWidth;
    private int screenHeight;

    private RelativeLayout root;
    private RoundedImageView toggleButton;

    /**
     * Shape-group buttons; each one's click picks a drawing tool, except the grid button, which
     * opens the grid popup.
     */
    private AnimatedToolButton ellipseButton;
    private AnimatedToolButton circleButton;
    private AnimatedToolButton triangleButton;
    private AnimatedToolButton squareButton;
    private AnimatedToolButton lineButton;
    private AnimatedToolButton penButton;

    /**
     * Main-group buttons, laid on the same arc as the undo/redo group so the toggle can swap one
     * group for the other.
     */
    private AnimatedToolButton eraserButton;
    private AnimatedToolButton gridButton;
    private AnimatedToolButton fillButton;
    private AnimatedToolButton shapeButton;
    private AnimatedToolButton textButton;
    private AnimatedToolButton strokeButton;
    private AnimatedToolButton clearButton;

    private AnimatedToolButton undoButton;
    private AnimatedToolButton redoButton;

    /**
     * List order sets arc position: index 0 lands at angle 0 (right of centre) and the last index
     * at angle pi (left of centre).
     */
    private List<AnimatedToolButton> topButtons = new ArrayList<AnimatedToolButton>();
    private List<AnimatedToolButton> mainButtons = new ArrayList<AnimatedToolButton>();
    private List<AnimatedToolButton> shapeButtons = new ArrayList<AnimatedToolButton>();

    private int buttonBackgroundColor = Color.GRAY;
    private int groupBackgroundColor = Color.LTGRAY;
    private int iconColorFilter = Color.WHITE;
    private int shapeGroupBackgroundColor = Color.BLACK;

    /**
     * Pending style values written by the popups' pickers and pushed to the controller only on
     * confirm; they keep their values between popup openings.
     */
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private int lineWidth = 3;
    private CanvasView.LineStyle lineStyle = CanvasView.LineStyle.NORMAL;

    /**
     * Anchor view for every PopupWindow.showAtLocation call; null until attachTo.
     */
    private RelativeLayout popupParent;

    private PopupWindow fillPopup;
    private PopupWindow strokePopup;
    private PopupWindow textPopup;
    private PopupWindow gridPopup;

    private LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * True while the main group is expanded; the toggle reads it to decide whether to open or
     * collapse, and tool picks and popup dismissals reset it to false.
     */
    private boolean menuOpen = false;
    /**
     * Pixels subtracted, along with two button widths, from the screen width to size the text
     * popup.
     */
    private int popupMargin = 20;
    private CanvasController listener;
    /**
     * Starts as 40 dp and is replaced by its pixel value in the constructor, so every later use is
     * in pixels.
     */
    private int buttonSize = 40;
    private boolean drawing = false;

    private Context context;
    private int gridColor = Color.BLACK;

    /**
     * Order matters: the screen size and the pixel button size must be known before createButtons
     * places the arcs from them. Views and popups are created on DynamicActivity.instance, so that
     * instance must already exist.
     */
    public BlackboardMenu(Context context) {
        this.context = context;
        readScreenSize(context);
        buttonSize = dpToPx(buttonSize);
        buttonLayoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize, 17.0f);
        createButtons();
        createFillPopup();
        createTextPopup();
        createGridPopup();
        createLinePopup();
    }

    /**
     * Scales by densityDpi / 160, the baseline density, and truncates to int; for example 40 dp at
     * 480 dpi gives 40 * 3 = 120 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Adds the menu's full-screen root to the given layout and stores the controller that every
     * button handler calls.
     */
    public void attachTo(RelativeLayout parentLayout, CanvasController listener) {
        this.popupParent = parentLayout;
        this.listener = listener;
        parentLayout.addView(root);
    }

    /**
     * Reads the default display's metrics through the WindowManager service.
     */
    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }


    /**
     * Spreads the buttons evenly over a half circle of the given radius above the centre (x, y).
     * With n buttons the step is pi / (n - 1), and button i sits at angle i * step. Screen y grows
     * downward, so subtracting radius * sin(angle) puts the arc above the centre. Example: 6
     * buttons at density 2 (buttonSize 80 px, radius 80 dp = 160 px), i = 2: the angle is 72
     * degrees, so arcX = x + 49.4 - 40 and arcY = y - 152.2 - 40.
     */
    private void arrangeInArc(float x, float y, int radius, List<AnimatedToolButton> buttons, int bgColor) {
        double pi = Math.PI / (buttons.size() - 1);

        // With zero or one button nothing is placed or added to root, so such a group never
        // appears.
        if (buttons.size() <= 1)
            return;

        for (int i = 0; i < buttons.size(); i++) {
            AnimatedToolButton button = buttons.get(i);
            button.setImageResource(buttons.get(i).iconRes);
            button.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
            button.setBackgroundColor(bgColor);
            button.setColorFilter(iconColorFilter);
            double angle = pi * i;
            // Half of buttonSize is subtracted because setX/setY position the top-left corner, and
            // the button must be centred on the arc point.
            button.arcX = (float) Math.cos(angle) * radius + x - buttonSize / 2;
            button.arcY = y - radius * (float) Math.sin(angle) - buttonSize / 2;
            // The hidden position is the arc centre, so hidden buttons collapse into the point
            // they fan out from.
            button.hiddenX = x - buttonSize / 2;
            button.hiddenY = y - buttonSize / 2;
            button.setX(x - buttonSize / 2);
            button.setY(y - buttonSize / 2);
            // Buttons start GONE at the centre; showAnimated makes them visible and slides them
            // out to the arc.
            button.setVisibility(View.GONE);
            root.addView(button);
        }
    }

    private void showButtons(List<AnimatedToolButton> buttons) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).showAnimated();
        }
    }

    /**
     * Compares by reference. A button that is not in the list excludes nothing, so every button in
     * the list is hidden.
     */
    private void hideOthers(List<AnimatedToolButton> buttons, AnimatedToolButton except) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != except)
                buttons.get(i).hideAnimated();
        }
    }

    private void hideButtons(List<AnimatedToolButton> buttons) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).hideAnimated();
        }
    }


    private void createButtons() {
        // Full-screen container that holds the toggle and every group's buttons, positioned with
        // absolute x/y.
        root = new RelativeLayout(DynamicActivity.instance);
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //toggleButton
        toggleButton = new RoundedImageView(DynamicActivity.instance);
        toggleButton.setImageResource(ResourceIds.DrawableResources.blackboard_pen_sel);
        toggleButton.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50)));
        toggleButton.setBackgroundColor(buttonBackgroundColor);
        toggleButton.setColorFilter(iconColorFilter);

        // Centres the 50 dp toggle horizontally and places its top 60 dp above the screen bottom,
        // which leaves a 10 dp gap below it.
        toggleButton.setX(screenWidth / 2 - dpToPx(50) / 2);
        toggleButton.setY(screenHeight - dpToPx(60));

        //top buttons
        redoButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_redo);
        topButtons.add(redoButton);
        undoButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_undo);
        topButtons.add(undoButton);

        // The arc centre is the toggle's centre, taken from its layout params because the view has
        // not been measured yet. Redo, at index 0, lands on the right and undo on the left.
        arrangeInArc(toggleButton.getX() + toggleButton.getLayoutParams().width / 2, toggleButton.getY() + toggleButton.getLayoutParams().height / 2, dpToPx(80), topButtons, groupBackgroundColor);

        //main buttons, shape, fill, text, clear, stroke, eraser
        clearButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_clear);
        mainButtons.add(clearButton);
        textButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_text);
        mainButtons.add(textButton);
        strokeButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_stroke);
        mainButtons.add(strokeButton);

        shapeButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_shape);
        mainButtons.add(shapeButton);
        fillButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_fill);
        mainButtons.add(fillButton);
        eraserButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_eraser);
        mainButtons.add(eraserButton);

        // Same centre and radius as the undo/redo group, so the main group takes that group's
        // place on screen when the menu opens.
        arrangeInArc(toggleButton.getX() + toggleButton.getLayoutParams().width / 2, toggleButton.getY() + toggleButton.getLayoutParams().height / 2, dpToPx(80), mainButtons, shapeGroupBackgroundColor);

        //shapes buttons
        gridButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_grid);
        shapeButtons.add(gridButton);
        ellipseButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_ellipse);
        shapeButtons.add(ellipseButton);
        circleButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_circle);
        shapeButtons.add(circleButton);
        triangleButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_triangle);
        shapeButtons.add(triangleButton);
        squareButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_square);
        shapeButtons.add(squareButton);
        lineButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_line);
        shapeButtons.add(lineButton);
        penButton = new AnimatedToolButton(DynamicActivity.instance, ResourceIds.DrawableResources.blackboard_pen);
        shapeButtons.add(penButton);

        // Must run after the main group is arranged, because it centres the shape arc vertically
        // on the shape button's arc position (index 3 of 6, at 108 degrees), with a wider 90 dp
        // radius.
        arrangeInArc(toggleButton.getX() + toggleButton.getLayoutParams().width / 2, shapeButton.arcY + buttonSize / 2, dpToPx(90), shapeButtons, shapeGroupBackgroundColor);

        //events
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open menu: collapse the shape and main groups and bring back undo/redo. Closed
                // menu: fan out the main group and hide undo/redo.
                if (menuOpen) {
                    hideButtons(shapeButtons);
                    hideButtons(mainButtons);
                    showButtons(topButtons);
                } else {
                    showButtons(mainButtons);
                    hideButtons(topButtons);
                }
                menuOpen = !menuOpen;
            }
        });

        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOthers(mainButtons, fillButton);
                // Parks the fill button 60 dp above the toggle's top, horizontally centred on it;
                // (toggle width - buttonSize) / 2 is, at density 2, (100 - 80) / 2 = 10 px.
                fillButton.animate().y(toggleButton.getY() - dpToPx(60)).x(toggleButton.getX() + (toggleButton.getLayoutParams().width - buttonSize) / 2);
                fillPopup.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.redo();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.undo();
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOthers(mainButtons, shapeButton);
                // The shape group is shown only after the shape button finishes moving, through
                // withEndAction, so the two animations do not overlap.
                shapeButton.animate().y(toggleButton.getY() - dpToPx(60)).x(toggleButton.getX() + (toggleButton.getLayoutParams().width - buttonSize) / 2).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showButtons(shapeButtons);
                    }
                });
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOthers(mainButtons, textButton);
                textButton.animate().y(toggleButton.getY() - dpToPx(60)).x(toggleButton.getX() + (toggleButton.getLayoutParams().width - buttonSize) / 2);
                textPopup.showAtLocation(popupParent, Gravity.CENTER, 0, 0);
            }
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eraser uses the pen tool with the ERASER draw mode. menuOpen is reset here
                // because selectTool does not reset it.
                selectTool(CanvasView.Tool.PEN, CanvasView.DrawMode.ERASER, ResourceIds.DrawableResources.blackboard_eraser);
                menuOpen = false;
            }
        });

        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.PEN, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_pen);
                menuOpen = false;
            }
        });

        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.RECTANGLE, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_square);
                menuOpen = false;
            }
        });

        triangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.TRIANGLE, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_triangle);
                menuOpen = false;
            }
        });

        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.CIRCLE, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_circle);
                menuOpen = false;
            }
        });

        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.LINE, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_line);
                menuOpen = false;
            }
        });

        ellipseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTool(CanvasView.Tool.ELLIPSE, CanvasView.DrawMode.DRAW, ResourceIds.DrawableResources.blackboard_ellipse);
                menuOpen = false;
            }
        });

        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole main group, the shape button included, since the grid popup
                // takes over from both groups.
                hideButtons(mainButtons);
                hideOthers(shapeButtons, gridButton);
                gridButton.animate().y(toggleButton.getY() - dpToPx(60)).x(toggleButton.getX() + (toggleButton.getLayoutParams().width - buttonSize) / 2);
                gridPopup.showAtLocation(popupParent, Gravity.CENTER, 0, 0);
            }
        });

        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOthers(mainButtons, strokeButton);
                // The stroke button is not in shapeButtons, so this hides every shape button,
                // including any group left open.
                hideOthers(shapeButtons, strokeButton);
                strokeButton.animate().y(toggleButton.getY() - dpToPx(60)).x(toggleButton.getX() + (toggleButton.getLayoutParams().width - buttonSize) / 2);
                strokePopup.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the canvas through the controller and collapses straight back to the
                // undo/redo group.
                listener.clear();
                hideButtons(mainButtons);
                showButtons(topButtons);
                menuOpen = false;
            }
        });

        // Initial state is the closed menu with undo/redo out. The toggle is added last so it
        // draws above the buttons that collapse behind it.
        showButtons(topButtons);
        root.addView(toggleButton);
    }

    /**
     * Tool button that remembers two positions: its spot on the arc and the arc centre it hides
     * at. iconRes is reapplied by arrangeInArc.
     */
    private class AnimatedToolButton extends RoundedImageView {
        public float arcX;
        public float arcY;
        public float hiddenX;
        public float hiddenY;
        public int iconRes;

        public AnimatedToolButton(Context context, int iconRes) {
            super(context);
            this.iconRes = iconRes;
        }

        /**
         * Animates the button back to its hidden x and y point and makes it invisible.
         */
        public void hideAnimated() {
            // Visibility becomes GONE only in the end action, so the slide back to the centre
            // stays visible. A hidden button also stops taking touches only after the animation
            // ends.
            ViewPropertyAnimator anim = this.animate().x(hiddenX).y(hiddenY);
            anim.withEndAction(new Runnable() {
                @Override
                public void run() {
                    AnimatedToolButton.this.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Makes the button visible and animates it to its desired x and y point.
         */
        public void showAnimated() {
            // Made visible before the animation starts, so the button is seen moving out from its
            // current position.
            this.setVisibility(View.VISIBLE);
            this.animate().x(arcX).y(arcY);
        }
    }

    /**
     * Forwards the pixel width from the stroke popup to the controller.
     */
    private void setLineWidth(float lineSize) {
        listener.setPaintStrokeWidth(lineSize);
    }

    /**
     * Sets the controller's tool and draw mode, shows the chosen tool's icon on the toggle and
     * collapses back to undo/redo. Callers must reset menuOpen themselves.
     */
    private void selectTool(CanvasView.Tool tool, CanvasView.DrawMode type, int toolButtonId) {
        listener.setDrawerAndMode(tool, type);
        toggleButton.setImageResource(toolButtonId);
        hideButtons(mainButtons);
        hideButtons(shapeButtons);
        showButtons(topButtons);
    }

    /**
     * patternDrawable is the drawable resource of the chosen fill item, passed straight to the
     * controller.
     */
    private void selectFill(CanvasView.FillType fill, Paint.Style style, int patternDrawable) {
        listener.addShape(fill, style, patternDrawable);
    }

    /**
     * Spinner adapter whose rows are images of drawable resources rather than text. getView and
     * getDropDownView build the same view.
     */
    public class IconSpinnerAdapter extends ArrayAdapter<Integer> {
        private Integer[] options;

        public IconSpinnerAdapter(Context context, Integer[] options) {
            super(context, android.R.layout.simple_spinner_item, options);
            this.options = options;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createIconView(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createIconView(position);
        }

        /**
         * Builds a fresh ImageView on each call, without reusing convertView, and decodes the
         * bitmap again each time.
         */
        private View createIconView(int position) {
            ImageView imageView = new ImageView(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), options[position]));
            // REPEAT on X tiles the bitmap across the row width when FIT_XY sets the drawable's
            // bounds to the view, so a line sample repeats sideways instead of stretching.
            bd.setTileModeX(Shader.TileMode.REPEAT);
            imageView.setImageDrawable(bd);
            return imageView;
        }
    }

    private void createGridPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) DynamicActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup viewGroup = (ViewGroup) DynamicActivity.instance.findViewById(ResourceIds.Id.blackboard_popup_element);

        // The layout is inflated against the activity's shared popup element, and the same element
        // id is used for all four popups.
        final View layout = layoutInflater.inflate(ResourceIds.Layout.blackboard_popupwindow_grid, viewGroup);

        final SeekBar sbHorizontal = (SeekBar) layout.findViewById(ResourceIds.Id.blackboard_grid_seekbar_horizontal);
        final SeekBar sbVertical = (SeekBar) layout.findViewById(ResourceIds.Id.blackboard_grid_seekbar_vertical);
        final TextView tvHorizontal = (TextView) layout.findViewById(ResourceIds.Id.blackboard_grid_horizontal);
        final TextView tvVertical = (TextView) layout.findViewById(ResourceIds.Id.blackboard_grid_vertical);

        final ImageView ivGrid = (ImageView) layout.findViewById(ResourceIds.Id.blackboard_grid_button);

        // Progress runs from 0 to 19 and the labels show progress + 1, so grid counts range from 1
        // to 20.
        sbHorizontal.setMax(19);
        sbVertical.setMax(19);
        // The change listeners are attached after these calls, so setting the initial progress
        // does not update the labels.
        sbHorizontal.setProgress(1);
        sbVertical.setProgress(1);

        sbHorizontal.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        sbVertical.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        sbHorizontal.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        sbVertical.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        sbHorizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvHorizontal.setText("" + (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbVertical.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvVertical.setText("" + (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the label text, not the seek bars. If parsing or any later call
                // throws, the popup is only dismissed and no grid tool is selected.
                int oX;
                int oY;
                try {
                    oX = Integer.valueOf(tvHorizontal.getText().toString());
                    oY = Integer.valueOf(tvVertical.getText().toString());
                    listener.setOrigin(oX,oY);
                    // selectTool runs before dismiss, so undo/redo is shown both here and again by
                    // the dismiss listener.
                    selectTool(CanvasView.Tool.GRID,CanvasView.DrawMode.DRAW,ResourceIds.DrawableResources.blackboard_grid);
                    gridPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    gridPopup.dismiss();
                }
            }
        });

        gridPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the window a background lets outside touches dismiss it on older platform levels.
        gridPopup.setBackgroundDrawable(new ColorDrawable());
        gridPopup.setOutsideTouchable(true);
        gridPopup.setFocusable(true);
        gridPopup.update();

        // Elevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            gridPopup.setElevation(5.0f);
        }

        gridPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only y is animated: the grid button was already moved to the toggle's centred x,
                // so it ends under the toggle, which draws over it. Every dismissal path ends
                // here, so the menu always returns to its closed state.
                gridButton.animate().y(toggleButton.getY());
                showButtons(topButtons);
                menuOpen=false;

            }
        });
    }

    private void createTextPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) DynamicActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup viewGroup = (ViewGroup) DynamicActivity.instance.findViewById(ResourceIds.Id.blackboard_popup_element);

        final View layout = layoutInflater.inflate(ResourceIds.Layout.blackboard_popupwindow_text, viewGroup);

        final Spinner fontSpinner = (Spinner) layout.findViewById(ResourceIds.Id.blackboard_text_font_spinner);
        final Spinner sizeSpinner = (Spinner) layout.findViewById(ResourceIds.Id.blackboard_text_size_spinner);
        final EditText text = (EditText) layout.findViewById(ResourceIds.Id.blackboard_text_text);
        final ImageView confirmButton = (ImageView) layout.findViewById(ResourceIds.Id.blackboard_text_button);
        final List<String> sizes = new ArrayList<String>();
        // Size entries are the strings "1" to "30"; a spinner position p stands for size p + 1.
        for (int i = 1; i <= 30; i++) {
            sizes.add(String.valueOf(i));
        }

        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(DynamicActivity.instance, android.R.layout.simple_list_item_1, sizes);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(sizeAdapter);
        // Position 13 preselects "14". The preview EditText uses position + 1 in setTextSize's
        // default unit, scaled pixels.
        sizeSpinner.setSelection(13);
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                text.setTextSize(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final List<String> fontNames = new ArrayList<String>();
        // Font names come from the font map's key order, and each selection looks the typeface up
        // again by name. Each getFontMap call repeats the reflection and logging.
        fontNames.addAll(getFontMap().keySet());
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<>(DynamicActivity.instance, android.R.layout.simple_list_item_1, fontNames);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        fontSpinner.setSelection(0);
        fontSpinner.setAdapter(fontAdapter);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                text.setTypeface(getFontMap().get(fontNames.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen size goes through dpToPx, so "14" at density 2 becomes 28 px. The
                // toggle icon switches to the text icon, but no tool or mode is set here.
                listener.setTextStyle(text.getText().toString(), dpToPx(Float.valueOf(sizes.get(sizeSpinner.getSelectedItemPosition()))), getFontMap().get(fontNames.get(fontSpinner.getSelectedItemPosition())));
                textPopup.dismiss();
                toggleButton.setImageResource(ResourceIds.DrawableResources.blackboard_text);
            }
        });

        // For example, a 1080 px screen at density 3 gives 1080 - 2 * 120 - 20 = 820 px.
        int width = screenWidth - buttonSize * 2 - popupMargin;
        textPopup = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        textPopup.setOutsideTouchable(true);
        textPopup.setFocusable(true);
        textPopup.update();

        if (Build.VERSION.SDK_INT >= 21) {
            textPopup.setElevation(5.0f);
        }

        textPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unlike the other dismiss listeners, this one sends the text button back to the
                // arc centre and hides it.
                textButton.hideAnimated();
                showButtons(topButtons);
                menuOpen=false;
            }
        });
    }


    /**
     * Gets the System Font Map by reflection and logs its entries.
     *
     * @return The System Font Map, or a map holding only the default typeface if it could not be read
     */
    protected Map<String, Typeface> getFontMap() {
        Map<String, Typeface> fontMap = null;
        try {
            Typeface defFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            // sSystemFontMap is a private field of Typeface, read through reflection. Any failure,
            // including the field being absent, is caught, and a map holding only the default
            // typeface is returned.
            Field fMapField = Typeface.class.getDeclaredField("sSystemFontMap");
            fMapField.setAccessible(true);
            fontMap = (Map<String, Typeface>) fMapField.get(defFont);
            // Every entry is logged on each call, and the method runs on every font selection and
            // on text confirm.
            for (Map.Entry<String, Typeface> entry : fontMap.entrySet())
                Log.d("FontMap", entry.getKey() + " ---> " + entry.getValue() + "\n");
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Also covers a read that succeeds but returns null; the fallback is an immutable
        // single-entry map keyed "default".
        if (fontMap == null)
            fontMap = Collections.singletonMap("default", Typeface.DEFAULT);
        return fontMap;
    }


    private void createLinePopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) DynamicActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup viewGroup = (ViewGroup) DynamicActivity.instance.findViewById(ResourceIds.Id.blackboard_popup_element);

        final View layout = layoutInflater.inflate(ResourceIds.Layout.blackboard_popupwindow_line, viewGroup);

        final Button btnColor = (Button) layout.findViewById(ResourceIds.Id.btn_color);
        final Button btnFill = (Button) layout.findViewById(ResourceIds.Id.btn_fill);
        // The id is looked up within this popup's layout, so it refers to this popup's confirm
        // control.
        final ImageView confirmButton = (ImageView) layout.findViewById(ResourceIds.Id.blackboard_text_button);
        final SeekBar sbLineWidth = (SeekBar) layout.findViewById(ResourceIds.Id.sb_line_width);
        final LinearLayout llFill = (LinearLayout) layout.findViewById(ResourceIds.Id.ll_fill);
        final LinearLayout llColor = (LinearLayout) layout.findViewById(ResourceIds.Id.ll_color);
        final Spinner lineSpinner = (Spinner) layout.findViewById(ResourceIds.Id.blackboard_line_type);
        final ImageView lineCircle = (ImageView) layout.findViewById(ResourceIds.Id.iv_line_width);
        ColorPickerView colorPicker = (ColorPickerView) layout.findViewById(ResourceIds.Id.color_picker_view);
        // Only the pending strokeColor changes; the canvas is unaffected until confirm.
        colorPicker.setColorListener(new ColorListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                strokeColor = selectedColor;
            }
        });

        // The order of these drawables must match the position-to-style mapping in the listener
        // below.
        lineSpinner.setAdapter(new IconSpinnerAdapter(context, new Integer[]{ResourceIds.DrawableResources.blackboard_line_type_normal, ResourceIds.DrawableResources.blackboard_line_type_dashed, ResourceIds.DrawableResources.blackboard_line_type_dotted, ResourceIds.DrawableResources.blackboard_line_type_dotted_dashed}));

        lineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 3 leave lineStyle unchanged.
                if (position == 0)
                    lineStyle = CanvasView.LineStyle.NORMAL;
                else if (position == 1)
                    lineStyle = CanvasView.LineStyle.DASHED;
                else if (position == 2)
                    lineStyle = CanvasView.LineStyle.DOTTED;
                else if (position == 3)
                    lineStyle = CanvasView.LineStyle.DASHED_DOTTED;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sbLineWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ViewGroup.LayoutParams layoutParams = lineCircle.getLayoutParams();
                // Width is progress + 1 dp in pixels; progress 4 at density 2 gives 10 px. The
                // preview shape's height is set to the same value so it shows the stroke
                // thickness.
                lineWidth = dpToPx((progress + 1));
                layoutParams.height = lineWidth;
                lineCircle.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });

        // Tab switch: shows the fill section and hides the colour section; the colour button does
        // the reverse.
        btnFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llColor.setVisibility(View.GONE);
                llFill.setVisibility(View.VISIBLE);
            }
        });
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFill.setVisibility(View.GONE);
                llColor.setVisibility(View.VISIBLE);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes colour, style and width together. A style or width changed without
                // confirming is dropped from the canvas, but it stays in the fields for the next
                // confirm.
                listener.setPaintStrokeColor(strokeColor);
                setLineStyle(lineStyle);
                setLineWidth(lineWidth);
                strokePopup.dismiss();
            }

        });


        // Sized to its content, with a background so outside touches can dismiss it; the text
        // popup instead gets a computed width.
        strokePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        strokePopup.setBackgroundDrawable(new ColorDrawable());
        strokePopup.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            strokePopup.setElevation(5.0f);
        }

        strokePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // As with the grid popup, only y is animated, which returns the stroke button to
                // the toggle's position under it.
                strokeButton.animate().y(toggleButton.getY());
                showButtons(topButtons);
                menuOpen=false;
            }
        });

    }

    /**
     * Forwards the pending line style to the controller.
     */
    private void setLineStyle(CanvasView.LineStyle lineStyle) {
        listener.setLineType(lineStyle);
    }

    /**
     * Creates the Fill Popup
     */
    private void createFillPopup() {

        // Inflates the fill layout against the same shared popup element as the other popups.
        LayoutInflater layoutInflater
                = (LayoutInflater) DynamicActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) DynamicActivity.instance.findViewById(ResourceIds.Id.blackboard_popup_element);
        final View layout = layoutInflater.inflate(ResourceIds.Layout.blackboard_popupwindow_fill, viewGroup);

        final Button btnColor = (Button) layout.findViewById(ResourceIds.Id.btn_color);
        final Button btnFill = (Button) layout.findViewById(ResourceIds.Id.btn_fill);
        final ImageView confirmButton = (ImageView) layout.findViewById(ResourceIds.Id.blackboard_text_button);
        final LinearLayout llFill = (LinearLayout) layout.findViewById(ResourceIds.Id.ll_fill);
        final LinearLayout llColor = (LinearLayout) layout.findViewById(ResourceIds.Id.ll_color);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(ResourceIds.Id.my_recycler_view);

        // The first two items use the PAINT fill type with stroke and fill-and-stroke styles; the
        // rest are CUSTOM fills drawn from pattern drawables. Each item's drawable is later passed
        // to the controller as the pattern.
        final List<BlackboardAdapter.ToolItem> fillItems = new ArrayList<>();
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.PAINT, Paint.Style.STROKE, ResourceIds.DrawableResources.blackboard_line_cross));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.PAINT, Paint.Style.FILL_AND_STROKE, ResourceIds.DrawableResources.blackboard_pattern1));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern2));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern3));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern4));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern5));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern6));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern7));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern8));

        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern9));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern10));

        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern11));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern12));
        fillItems.add(new BlackboardAdapter.ToolItem(CanvasView.FillType.CUSTOM, Paint.Style.FILL, ResourceIds.DrawableResources.blackboard_pattern13));
        ((BlackboardAdapter.ToolItem) fillItems.get(0)).selected = true;
        // The first item is preselected before the adapter is built. The 14 items fill a 4-column
        // grid, giving rows of 4, 4, 4 and 2.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
        final BlackboardAdapter adapter = new BlackboardAdapter(fillItems);
        recyclerView.setAdapter(adapter);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's current selection when confirm is tapped. The fill colour is
                // set before the shape is added, so the new shape uses the latest picked colour.
                BlackboardAdapter.ToolItem selectedItem = fillItems.get(adapter.selectedIndex);
                listener.setPaintFillColor(fillColor);
                selectFill(selectedItem.drawer, selectedItem.style, selectedItem.index);

                fillPopup.dismiss();
            }
        });

        btnFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFill.setVisibility(View.VISIBLE);
                llColor.setVisibility(View.GONE);
            }
        });
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFill.setVisibility(View.GONE);
                llColor.setVisibility(View.VISIBLE);
            }
        });

        ColorPickerView colorPicker = (ColorPickerView) layout.findViewById(ResourceIds.Id.color_picker_view);
        // Updates only the pending fillColor, which reaches the controller on confirm.
        colorPicker.setColorListener(new ColorListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                fillColor = selectedColor;
            }
        });

        fillPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillPopup.setBackgroundDrawable(new ColorDrawable());
        fillPopup.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            fillPopup.setElevation(5.0f);
        }
        fillPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the fill button to the toggle's height and restores the closed menu,
                // whether the popup closed by confirm or by an outside touch.
                fillButton.animate().y(toggleButton.getY());
                showButtons(topButtons);
                menuOpen=false;

            }
        });
    }

}
