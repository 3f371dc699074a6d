// Stand-in for MuPDF's page adapter: one blank page view per page of the core.
package com.artifex.mupdf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class b_2 extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public b_2(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every page shows blank in this stub, unlike MuPDF's adapter, whose page views draw the
        // rendered page.
        return convertView instanceof BlankPageView ? convertView : new BlankPageView(context, core);
    }
}
