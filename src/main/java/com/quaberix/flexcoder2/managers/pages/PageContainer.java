/*
 * Holds one screen side's page map, current, root and pending page ids, and back history, all read
 * and changed by MenuPageManager.
 */
package com.quaberix.flexcoder2.managers.pages;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Pages and navigation history of one side of the screen.
 */
public class PageContainer {

    public int currentPageId;
    int rootPageId;
    ContainerSide position;
    Stack<Integer> history;
    int pendingPageId;
    public Map<Integer, com.quaberix.flexcoder2.items.PageContainer> pages;

    public PageContainer(int rootPageId, int currentPageId, ContainerSide position) {
        this.rootPageId = rootPageId;
        this.currentPageId = currentPageId;
        this.position = position;
        this.pendingPageId = rootPageId;
        pages = new HashMap<Integer, com.quaberix.flexcoder2.items.PageContainer>();
        history = new Stack<Integer>();
        // This -1 sentinel stays under every real entry, so goBack peeking it means no earlier
        // page exists.
        history.push(-1);
    }

    public void clear() {
        pages.clear();
    }

    public enum ContainerSide {
        RIGHT, LEFT, CONTENT
    }
}
