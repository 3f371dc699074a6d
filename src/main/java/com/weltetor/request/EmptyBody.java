/*
 * Body with no content, labelled "None", whose hash is always zero.
 */
package com.weltetor.request;

@org.simpleframework.xml.Root
public class EmptyBody implements Body{
    @Override
    public String getContentType() {
        return "None";
    }

    @Override
    public int computeHash() {
        return 0;
    }
}
