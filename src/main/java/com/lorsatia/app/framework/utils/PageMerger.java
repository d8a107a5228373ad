/*
 * Tracks paging as IntTopResponse pages arrive: page starts at -1 and rises by one on each merge.
 * The first or a forced page replaces the result without touching hasMore; later non-empty pages
 * are appended to main's list, and an empty one sets hasMore false. reset restores the starting
 * state.
 */
package com.lorsatia.app.framework.utils;

import com.lorsatia.app.application.intelligence.model.IntTopResponse;

import java.util.List;

public class PageMerger {

    private int page = -1;
    private boolean hasMore = true;

    public int getPage() {
        return page;
    }

    public <T extends IntTopResponse> T mergePage(T main, T incoming, boolean forceUseIncoming) {
        if (page == -1 || forceUseIncoming) {
            // Initial response or replace
            page += 1;
            return incoming;
        } else if (incoming != null && incoming.list != null && incoming.list.size() != 0) {
            // Add to end
            main.list.addAll(incoming.list);
            page += 1;
            hasMore = true;
        } else {
            page += 1;
            hasMore = false;
        }

        return main;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void reset() {
        page = -1;
        hasMore = true;
    }

}
