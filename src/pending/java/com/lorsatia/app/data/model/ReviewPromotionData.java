/*
 * Read-only holder of an integer status and code, both 0 until filled.
 */
package com.lorsatia.app.data.model;

import com.google.b.a.c;

public class ReviewPromotionData
{
    @c(a = "status")
    private int mStatus;

    @c(a = "code")
    private int mCode;

    public int getStatus()
    {
        return mStatus;
    }

    public int getCode()
    {
        return mCode;
    }
}
