package com.weltetor.jsonpath;

import com.google.a.l;
import com.google.a.o;
import com.google.a.r;
import com.weltetor.path.node.RootPathRewriter;

/**
 * Creates missing nodes along a path in an existing tree. The path is passed through
 * RootPathRewriter first.
 */
public class PathInjector {

    private final l root;
    private final String path;

    public PathInjector(l element, String path) {
        this.root = element;
        this.path = new RootPathRewriter().rewrite(path);
    }

    public void inject() {
        if (root == null) throw new PathException("Cannot inject parh to null root");
        // A root where neither q() nor p() holds is left unchanged.
        if (root.q()) {
            injectIntoObject();
        } else if (root.p()) {
            injectIntoArray();
        }
    }

    /**
     * Paths under two segments throw. Only a second segment equal to VALUE_MARK changes the array,
     * appending r(""); other segments do nothing.
     */
    private void injectIntoArray() {
        com.google.a.i array = root.u();
        PathIterator iterator = new PathIterator(path);
        if(iterator.segmentCount() < 2){
            throw new RuntimeException("Given path cannot be injected into json array, path:"+path);
        }
        iterator.nextSegment();
        String nextSegment = iterator.nextSegment();
        if(PathTokens.isValueMark(nextSegment)) {
            array.a(new r(""));
            return;
        }

    }

    private void injectIntoObject() {
        o object = root.t();
        PathIterator iterator = new PathIterator(path);
        // A path of only the root segment changes nothing.
        if (iterator.segmentCount() < 2) return;
        // skip the root segment
        iterator.nextSegment();

        while (iterator.hasNext()) {
            String currentKey = iterator.nextSegment();
            // Existing keys are kept as they are. A missing last segment becomes r(""), and a
            // missing earlier one a new o.
            if(!object.b(currentKey)){
                if(!iterator.hasNext()){
                    object.a(currentKey, new r(""));
                }else {
                    object.a(currentKey, new o());
                }
            }
            if(!iterator.hasNext()) break;
            object = object.c(currentKey).t();
        }
    }

    private boolean shouldSkip(String currentKey) {
        return false;
    }

}
