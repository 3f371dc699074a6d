/*
 * A web-view item that shows either a web address under a back/forward/reload toolbar, or inline
 * text or HTML wrapped into a styled page, and passes document links to the activity's office
 * viewer. setText sorts each value with isDocumentUrl and its prefix, onReady rebuilds the
 * ItemWebView (plus a PdfView when AppConfig.showSplash is on), updateLayout places it below the
 * toolbar or without it, and a later UI-thread runnable loads the content and then applyFontSize.
 * Properties arrive through setPropertyValue or readPropertiesXML; the XML path only stores the
 * text, and load() renders it later. Nearly all view work is queued with
 * DynamicActivity.instance.runOnUiThread, so the order of queued runnables decides which web view
 * receives the content.
 */
package com.quaberix.flexcoder2.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.config.AppConfig;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.quaberix.flexcoder2.items.web.LoggingWebChromeClient;
import com.quaberix.flexcoder2.items.web.LoggingWebViewClient;
import com.quaberix.flexcoder2.items.web.WebViewAdapter;
import com.quaberix.flexcoder2.listeners.TextListener;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.SequenceCounter;
import com.weltetor.core2.Column;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebItem extends BaseItem {

	/**
	 * Replaced by a new instance on every onReady call, so a reference kept elsewhere can point to
	 * a destroyed view.
	 */
	public ItemWebView webView;
	private RelativeLayout toolbar;
	private ImageView addressBar;
	private ProgressBar progressBar;
	private ImageView toolbarBackground;
	private ImageView backButton;
	private ImageView reloadButton;
	private ImageView forwardButton;

	public String currentUrl;
	private String text;
	public String textValue;
	/**
	 * setText compares against this and skips a non-URL value equal to the last one; because it
	 * starts empty, an empty non-URL value is never loaded.
	 */
	private String lastText = "";
	public boolean isUrl;
	/**
	 * Kept as "#rrggbb" by setBgColor and written into the generated body style.
	 */
	private String bgColor = "#ffffff";
	/**
	 * Raw value read from XML; fontSize holds the value that applyFontSize parses, and "0" or
	 * anything parsing to zero or less leaves the zoom unchanged.
	 */
	public String fontSizeValue = "0";
	public String fontSize = "0";
	private PdfView pdfView;
	/**
	 * Registered as the activity's file-open handler in the constructor, so the activity can route
	 * a file link into this item's PdfView.
	 */
	TextListener downloadListener;
	public String extra = "";
	/**
	 * When false, loadUrl returns without loading or opening anything.
	 */
	public boolean shouldOpenUrl = true;

	/**
	 * This constructor does not call initLayout, so webView and the toolbar stay null.
	 */
	public WebItem(Context context) {
		super(context, null, 0);
		type = ItemTypes.TYPE_WEBVIEW;
		setBounds2(0, 0, 80, -2);
	}

	/**
	 * createPdfListener must run before setFileOpenHandler so the handler that is passed is not
	 * null; initLayout only queues its work, so the views exist only after the UI thread runs it.
	 */
	public WebItem(Context context, PageContainer parent, int sequence) {
		super(context, parent, sequence);

		type = ItemTypes.TYPE_WEBVIEW;
		setBounds2(0, 0, 80, -2);

		initLayout();
		createPdfListener();

		DynamicActivity.instance.setFileOpenHandler(downloadListener);
	}

	@Override
	public void setEnable(boolean enable) {
		super.setEnable(enable);

		webView.setEnabled(false);
	}

	/**
	 * Builds the toolbar first, then onReady queues a second runnable that adds the web view after
	 * it.
	 */
	public void initLayout() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clear();
				onReady();
			}
		});
	}

	/**
	 * Each call destroys the previous PdfView and web view and builds new ones, because setText
	 * calls it for every new value.
	 */
	public void onReady() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				if (pdfView != null)
					pdfView.destroy();
				if (webView != null) {
					removeView(webView.getLayout());
					webView.destroy();
				}

				if (AppConfig.showSplash) {
					try {
						pdfView = new PdfView(appContext);
					} catch (Exception ex) {
						// A PdfView that fails to construct turns the splash flag off globally, so
						// setPdfViewActive and setPdfDescription then behave as if no in-app PDF
						// view exists.
						AppConfig.showSplash = false;
					}
				}

				webView = new ItemWebView(DynamicActivity.instance, owner, new LoggingWebViewClient(urlChangeListener),
						new LoggingWebChromeClient());

				webView.setId(ResourceIds.Id.weblabel_webview);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setAllowFileAccess(true);
				webView.setInitialScale(100);
				// The touch listener feeds every event to the double-tap detector but returns
				// false, so the WebView still receives the same events for scrolling and links.
				final GestureDetector doubleTap = new GestureDetector(appContext, new DoubleTapListener());
				webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						doubleTap.onTouchEvent(event);
						return false;
					}
				});
				addView(webView.getLayout());

				// Added after the web view at full size so it is drawn on top of it when visible.
				if (pdfView != null) {
					RelativeLayout.LayoutParams pdfParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					addView(pdfView, pdfParams);
				}
			}
		});
	}

	/**
	 * Each toolbar view gets an id from the SequenceCounter slotTwo so that RIGHT_OF and LEFT_OF
	 * rules can refer to it; the ids must be set before forwardParams reads backButton.getId().
	 */
	public void clear() {
		toolbar = new RelativeLayout(appContext);
		toolbar.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		toolbarBackground = new ImageView(appContext);
		addressBar = new ImageView(appContext);
		backButton = new ImageView(appContext);
		forwardButton = new ImageView(appContext);
		reloadButton = new ImageView(appContext);

		backButton.setBackgroundResource(ResourceIds.DrawableResources.sol_ok);
		forwardButton.setBackgroundResource(ResourceIds.DrawableResources.sag_ok);
		reloadButton.setBackgroundResource(ResourceIds.DrawableResources.yenile);

		toolbarBackground.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));
		addressBar.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));
		backButton.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));
		forwardButton.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));
		reloadButton.setId(SequenceCounter.getInstance().nextCounter(SequenceCounter.slotTwo));
		setupButtonListeners();

		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams addressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DynamicActivity.instance.percentOfHeight(65));
		addressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addressParams.setMargins(9, 9, 9, 0);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				DynamicActivity.instance.percentOfHeight(66), DynamicActivity.instance.percentOfHeight(60));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The top margin is half of percentOfHeight(5) plus the 9 used by the address bar; if
		// percentOfHeight(5) were 20, the margin would be 10 + 9 = 19.
		backParams.setMargins(15, DynamicActivity.instance.percentOfHeight(5) / 2 + 9, 0, 0);

		RelativeLayout.LayoutParams forwardParams = new RelativeLayout.LayoutParams(
				DynamicActivity.instance.percentOfHeight(66), DynamicActivity.instance.percentOfHeight(60));
		forwardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		forwardParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		forwardParams.setMargins(15, DynamicActivity.instance.percentOfHeight(5) / 2 + 9, 0, 0);

		RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(
				DynamicActivity.instance.percentOfHeight(66), DynamicActivity.instance.percentOfHeight(60));
		reloadParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		reloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reloadParams.setMargins(0, DynamicActivity.instance.percentOfHeight(5) / 2 + 9, 15, 0);

		toolbar.addView(toolbarBackground, bgParams);
		toolbar.addView(addressBar, addressParams);
		toolbar.addView(backButton, backParams);
		toolbar.addView(forwardButton, forwardParams);
		toolbar.addView(reloadButton, reloadParams);
		addView(toolbar, params);
	}

	/**
	 * In URL mode the web view is pushed down by the toolbar height plus 18. With pHeight 800 and
	 * percentOfHeight(65) equal to 100, the top margin is 118 and the height is 682. The same 18
	 * is added back in getWrapContentHeight.
	 */
	public void updateLayout(final int pWidth, final int pHeight) {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(pWidth, pHeight);
				if (isUrl) {
					toolbar.bringToFront();
					toolbar.setVisibility(View.VISIBLE);
					urlParams.setMargins(0, DynamicActivity.instance.percentOfHeight(65) + 18, 0, 0);
					urlParams.height -= DynamicActivity.instance.percentOfHeight(65) + 18;
					webView.setHorizontalScrollBarEnabled(true);
					webView.setVerticalScrollBarEnabled(true);
					webView.getSettings().setBuiltInZoomControls(true);
					webView.getSettings().setDisplayZoomControls(false);
					webView.getSettings().setSupportZoom(true);
				} else {
					toolbar.setVisibility(View.GONE);
					webView.setHorizontalScrollBarEnabled(false);
					webView.setVerticalScrollBarEnabled(false);

					// Pinch zoom in non-URL mode is turned on only for a full HTML document with
					// no positive font size set.
					if (text.startsWith("<html")
							&& DynamicActivity.instance.parseDimension(fontSize) <= 0) {
						webView.getSettings().setBuiltInZoomControls(true);
						webView.getSettings().setDisplayZoomControls(false);
						webView.getSettings().setSupportZoom(true);
					}
				}

				// The view is removed and then added again so the new layout params take effect.
				removeView(webView.getLayout());
				addView(webView.getLayout(), urlParams);
			}
		});
	}

	public void setPdfViewActive(boolean active) {
		// The PDF view cannot be activated while splash support is off, so the web view stays
		// visible.
		if (!AppConfig.showSplash) {
			active = false;
		}

		if (active) {
			if (pdfView != null)
				pdfView.setVisibility(View.VISIBLE);
			if (webView != null)
				webView.setVisibility(View.GONE);
		} else {
			if (pdfView != null)
				pdfView.setVisibility(View.GONE);
			if (webView != null)
				webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back and forward act only when the history allows it; each navigation first shows the
	 * spinner in the toolbar.
	 */
	public void setupButtonListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					showProgress();
					webView.goBack();
				}
			}
		});

		forwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					showProgress();
					webView.goForward();
				}
			}
		});

		reloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				webView.reload();
			}
		});
	}

	@Override
	public void onUnload() {
		try {
			if (pdfView != null) {
				pdfView.destroy();
			}

			// The outer catch swallows any failure here so that super.onUnload still runs.
			if (webView.hasCustomView()) {
				webView.hideCustomView();
			}

			try {
				// Calls WebView.onPause through reflection with no arguments.
				Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
						.invoke(webView, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
		}
		super.onUnload();
	}

	@Override
	public void load() {
		super.load();
		// Text read by readPropertiesXML is stored but not rendered until this point.
		webView.setContentDescription(resolvedValue);

		if (text != null && text.length() > 0) {
			setText(text);
		}

		// Wrap-content, non-URL items are redrawn once after 500 ms.
		if (!isUrl && heightItem.wrapContent) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.invalidate();
				}
			}, 500);
		}
	}

	@Override
	public void setLineType(Column row) {
		// A null row is ignored, so the item keeps whatever it is showing.
		if (row == null) {
			return;
		}

		super.setLineType(row);
		// textValue acts as a template, filled by getReplacedString with this row's values, so
		// each row renders its own text.
		setText(getReplacedString(row, textValue));
		webView.setContentDescription(resolvedValue);
		
		if (heightItem.wrapContent) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.invalidate();
				}
			}, 1000);
		}
	}

	/**
	 * A URL value is reloaded even when it equals lastText, while repeated non-URL values are
	 * skipped. The loading runnable reads the field text when it runs on the UI thread, not the
	 * value passed in here.
	 */
	public void setText(String value) {
		if (value != null && (isUrl || !lastText.contentEquals(value))) {
			lastText = value;
			onReady();

			text = value;

			if (text.startsWith("http") || text.startsWith("www")) {
				if (isDocumentUrl(text)) {
					isUrl = false;
				} else {
					isUrl = true;
				}
			} else {
				isUrl = false;
			}

			updateLayout(width, height);

			DynamicActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (isUrl || isDocumentUrl(text)) {
							webView.getSettings().setUseWideViewPort(true);

							if (!text.startsWith("http")) {
								text = "http://".concat(text);
							}

							if (isDocumentUrl(text)) {
								// Does nothing while splash support is on; otherwise it shows a
								// tappable link page for the document.
								setPdfDescription(text);
							}

							loadUrl(text);

						} else {
							webView.getSettings().setUseWideViewPort(false);

							setPdfViewActive(false);
							if (text.startsWith("<html")) {
								webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
							} else {
								String htmlText = text;
								
								// In offline mode the value is converted to the plain text of its
								// HTML, and convertImgTags then runs on that text before it is
								// wrapped.
								if (AppConfig.offlineMode) {
									Spanned spanned = Html.fromHtml(text);
									htmlText = convertImgTags(spanned.toString());
								}

								// Images are capped at the paint width minus 20 pixels, so a width
								// of 400 gives max-width:380px; the background and text colours
								// come from getBgColor and getTextColor.
								webView.loadDataWithBaseURL(null,
										"<html><meta name=\"viewport\" content=\"target-densitydpi=device-dpi,"
												+ "height=device-height, width=device-width, user-scalable=no\" />"
												+ "<style type=\"text/css\">" + "img{height:auto; max-width:"
												+ (getPaintWidth() - 20) + "px}</style>" + "<body  style=\""
												+ "background-color:" + getBgColor() + "; "
												+ "font-family:'NeoSans-Regular';" + "font-weight:400; "
												+ "text-align:justify; " + "color:" + getTextColor() + "\">" + htmlText
												+ "</body></html>",
										"text/html", "UTF-8", null);
							}
						}
						applyFontSize();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	public String getText() {
		return text;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public String getBgColor() {
		return bgColor;
	}

	/**
	 * The value is parsed as hex and left-padded with zeros back to its input length, and an
	 * 8-digit value loses its first two digits. "FF00AA33" becomes "#00aa33" and "0000FF" becomes
	 * "#0000ff". Input that does not parse, such as one with a leading "#", throws and is ignored,
	 * so the previous colour is kept.
	 */
	public void setBgColor(String bgColor) {
		try {
			long colorLong = Long.parseLong(bgColor, 16);
			String colorString = Long.toHexString(colorLong);

			while (colorString.length() < bgColor.length()) {
				colorString = "0" + colorString;
			}

			if (colorString.length() == 8) {
				colorString = colorString.substring(2);
			}

			this.bgColor = "#" + colorString;
			// Calls setText with the stored text; that call does nothing while the text is null.
			setText(text);
		} catch (Exception e) {
		}
	}

	public void setFontSize(String value) {
		try {
			fontSize = value;
			applyFontSize();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the web view to set up its client again after the flag changes; webView must already
	 * exist.
	 */
	private void setShouldOpenUrl(boolean value) {
		shouldOpenUrl = value;
		webView.setupWebViewClient();
	}

	@SuppressLint("NewApi")
	public void applyFontSize() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Text zoom is the requested size as a percentage of the WebView default font
					// size: a size of 24 with a default of 16 gives 150. URL pages are reset to
					// 100.
					int fontSizeInt = DynamicActivity.instance.parseDimension(fontSize);
					if (fontSizeInt > 0) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							if (!isUrl) {
								double percent = DynamicActivity.instance.parseDimension(fontSize)
										/ (double) webView.getSettings().getDefaultFontSize();
								percent *= 100;

								int per = (int) percent;
								webView.getSettings().setTextZoom(per);
							} else {
								webView.getSettings().setTextZoom(100);
							}
						} else {
							// Before Ice Cream Sandwich the size is applied as the default font
							// size instead of a zoom.
							webView.getSettings().setDefaultFontSize(DynamicActivity.instance.parseDimension(fontSize));
						}

						webView.refreshDrawableState();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public void loadUrl(String urlString) {
		if (urlString == null) {
			return;
		}

		if (!shouldOpenUrl) {
			return;
		}

		// Only the part from the last "http" onward goes to the viewer, so a wrapping link that
		// contains an inner http URL passes the inner one; a document URL without "http" makes
		// substring throw.
		if (isDocumentUrl(urlString)) {
			String resultUrl = urlString.substring(urlString.lastIndexOf("http"), urlString.length());
			DynamicActivity.instance.openOfficeViewer(resultUrl);
		} else {
			// Any PDF overlay is hidden before a normal page loads.
			setPdfViewActive(false);
			showProgress();
			webView.loadUrl(urlString);
		}
	}

	private void createPdfListener() {
		// When the activity reports a file link, the PDF view is made visible (only if splash
		// support is on) and given the link as a Uri.
		downloadListener = new TextListener() {
			@Override
			public void onTextAvailable(String link) {
				setPdfViewActive(true);
				if (pdfView != null) {
					Uri value = Uri.parse(link);
					pdfView.setDocument(value);
				}
			}
		};
	}

	public void setPdfDescription(String pdfUrl) {
		// Runs only when splash support is off, that is, when no in-app PDF view is available.
		if (AppConfig.showSplash) {
			return;
		}

		String defaultMessage = "Bu içeriği cihazınızdaki uygun program ile görüntülemek için tıklayınız ";
		// Builds a page with a bordered box linking to the document, from the last "http" in
		// pdfUrl; a pdfUrl without "http" makes substring throw.
		String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + "<!DOCTYPE html>" + "<html>" + "<head>" + "<style>"
				+ ".classDiv{" + "margin:30 auto;" + "border:2px solid #ff0000;" + "padding:10px 40px;" + "width:80%;"
				+ "border-radius:25px;" + "-moz-border-radius:25px; /* Old Firefox */" + "}" + "</style>" + "</head>"
				+ "<body>" + "<a href=\"" + (pdfUrl.substring(pdfUrl.lastIndexOf("http"), pdfUrl.length()))
				+ "\"><div class=classDiv>" + "<table cellpadding=10 cellspacing=10>" + "<tr>"
				+ "<td><img src='file:///android_asset/pdf.png' /></td>" + "<td valign=middle>" + defaultMessage
				+ "</td>" + "</tr>" + "</table>" + "</div></a>" + "</body>" + "</html>";

		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * Tests the lowercased link's ending against twelve extensions, so "A.PDF" matches but
	 * "a.pdf?x=1" does not; a null link returns false. Each call prints the link to standard
	 * output.
	 */
	public boolean isDocumentUrl(String link) {
		if (link != null) {
			System.out.println("isurl : " + link);
			String linkString = link.toLowerCase();

			if (!linkString.endsWith(".pdf") && !linkString.endsWith(".doc") && !linkString.endsWith(".docx")
					&& !linkString.endsWith(".dot") && !linkString.endsWith(".pot") && !linkString.endsWith(".pps")
					&& !linkString.endsWith(".ppt") && !linkString.endsWith(".xls") && !linkString.endsWith(".xlsx")
					&& !linkString.endsWith(".rtf") && !linkString.endsWith(".rar") && !linkString.endsWith(".zip")) {
				return false;
			}

			return true;
		}

		return false;
	}

	public String convertImgTags(String text) {
		String result = text;

		// The closing "/>" is quoted only if an "img#" marker was replaced, so "<img#a.png/>"
		// becomes <img src="a.png"/>.
		result = result.replace("img#", "img src=\"");
		if (result.compareTo(text) != 0) {
			result = result.replace("/>", "\"/>");
		}

		// Both a literal backslash-n and a real newline become <br>.
		result = result.replace("\\n", "<br>");
		result = result.replace("\n", "<br>");

		return result;
	}

	/**
	 * Records the finished page URL for the CurrentUrl property and fires ON_FINISHED_LOADING.
	 */
	private WebViewAdapter urlChangeListener = new WebViewAdapter() {
		@Override
		public void onPageFinished2(String url) {
			currentUrl = url;
			performEvent(EventBinding.ON_FINISHED_LOADING);
		}
	};

	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true from onDown lets the detector follow the whole tap sequence.
		 */
		@Override
		public boolean onDown(MotionEvent arg0) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double taps raise an event only for non-URL content.
			if (!isUrl)
				performEvent(EventBinding.ON_DOUBLE_CLICK);
			return true;
		}

	}

	private WebItem owner = this;

	@Override
	public boolean setPropertyValue(String name, String value) {
		// The base class gets the first try, and any name it accepts returns true at once; a name
		// no one handles returns false.
		if (!super.setPropertyValue(name, value)) {
			if (name.compareTo(PropertyKeys.Text) == 0) {
				setText(value);
				// textValue keeps the raw template so that setLineType and release can fill it
				// again.
				textValue = value;
				return true;
			}

			else if (name.compareTo(PropertyKeys.BackgroundColor) == 0) {
				setBgColor(value);
				return true;
			}

			else if (name.compareTo(PropertyKeys.FontSize) == 0) {
				setFontSize(value);
				return true;
			}

			else if (name.compareTo(PropertyKeys.ShouldOpenUrl) == 0) {
				setShouldOpenUrl(GeneralUtils.parseBoolean(value));
				return true;
			}
		} else return true;

		return false;
	}

	@Override
	public String getPropertyValue(String name) {
		// A non-null base value wins; FontSize is returned as the parsed integer, not the raw
		// string.
		String tmp = super.getPropertyValue(name);

		if (tmp == null) {
			if (name.compareTo(PropertyKeys.Text) == 0) {
				return getText();
			}

			else if (name.compareTo(PropertyKeys.BackgroundColor) == 0) {
				return getBgColor();
			}

			else if (name.compareTo(PropertyKeys.FontSize) == 0) {
				return DynamicActivity.instance.parseDimension(fontSize) + "";
			}

			else if (name.equals(PropertyKeys.CurrentUrl)) {
				return getCurrentUrl();
			}

			else if (name.equals(PropertyKeys.EXTRA)) {
				return extra;
			}

			else if (name.compareTo(PropertyKeys.ShouldOpenUrl) == 0) {
				return GeneralUtils.booleanToString(shouldOpenUrl);
			}

			else {
				return tmp;
			}
		}

		return tmp;
	}

	@Override
	public void readPropertiesXML(Node current) {
		NodeList subNodes = current.getChildNodes();
		// Children are visited from last to first, so with three children the indices are 2, 1, 0.
		// A PROPERTY node without a Name or Value attribute causes a NullPointerException.
		for (int j = 0; j < subNodes.getLength(); j++) {
			Node subNode = subNodes.item(subNodes.getLength() - j - 1);
			if (subNode.getNodeName().compareTo("PROPERTY") == 0) {
				String att1 = subNode.getAttributes().getNamedItem("Name").getNodeValue();
				String att2 = subNode.getAttributes().getNamedItem("Value").getNodeValue();
				if (att1.compareTo(PropertyKeys.ShouldOpenUrl) == 0) {
					setShouldOpenUrl(GeneralUtils.parseBoolean(att2));
				}

				else if (att1.compareTo(PropertyKeys.BackgroundColor) == 0) {
					setBgColor(att2);
				}

				else if (att1.compareTo(PropertyKeys.FontSize) == 0) {
					fontSizeValue = att2;
					setFontSize(att2);
				}

				else if (att1.compareTo(PropertyKeys.Text) == 0) {
					// The text is only stored here, without loading; load() renders it later.
					text = att2;
					textValue = att2;
				}

				else {
					// Each PROPERTY node not handled here is passed to the base class on its own.
					super.readPropertiesXML(subNode);
				}
			}
		}
	}

	@Override
	public int getWrapContentHeight() {
		// Non-URL content reports the raw scroll height. URL content adds the toolbar and 18
		// unless the height is 0, so 600 with a toolbar of 100 gives 718.
		int result = webView.getScrollHeight();
		if (!isUrl) {
			return result;
		}

		if (result == 0) {
			return 0;
		}

		result += 18; // Padding
		result += DynamicActivity.instance.percentOfHeight(65); // Toolbar
		return result;
	}

	public void showProgress() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A single ProgressBar is reused; it is removed before each add, because adding a
				// view that already has a parent throws.
				if (progressBar == null) {
					progressBar = new ProgressBar(appContext);
				}

				toolbar.removeView(progressBar);
				RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				progressParams.addRule(RelativeLayout.LEFT_OF, reloadButton.getId());
				progressParams.addRule(RelativeLayout.ALIGN_TOP, reloadButton.getId());
				progressParams.addRule(RelativeLayout.ALIGN_BOTTOM, reloadButton.getId());
				toolbar.addView(progressBar, progressParams);
			}
		});
	}

	public void hideProgress() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null) {
					toolbar.removeView(progressBar);
				}
			}
		});
	}

	@Override
	public void release() {
		super.release();

		// Renders the template again against the current table row, and only when a template
		// exists.
		if (tableRow != null && textValue != null && textValue.length() > 0) {
			setText(getReplacedString(tableRow, textValue));
		}
	}
}
