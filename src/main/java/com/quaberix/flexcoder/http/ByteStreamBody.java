package com.quaberix.flexcoder.http;

import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;

/**
 * A request body holding the bytes written to the stream so far.
 */
public class ByteStreamBody extends ByteArrayEntity {

    public ByteStreamBody(ByteArrayOutputStream bytes) {
        super(bytes.toByteArray());
        setContentType("application/octet-stream");
    }
}
