/*
 * A request body that sends a size string's bytes and then the file's raw bytes, with a length
 * equal to both added together.
 */
package com.quaberix.flexcoder.http;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;

/**
 * A request body of the size text followed by the file's bytes, e.g. "00001234" and 1234 bytes.
 */
public class UploadFileBody extends AbstractHttpEntity {

    private final File file;
    private final byte[] size;

    public UploadFileBody(String filePath, String size) {
        this.file = new File(filePath);
        // Encoded with the platform default charset; for an ASCII string such as "00001234", that
        // gives 8 bytes.
        this.size = size.getBytes();
        setContentType("application/octet-stream");
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // 8 size bytes plus a 1234-byte file give 1242. The file's size is read anew on each call.
        return size.length + file.length();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call opens the file again; the caller must close the returned stream.
        return new SequenceInputStream(new ByteArrayInputStream(size), new FileInputStream(file));
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(size);
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
