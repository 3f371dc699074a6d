// Stand-in for the MuPDF renderer core: opens the file, counts its /Type /Page objects and reads the first
// /MediaBox for the page size; no native renderer, so pages are blank.
package com.artifex.mupdf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private int pageCount;
    float pageWidth = 612, pageHeight = 792;

    public MuPDFCore(String path) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
        if (!text.contains("%PDF-")) throw new Exception("Cannot open document: " + path);
        Matcher page = PAGE.matcher(text);
        while (page.find()) pageCount++;
        // Pages kept in compressed object streams are not visible here; the document then counts as one page.
        if (pageCount == 0) pageCount = 1;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            float w = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            float h = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
            if (w > 0 && h > 0) {
                pageWidth = w;
                pageHeight = h;
            }
        }
    }

    int countPages() {
        return pageCount;
    }

    /** onDestroy: the document is closed. */
    public void b() {
        pageCount = 0;
    }
}
