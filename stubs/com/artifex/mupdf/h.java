// Stand-in for MuPDF's page view interface.
package com.artifex.mupdf;

public interface h {
    /** releaseResources */
    void a();

    /** addHq */
    void b();

    /** removeHq */
    void c();
}
