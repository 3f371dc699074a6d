// Plain stand-in for the Facebook SDK's AccessToken: nobody is signed in, so none is ever made.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }
}
