/*
 * Moves the Source component by giving it new custom edge relations from the Left, Top, Right and
 * Bottom bindings. It then animates the jump with a TranslateAnimation from the old position to
 * the new paint position. Delay and duration come from their bindings through
 * DynamicActivity.parseDimension, and when the animation ends the current page of MenuPageManager
 * is laid out again. Any exception is swallowed, so perform returns null whatever happens.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

public class TranslateAnimationAction extends Action {

    private static String sourceKey = "Source";
    private static String leftKey = "Left";
    private static String rightKey = "Right";
    private static String bottomKey = "Bottom";
    private static String animationEnableKey = "Animation Enable";
    private static String animationDelayKey = "Animation Delay";
    private static String animationDurationKey = "Animation Duration";
    private static String topKey = "Top";

    public TranslateAnimationAction(Context context) {
        super(context, changePosition);

    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(sourceKey);
            if (binding != null) {

                BaseItem item = binding.getComponent();
                if (item != null) {

                    // Captured before any relation changes, so the offsets below measure the move.
                    int pX = item.getPositionX();
                    int pY = item.getPositionY();

                    // All six bindings are required. A missing one throws NullPointerException at
                    // its getTextValue call, which comes before any relation is changed, so the
                    // item stays where it was.
                    ItemBinding leftBinding = findProperty(leftKey);
                    ItemBinding topBinding = findProperty(topKey);
                    ItemBinding rightBinding = findProperty(rightKey);
                    ItemBinding bottomBinding = findProperty(bottomKey);
                    ItemBinding delayBinding = findProperty(animationDelayKey);
                    ItemBinding durationBinding = findProperty(animationDurationKey);

                    String leftValue = leftBinding.getTextValue();
                    String topValue = topBinding.getTextValue();
                    String rightValue = rightBinding.getTextValue();
                    String bottomValue = bottomBinding.getTextValue();
                    String delayValue = delayBinding.getTextValue();
                    String durationValue = durationBinding.getTextValue();

                    // A null or empty edge value leaves that edge's relation unchanged, and each
                    // non-empty value is set as a CUSTOM relation.
                    if (leftValue != null && leftValue.compareTo("") != 0) {

                        item.setLeftRelation(RelativeLayoutRules.CUSTOM, null, leftValue, 0, "");

                    }

                    if (topValue != null && topValue.compareTo("") != 0) {

                        item.setTopRelation(RelativeLayoutRules.CUSTOM, null, topValue, 0, "");

                    }

                    if (rightValue != null && rightValue.compareTo("") != 0) {

                        item.setRightRelation(RelativeLayoutRules.CUSTOM, null, rightValue, 0, "");

                    }

                    if (bottomValue != null && bottomValue.compareTo("") != 0) {

                        item.setBottomRelation(RelativeLayoutRules.CUSTOM, null, bottomValue, 0, "");

                    }

                    // animate from the old position to the newly laid out one
                    int pX2 = item.getPaintPositionX();
                    int pY2 = item.getPaintPositionY();

                    // The animation runs from zero offset to the difference between the two
                    // positions. For example, pX 100 and pX2 160 with equal Y values give an X
                    // delta of 60 and a Y delta of 0.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, pX2 - pX, 0, pY2 - pY);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // The whole current page is laid out again only when the animation
                            // ends, not when it starts.
                            MenuPageManager.instance.getCurrentPage().relayout();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Both values are parsed with parseDimension, and setStartOffset and
                    // setDuration use them as milliseconds.
                    translateAnimation.setStartOffset(DynamicActivity.instance.parseDimension(delayValue));
                    translateAnimation.setDuration(DynamicActivity.instance.parseDimension(durationValue));

                    item.startAnimation(translateAnimation);

                }
            }

        } catch (Exception e) {



        }

        return null;
    }

}
