// Plain stand-in for the Google Maps UiSettings (obfuscated members): holds the two toggles the code sets.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean toggleA;
    private boolean toggleJ;

    UiSettings() {
    }

    public void a(boolean enabled) {
        toggleA = enabled;
    }

    public void j(boolean enabled) {
        toggleJ = enabled;
    }
}
