package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.intelligence.model.IntChangeableItem;

import org.junit.Test;

/**
 * The change values of the lists as the server sends them: a percent becomes a fraction,
 * "infinity" (nothing before) marks a new entry, "n/a" or no value none.
 */
public class ChangeRulesTest {
    @Test
    public void percentBecomesFraction() {
        assertEquals(0.125, new IntChangeableItem("12.5").getChangePercent(), 1e-9);
        assertEquals(-0.04, new IntChangeableItem("-4.0").getChangePercent(), 1e-9);
    }

    @Test
    public void infinityIsNewAndNaIsNone() {
        assertTrue(Double.isInfinite(new IntChangeableItem("infinity").getChangePercent()));
        assertTrue(Double.isNaN(new IntChangeableItem("n/a").getChangePercent()));
        assertTrue(Double.isNaN(new IntChangeableItem(null).getChangePercent()));
        assertFalse(Double.isInfinite(new IntChangeableItem("0.0").getChangePercent()));
    }
}
