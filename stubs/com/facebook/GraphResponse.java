// Plain stand-in for the Facebook SDK's GraphResponse: only ever an error, as no graph call is made.
package com.facebook;

public final class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: error: " + error + "}";
    }
}
