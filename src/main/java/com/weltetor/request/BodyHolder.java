/*
 * Wraps a body so callers can test its concrete kind and cast to it. Each as-method throws
 * ClassCastException unless its matching is-check returned true.
 */
package com.weltetor.request;

public class BodyHolder {
    Body body;

    public BodyHolder(Body body){
        this.body = body;
    }
    public boolean isRaw() {
        return body instanceof RawBody;
    }
    public RawBody asRaw() {
        return (RawBody) body;
    }
    public boolean isForm() {
        return  body instanceof FormDataBody;
    }

    public FormDataBody asForm() {
        return (FormDataBody) this.body;
    }

    public boolean isEmpty() {
        return body instanceof EmptyBody;
    }

    public EmptyBody asEmpty() {
        return (EmptyBody)body;
    }
}
