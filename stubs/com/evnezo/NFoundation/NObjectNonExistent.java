// Stand-in for the chart library's NObjectNonExistent: marker type picking the NObject constructors that build no native object.
package com.evnezo.NFoundation;

public final class NObjectNonExistent {
    private NObjectNonExistent() {
    }
}
