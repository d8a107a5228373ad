/*
 * Builds a one-line price label for an item from string resources: a formatted price or a free
 * label, followed by an in-app purchase note when the item has one.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;

import com.lorsatia.app.R;

public final class PriceDescriber {

    public static String describePrice(PricedObject object, Context context) {
        StringBuilder builder = new StringBuilder();
        // Any price of zero or below is shown as free.
        if (object.getPrice() > 0) {
            builder.append(context.getString(R.string.top_chart_price_format, object.getPrice()));
        } else {
            builder.append(context.getString(R.string.price_free));
        }

        if (object.hasIapItem()) {
            // The separator also comes from resources, so each locale controls its own
            // punctuation.
            builder.append(context.getString(R.string.comma));
            builder.append(context.getString(R.string.sales_in_app_purchases));
        }
        return builder.toString();
    }
}
