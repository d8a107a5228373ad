/*
 * Feeds ReviewPromotionSessionTracker hand-made session records set relative to the current time,
 * calls track once after each, and counts what getSortedSessionRecord returns. That checks the
 * five-minute window and the cap of ten without a running app.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsatia.app.application.promotion.model.ReviewPromotionSessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The sessions that the review promotion counts: a session start within five minutes of a kept
 * one is not counted again, a later one is, and only the ten latest are kept, oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromotionSessionsTest {

    /**
     * Builds one Calendar per argument, each that many minutes before now, in argument order; for
     * example (60, 3) gives starts an hour and three minutes ago.
     */
    private static List<Calendar> startsMinutesAgo(int... minutes) {
        List<Calendar> starts = new ArrayList<>();
        for (int m : minutes) {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.MINUTE, -m);
            starts.add(start);
        }
        return starts;
    }

    @Test
    public void sessionsCounted() {
        Context context = RuntimeEnvironment.getApplication();
        ReviewPromotionSessionTracker tracker = new ReviewPromotionSessionTracker();

        // The latest start is three minutes old, inside the window, so track adds nothing and two
        // remain.
        tracker.setSessionRecord(context, startsMinutesAgo(60, 3));
        tracker.track(context);
        assertEquals(2, tracker.getSortedSessionRecord(context).size());

        // Six minutes is outside the window, so the current start is added: 2 + 1 = 3.
        tracker.setSessionRecord(context, startsMinutesAgo(60, 6));
        tracker.track(context);
        assertEquals(3, tracker.getSortedSessionRecord(context).size());

        // Ten starts are already held, the newest ten minutes old; the new one makes eleven, and
        // the oldest, 100 minutes ago, is dropped.
        tracker.setSessionRecord(context, startsMinutesAgo(100, 90, 80, 70, 60, 50, 40, 30, 20, 10));
        tracker.track(context);
        List<Calendar> kept = tracker.getSortedSessionRecord(context);
        assertEquals(10, kept.size());
        long ninetyMinutesAgo = startsMinutesAgo(90).get(0).getTimeInMillis();
        // The first kept entry is the 90-minute one; the two-second slack covers the time that
        // passes between the two getInstance calls.
        assertTrue(Math.abs(kept.get(0).getTimeInMillis() - ninetyMinutesAgo) < 2000);
        // The last entry is the session just tracked, which is newer than one minute ago.
        assertTrue(kept.get(9).getTimeInMillis() > startsMinutesAgo(1).get(0).getTimeInMillis());
    }
}
