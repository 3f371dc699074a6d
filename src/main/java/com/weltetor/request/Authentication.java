/*
 * Holds a request's authentication scheme and its username and password. The credentials are
 * stored as property nodes under fixed keys in a serialized binding map, and the getters read the
 * bound nodes back as text.
 */
package com.weltetor.request;

import com.weltetor.xmlprops.PropertyMap;
import com.weltetor.xmlprops.PropertyNode;

public class Authentication {

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /**
     * The attribute is optional, so XML without it keeps the NONE default.
     */
    @org.simpleframework.xml.Attribute(name = "Type", required = false)
    AuthType type = AuthType.NONE;
    @org.simpleframework.xml.Element(name = BindingKeys.PROPERTY_BINDINGS)
    PropertyMap bindings = new PropertyMap();
    public AuthType getType() {
        return type;
    }
    public void setType(AuthType authType) {
        this.type = authType;
    }
    public void setUsername(PropertyNode username) {
        bindings.putProperty(USERNAME, username);
    }
    public void setPassword(PropertyNode newValue) {
        bindings.putProperty(PASSWORD, newValue);
    }
    /**
     * Returns an empty string rather than null when no username is bound; otherwise it returns the
     * bound node's text.
     */
    public String getUsername() {
        String username = "";


        if (bindings.hasProperty(USERNAME)) {
            username = bindings.getProperty(USERNAME).getTextValue();
        }

        return username;
    }
    public String getPassword() {
        String password = "";

        if (bindings.hasProperty(PASSWORD)) {
            password = bindings.getProperty(PASSWORD).getTextValue();
        }
        return password;
    }
}
