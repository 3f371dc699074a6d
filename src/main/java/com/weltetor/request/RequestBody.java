/*
 * Request body wrapper whose XML element name follows the body's concrete type, with the body's
 * content-type label stored beside it as an attribute.
 */
package com.weltetor.request;

public class RequestBody implements Hashable {
    @org.simpleframework.xml.ElementUnion({
            @org.simpleframework.xml.Element(name = "FORM_DATA", type = FormDataBody.class),
            @org.simpleframework.xml.Element(name = "EMPTY", type = EmptyBody.class),
            @org.simpleframework.xml.Element(name = "RAW", type = RawBody.class)
    })
    private Body body;
    @org.simpleframework.xml.Attribute(name = "Type")
    String contentType = "";

    /**
     * Starts as an empty body, so the type attribute reads "None".
     */
    RequestBody() {
        setBody(new EmptyBody());
    }

    /**
     * Keeps contentType in step with the body. The body must be non-null, since its label is read
     * at once.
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

    @Override
    public int computeHash() {
        return HashUtil.combine(HashUtil.wrap(contentType), body);
    }
}
