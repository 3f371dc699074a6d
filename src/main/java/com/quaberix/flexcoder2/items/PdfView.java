/*
 * Shows a PDF in a RelativeLayout by opening the file behind a Uri with MuPDFCore and adding a
 * vertical MuPDF reader view fed by an adapter over that core. setDocument always releases any
 * open document through destroy before opening the new one. refresh throws away the reader view
 * and builds a new one on the same core and adapter, carrying the current page over in
 * displayedIndex. The lifecycle methods at the end are empty and do nothing on their own.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.ReaderView;
import com.artifex.mupdf.ReaderViewVertical;

public class PdfView extends RelativeLayout {
	
	private ZoomControls zoomControls;
	private ReaderViewVertical readerView;
	private MuPDFCore core;
	private int displayedIndex;
	private com.artifex.mupdf.b_2 adapter;
	private String fileName;
	Uri fileUri;
	private Uri documentUri;
	int positionX;
	int positionY;
	private boolean enabled = false;
	private boolean ready = false;
	Context context;
	
	static {
		// Loading the native library once per class load; a missing or failing library is
		// swallowed here so creating the view does not fail.
		try {
			System.loadLibrary("mupdf");
		}
		catch (Exception | UnsatisfiedLinkError e) {
		}	
	}
	
	public PdfView(Context context) {
		super(context);
		this.context=context;
		this.positionX=positionX;
		this.positionY=positionY;
	
		// The first document opens at index 0; displayedIndex is updated only by
		// rebuildReaderView, so a later document opens at the index the last refresh captured, for
		// example 4.
		displayedIndex=0;
		
	}
	
	private void openDocument() {
		if (documentUri == null) return;
		// The path is opened as saved: the downloader keeps percent escapes in the file name, so
		// "/docs/a%20b.pdf" opens the file "a%20b.pdf".
		String path = documentUri.getEncodedPath();
		core = openPdf(path);
		// When opening fails nothing is added, readerView stays null, and refresh later only
		// removes nothing and returns.
		if (core == null) return;
		
		// The scaling flag turns true when a pinch starts and is cleared on every ACTION_DOWN, so
		// it covers one gesture at a time.
		readerView = new ReaderViewVertical(context, ReaderView.a_2.FILL_WIDTH) {
			private boolean scaling;
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return super.onSingleTapUp(e);
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				scaling = true;
				return super.onScaleBegin(d);
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					scaling = false;
				}
				return super.onTouchEvent(event);
			}
			
			@Override
			protected void a(View v) {
				// The views handed to these two callbacks may be null and are skipped then.
				if (v != null) {
					com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
          pageView.b();
      	}	
			}
			
			@Override
			protected void b(View v) {
				if (v != null) {
					com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
          pageView.c();
      	}	
			}
			
			@Override
			protected void c(View v) {
					com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
          pageView.a();
			}
			
			@Override
			protected void a(int i) { }
			
			@Override
			protected void a(int iActive, View vActive) {
				
			}
		};
		
		// The adapter is kept in a field so rebuildReaderView can attach it to a new reader view
		// without reopening the document.
		adapter =new com.artifex.mupdf.b_2(context, core);
		readerView.setAdapter(adapter);
		readerView.setBackgroundColor(Color.DKGRAY);
		addView(readerView);
		
		readerView.setDisplayedViewIndex(displayedIndex);
		
	}
	
	public void destroy() {
		// Does nothing when no document is open, so repeated calls are harmless; the adapter is
		// detached from the reader view before the references are dropped.
		if (core != null) {
			Log.i("tbmm","ON DESTROY CALLED FOR PDF");
   		core.b();
   		if (readerView != null) {
   			readerView.setAdapter(null);
   		}
   		readerView = null;
   		adapter = null;
   		core = null;
   		this.removeAllViews();
		}
	}
	
	private void toggleZoomControls() {
		if (zoomControls == null) return;
		if (zoomControls.getVisibility() == View.VISIBLE) {
			zoomControls.setVisibility(View.GONE);
		} else {
			zoomControls.setVisibility(View.VISIBLE);
		}
	}

	private MuPDFCore openPdf(String path) {
		if (path == null) return null;
		// Takes the text after the last slash, so "/docs/report.pdf" gives "report.pdf" and a path
		// with no slash is used whole.
		int lastSlashPos = path.lastIndexOf('/');
		fileName = lastSlashPos == -1
				? path
				: path.substring(lastSlashPos+1);
		try {
			// Sets the field as well as returning it; setDocument has already nulled core through
			// destroy, so a failed open leaves it null.
			core = new MuPDFCore(path);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}	

	public void setDocument(Uri uri) {
		documentUri = uri;
		
		// Releasing the old core happens even when uri is null, in which case the view ends up
		// empty.
		destroy();
		openDocument();
	}

	public void refresh() {
		rebuildReaderView();
		invalidate();
	}
	
	private void rebuildReaderView() {
		// The page index is read before the old view is removed so the new view can reopen at the
		// same place.
		if (readerView != null) displayedIndex = readerView.getDisplayedViewIndex(); 
		removeView(readerView);
		// Without an open document the old view is removed and nothing replaces it.
		if (core == null || adapter == null) return;
		
		readerView = new ReaderViewVertical(context, ReaderView.a_2.FILL_WIDTH) {
			private boolean scaling;
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return super.onSingleTapUp(e);
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				scaling = true;
				return super.onScaleBegin(d);
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					scaling = false;
				}
				return super.onTouchEvent(event);
			}
			
			@Override
			protected void a(View v) {
      	com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
        pageView.b();
			}
			
			@Override
			protected void b(View v) {
      	com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
        pageView.c();
			}
			
			@Override
			protected void c(View v) {
    		com.artifex.mupdf.h pageView = (com.artifex.mupdf.h)v;
        pageView.a();
			}
			
			@Override
			protected void a(int i) { }
			
			@Override
			protected void a(int iActive, View vActive) {}
		};
		
		readerView.setAdapter(adapter);
		addView(readerView);
		
		// Restoring the saved index after the adapter is set keeps the user on the page they were
		// viewing before the rebuild.
		readerView.setDisplayedViewIndex(displayedIndex);
		
		invalidate();
		
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	public void onStart() {}

	public void onPause() {}
	
	public void onResume() {}
	
	public void onStop() {}

}
