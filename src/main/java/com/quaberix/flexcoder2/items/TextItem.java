/*
 * Shows a text label inside a page item by wrapping one AutoResizeTextView that fills the item.
 * Properties arrive through readPropertiesXML or setPropertyValue. The XML Text value is kept as a
 * template in currentText, and setLineType fills that template from a data row before setText
 * shows it. Changes to the view's text, colour, margins and auto-fit flag are posted to the UI
 * thread through DynamicActivity.instance, and each accepted text change then recomputes the
 * maximum line count in clear(). The wrap-content sizes come from measuring a new, unattached view
 * that is styled like the visible one.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.managers.FontCache;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.weltetor.core2.Column;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextItem extends BaseItem {

	/**
	 * Displayed text after each literal backslash-n pair has been turned into a line break; it
	 * stays null until the first non-null setText.
	 */
	private String textValue;
	/**
	 * Raw Text property from the XML, kept as the template that setLineType fills from each data
	 * row.
	 */
	public String currentText;
	/**
	 * Combined with horizontalAlignment by bitwise OR whenever gravity is applied, so by default
	 * the text sits at the top left.
	 */
	private int verticalAlignment = Gravity.TOP;
	private int horizontalAlignment = Gravity.LEFT;

	/**
	 * Mirrors the flag that is copied into textView.autoFit on the UI thread; change it through
	 * setAutoFitEnable so that both stay in step.
	 */
	public boolean autoFit = false;

	public AutoResizeTextView textView;

	public TextItem(Context context, PageContainer parent, int id) {
		super(context, parent, id);

		type = ItemTypes.TYPE_LABEL;

		// The item starts as wide as the screen with a wrap-content height, before any properties
		// are read.
		setBounds2(0, 0, AppSetup.getInstance().getScreenSizer().getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);

		textView = new AutoResizeTextView(context);
		textView.setText("");
		// Text that overflows ends in an ellipsis, and clear() sets how many lines are allowed
		// before that happens.
		textView.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addView(textView, labelParam);

		textView.setFocusable(true);
	}

	@Override
	public void load() {
		try {
			// A touch action makes the label clickable. Any exception here is dropped so that the
			// base load still runs.
			if (getEvent(EventBinding.ON_TOUCH).actions.size() > 0)
				bindClickHandler();
		} catch (Exception exc) {
		}
		super.load();

		// These are applied after super.load(), so the description and hint use whatever the base
		// class holds at that point.
		textView.setContentDescription(resolvedValue);
		textView.setHint(resolvedProperty);
	}

	@Override
	public void setLineType(Column lt) {
		super.setLineType(lt);

		try {
			textView.setContentDescription(resolvedValue);
			textView.setHint(resolvedProperty);
			// Fills the XML template with this row's values and trims surrounding whitespace;
			// setText skips the update when the result equals the stored text.
			setText(getReplacedString(lt, currentText).trim());
			onReady();
			if (this.getEvent(EventBinding.ON_TOUCH).actions != null && this.getEvent(EventBinding.ON_TOUCH).actions.size() > 0)
				bindClickHandler();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Builds a detached view with the same layout parameters, text, typeface and font size as the
	 * visible one, so that measuring it leaves the displayed label alone.
	 */
	private AutoResizeTextView createMeasureView() {
		AutoResizeTextView x = new AutoResizeTextView(appContext);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) textView.getLayoutParams();

		x.setLayoutParams(param);
		x.setText(textValue);
		Typeface typeface = FontCache.instance.loadTypeface(fontFamily);

		x.setTypeface(typeface);
		// Uses the same font-size computation as setCssId, so the measured size matches what the
		// visible view shows.
		float fontSize = GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), typeface);
		x.setTextSize(fontSize);

		x.setEllipsize(TextUtils.TruncateAt.END);
		return x;
	}

	@Override
	public int getWrapContentWidth() {

		AutoResizeTextView x = createMeasureView();

		int leftPaddingNet = DynamicActivity.instance.parseDimension(leftRelation);
		int rightPaddingNet = DynamicActivity.instance.parseDimension(rightRelation);
		int topPaddingNet = DynamicActivity.instance.parseDimension(topRelation);
		int bottomPaddingNet = DynamicActivity.instance.parseDimension(bottomRelation);

		// Width is left free while height is fixed to the item height minus the top and bottom
		// margins. For example, a height of 60 with margins 5 and 5 is measured at exactly 50, and
		// a measured width of 120 with side margins 8 and 8 returns 136.
		int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int spec2 = View.MeasureSpec.makeMeasureSpec(height - topPaddingNet - bottomPaddingNet, View.MeasureSpec.EXACTLY);
		x.measure(spec1, spec2);
		int size = x.getMeasuredWidth();

		size += leftPaddingNet + rightPaddingNet;
		return size;
	}

	@Override
	public int getWrapContentHeight() {

		AutoResizeTextView x = createMeasureView();

		int leftPaddingNet = DynamicActivity.instance.parseDimension(leftRelation);
		int rightPaddingNet = DynamicActivity.instance.parseDimension(rightRelation);
		int topPaddingNet = DynamicActivity.instance.parseDimension(topRelation);
		int bottomPaddingNet = DynamicActivity.instance.parseDimension(bottomRelation);

		// Width is fixed to the item width minus the side margins and height is left free. For
		// example, a width of 300 with margins 10 and 10 is measured at 280, and a measured height
		// of 40 with top and bottom margins 4 and 4 returns 40 + 4 + 4 + 1 = 49.
		int spec1 = View.MeasureSpec.makeMeasureSpec(width - leftPaddingNet - rightPaddingNet, View.MeasureSpec.EXACTLY);
		int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		x.measure(spec1, spec2);
		int size = x.getMeasuredHeight();

		size += topPaddingNet + bottomPaddingNet + 1;
		return size;
	}

	@Override
	public boolean setPropertyValue(String attributeName, String attributeValue) {
		boolean ok = super.setPropertyValue(attributeName, attributeValue);

		// Text is handled only when the base class did not accept the attribute. True is returned
		// when either accepted it.
		if (!ok) {
			if (attributeName.compareTo(PropertyKeys.Text) == 0) {
				setText(attributeValue);
				return true;
			}
		} else return true;
		return false;

	}

	@Override
	public String getPropertyValue(String attributeName) {
		String value = super.getPropertyValue(attributeName);

		// is not a known attribute
		if (value == null) {
			// Text is only checked when the base class returns null, so a base attribute with the
			// same name takes precedence.
			if (attributeName.compareTo(PropertyKeys.Text) == 0) {
				return this.getText();
			}
		}
		return value;
	}

	@Override
	public void setEnable(boolean value) {
		super.setEnable(value);
		// The inner view carries the click listener, so it is enabled and disabled together with
		// the item.
		textView.setEnabled(value);
	}

	/**
	 * Clicks on the inner text view call onSelected. Calling this again replaces the listener
	 * instead of adding a second one.
	 */
	public void bindClickHandler() {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelected();
			}
		});
	}

	public void setText(final String text) {
		// Null is ignored, and an unchanged value posts nothing to the UI thread.
		if (text == null)
			return;
		if (textValue == null || textValue.compareTo(text) != 0) {
			// Turns each two-character backslash-n sequence into a real line break, so text
			// written in the XML as a\nb shows on two lines.
			textValue = text.replace("\\n", "\n");

			DynamicActivity.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// The runnable reads textValue when it runs, so if a later call happens
						// before it runs, the newer text is shown. clear() then resets the maximum
						// line count.
						textView.setText(textValue);
						clear();
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Posts the current text colour to the UI thread; any failure is silently dropped.
	 */
	public void onReady() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					textView.setTextColor(getTextColor());
				} catch (Exception x) {
				}
			}
		});
	}

	/**
	 * Limits the view to as many whole lines as fit in the paint height. This is skipped when
	 * either dimension wraps its content.
	 */
	public void clear() {

		if (widthItem.wrapContent || heightItem.wrapContent)
			return;

		try {

			int lines = textView.getLineHeight();

			// Integer division drops partial lines: a paint height of 100 with a line height of 24
			// gives 4. A zero line height throws ArithmeticException, which is caught below.
			int mLines = this.getPaintHeight() / lines;

			// At least one line is always allowed, even when the item is shorter than one line.
			if (mLines <= 0)
				mLines = 1;

			textView.setMaxLines(mLines);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the four relation values into margins on the inner view, on the UI thread. The
	 * wrap-content measurements add back these same four values.
	 */
	public void updateMargins() {

		DynamicActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					int leftPaddingNet = DynamicActivity.instance.parseDimension(leftRelation);
					int rightPaddingNet = DynamicActivity.instance.parseDimension(rightRelation);
					int topPaddingNet = DynamicActivity.instance.parseDimension(topRelation);
					int bottomPaddingNet = DynamicActivity.instance.parseDimension(bottomRelation);

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
					lp.setMargins(leftPaddingNet, topPaddingNet, rightPaddingNet, bottomPaddingNet);
					// Setting the parameters again makes the view lay out with the new margins.
					textView.setLayoutParams(lp);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAutoFitEnable(boolean value) {
		// Posts only when the flag actually changes, and the runnable copies whatever autoFit
		// holds at the time it runs.
		if (autoFit != value) {
			autoFit = value;

			DynamicActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						textView.autoFit = autoFit;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void setCssId(int id) {

		super.setCssId(id);

		// After the base class takes the new style id, the typeface, colour, font size and gravity
		// are re-applied from the current fields.
		Typeface typeface = FontCache.instance.loadTypeface(fontFamily);
		textView.setTypeface(typeface);

		textView.setTextColor(this.getTextColor());

		float fontSize = GeneralUtils.computeMaxTextSize(parseRadius(fontFamily), typeface);
		textView.setTextSize(fontSize);

		textView.setGravity(horizontalAlignment | verticalAlignment);
	}

	public String getText() {
		return textValue;
	}

	@Override
	public void readPropertiesXML(Node propertiesNode) {
		NodeList nodeList = propertiesNode.getChildNodes();

		for (int k = 0; k < nodeList.getLength(); k++) {
			Node child = nodeList.item(k);
			// Only PROPERTY children are read, and each one must carry both a Name and a Value
			// attribute.
			if (child.getNodeName().compareTo("PROPERTY") == 0) {

				String name = child.getAttributes().getNamedItem("Name").getNodeValue();

				String value = child.getAttributes().getNamedItem("Value").getNodeValue();

				if (name.compareTo("Text") == 0) {
					// Text is shown immediately and is also kept as the template for setLineType.
					setText(value);
					this.currentText = value;
				} else if (name.compareTo("VerticalAlignment") == 0) {
					// parseGravity receives true for the vertical alignment and false for the
					// horizontal one.
					verticalAlignment = DynamicActivity.instance.parseGravity(value, true);
				} else if (name.compareTo("HorizontalAlignment") == 0) {
					horizontalAlignment = DynamicActivity.instance.parseGravity(value, false);
				} else if (name.compareTo("AutoFit") == 0) {
					setAutoFitEnable(Boolean.parseBoolean(value));

				} else {
					// Any other property node is handed to the base class on its own.
					super.readPropertiesXML(child);
				}

			}
		}

		// Gravity is set once after the loop, so the order of the two alignment properties in the
		// XML makes no difference.
		textView.setGravity(horizontalAlignment | verticalAlignment);
		updateMargins();
	}

}
