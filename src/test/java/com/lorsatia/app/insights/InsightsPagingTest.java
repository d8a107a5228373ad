/*
 * Checks two pagers with fixed inputs. Paginator works from page, per-page and total figures.
 * NextPaginationState works from an offset, a limit and a next link. Each test passes pages to
 * appendPage along with the list to fill and the new items, then reads hasMore and nextPage. In
 * both pagers a first page (page 1 or offset 0) replaces what the list held instead of adding to
 * it.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.framework.model.NextPaginationData;
import com.lorsatia.app.framework.model.TotalCountPaginationData;
import com.lorsatia.app.framework.utils.NextPaginationState;
import com.lorsatia.app.framework.utils.Paginator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging rules of the insights lists: posts by page and count, bookmarks by offset and next. */
public class InsightsPagingTest {

    /**
     * Sets the fields directly, so any page, size and total can be fed to the Paginator.
     */
    private static TotalCountPaginationData page(int page, int perPage, int total) {
        TotalCountPaginationData data = new TotalCountPaginationData();
        data.page = page;
        data.perPage = perPage;
        data.total = total;
        return data;
    }

    @Test
    public void postsHaveMoreUntilTheLastPartPageIsLoaded() {
        Paginator pager = new Paginator();
        List<String> posts = new ArrayList<>();
        // Page 1 of size 10 with a total of 12 loads 10 of 12 items, so more remain and the next
        // page is expected to be 2.
        pager.appendPage(page(1, 10, 12), posts, Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
        assertTrue(pager.hasMore());
        assertEquals(2, pager.nextPage());

        // The same list is passed again, so items accumulate: 10 + 2 reaches the total of 12 and
        // hasMore turns false.
        pager.appendPage(page(2, 10, 12), posts, Arrays.asList("11", "12"));
        assertFalse(pager.hasMore());
        assertEquals(12, posts.size());
    }

    @Test
    public void postsOfOneFullPageHaveNoMore() {
        Paginator pager = new Paginator();
        // A total equal to one page (10 of 10) makes the first page the last one.
        pager.appendPage(page(1, 10, 10), new ArrayList<>(), new ArrayList<>());
        assertFalse(pager.hasMore());
    }

    @Test
    public void aFirstPageReplacesThePostsLoadedBefore() {
        Paginator pager = new Paginator();
        // The list starts with a stale entry, which page 1 must clear before adding, so only "new"
        // is left.
        List<String> posts = new ArrayList<>(Arrays.asList("old"));
        pager.appendPage(page(1, 10, 1), posts, Arrays.asList("new"));
        assertEquals(Arrays.asList("new"), posts);
    }

    @Test
    public void bookmarksHaveMoreWhileTheServerGivesANext() {
        NextPaginationState pager = new NextPaginationState();
        NextPaginationData data = new NextPaginationData();
        data.pagination = new NextPaginationData.Pagination();
        data.pagination.offset = 0;
        data.pagination.limit = 9;
        // A non-null next link is what signals more. The expected nextPage of 9 equals offset 0
        // plus limit 9 and also the offset in the link.
        data.pagination.next = "offset=9&limit=9";
        List<String> bookmarks = new ArrayList<>(Arrays.asList("old"));
        pager.appendPage(data, bookmarks, Arrays.asList("a"));
        assertEquals(Arrays.asList("a"), bookmarks);
        assertTrue(pager.hasMore());
        assertEquals(9, pager.nextPage());

        // The same data object is reused. Offset 9 is not a first page, so "b" is appended, and a
        // null next ends the paging.
        data.pagination.offset = 9;
        data.pagination.next = null;
        pager.appendPage(data, bookmarks, Arrays.asList("b"));
        assertEquals(Arrays.asList("a", "b"), bookmarks);
        assertFalse(pager.hasMore());
    }
}
