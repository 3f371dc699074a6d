// Stand-in for the customised vertical MuPDF reader view; behaves as the ReaderView stand-in.
package com.artifex.mupdf;

import android.content.Context;

public class ReaderViewVertical extends ReaderView {
    public ReaderViewVertical(Context context, a_2 mode) {
        super(context, mode);
    }
}
