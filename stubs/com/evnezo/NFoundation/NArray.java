// Stand-in for the chart library's native NArray: an ordered list of objects.
package com.evnezo.NFoundation;

import java.util.ArrayList;
import java.util.List;

public class NArray extends NObject {
    final List<NObject> objects = new ArrayList<NObject>();
}
