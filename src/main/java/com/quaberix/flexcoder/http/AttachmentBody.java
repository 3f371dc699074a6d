/*
 * Builds a multipart/form-data request body from a byte array and a table of attachment keys
 * mapped to file paths. The constructor copies the table and fixes one boundary string that every
 * part header, the closing line and the Content-Type all share. getContentLength adds up the same
 * pieces that writeTo emits: the "data" part, then one part per table entry, then the closing
 * delimiter. getContent runs writeTo into memory, so the body can be read any number of times.
 */
package com.quaberix.flexcoder.http;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A multipart/form-data body: the data as part "data", then one part per attachment. An
 * attachment's part is named by its key ("[*!" + path, as written in the XML) and carries the
 * file at its path.
 */
public class AttachmentBody extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";
    /**
     * The boundary is set once per instance, so getContentLength and writeTo both see the same
     * header lengths; nanoTime in hex makes it differ between bodies.
     */
    private final String boundary = "----FlexcoderBoundary" + Long.toHexString(System.nanoTime());
    private final byte[] data;
    private final Hashtable attachments;

    public AttachmentBody(byte[] data, Hashtable attachments) {
        // A null array becomes an empty "data" part rather than failing in writeTo.
        this.data = data != null ? data : new byte[0];
        // A copy, as the attachment table is cleared when the next query is built.
        this.attachments = attachments != null ? new Hashtable(attachments) : null;
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * For name "data" and no file name this gives "--" + boundary, CRLF, the Content-Disposition
     * line, CRLF, the Content-Type line, then a blank line before the part's bytes.
     */
    private byte[] partHeader(String name, String fileName) {
        String header = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"";
        if (fileName != null)
            header += "; filename=\"" + fileName + "\"";
        header += CRLF + "Content-Type: application/octet-stream" + CRLF + CRLF;
        return header.getBytes();
    }

    private byte[] closing() {
        return ("--" + boundary + "--" + CRLF).getBytes();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // Every part counts its header, its content and the CRLF that ends it. This must match
        // writeTo byte for byte, so both walk the same table and read each file's size from disk.
        long length = partHeader("data", null).length + data.length + CRLF.length();
        if (attachments != null) {
            for (Enumeration e = attachments.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                File file = new File((String) attachments.get(key));
                length += partHeader(key, file.getName()).length + file.length() + CRLF.length();
            }
        }
        // The final "--boundary--" line ends the whole body.
        return length + closing().length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // The whole body, attachments included, is held in memory here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(partHeader("data", null));
        out.write(data);
        out.write(CRLF.getBytes());
        if (attachments != null) {
            byte[] buffer = new byte[8192];
            for (Enumeration e = attachments.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                File file = new File((String) attachments.get(key));
                out.write(partHeader(key, file.getName()));
                // An unreadable path throws at this point, after the part header has already been
                // written.
                FileInputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file part before the next boundary.
                out.write(CRLF.getBytes());
            }
        }
        out.write(closing());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
