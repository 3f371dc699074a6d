package com.weltetor.request;

public class RequestBody implements Hashable {
    @org.b.a.j(a = {
            @org.b.a.d_2(a = "FORM_DATA", d = FormDataBody.class),
            @org.b.a.d_2(a = "EMPTY", d = EmptyBody.class),
            @org.b.a.d_2(a = "RAW", d = RawBody.class)
    })
    private Body body;
    @org.b.a.a_2(a = "Type")
    String contentType = "";

    RequestBody() {
        setBody(new EmptyBody());
    }

    /**
     * The content type is read from the body here, so both fields change together.
     */
    public void setBody(Body body) {
        this.body = body;
        this.contentType = body.getContentType();
    }

    public String getContentType() {
        return contentType;
    }

    public BodyHolder getBodyHolder() {
        return new BodyHolder(body);
    }

    /**
     * Combines the content type first, then the body; combine depends on position, so swapping
     * them changes the hash.
     */
    @Override
    public int computeHash() {
        return HashUtil.combine(HashUtil.wrap(contentType), body);
    }
}
