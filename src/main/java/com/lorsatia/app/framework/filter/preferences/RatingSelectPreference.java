/*
 * Multi-select preference whose rows are star-rating items. Besides the parent's per-value
 * booleans, it stores the selection as one string that StarRatingFormatter builds from the checked
 * array and the entry labels.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.StarRatingFormatter;
import com.lorsatia.app.framework.view.CheckBoxLayout;

public class RatingSelectPreference extends NoNullMultiSelectPreference {

    public RatingSelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingSelectPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingSelectPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RatingSelectPreference(Context context) {
        this(context, null);
    }

    @Override
    protected CheckBoxLayout createItemView(LayoutInflater inflater, View view, int index) {
        CheckBoxLayout layout = (CheckBoxLayout) inflater.inflate(R.layout.filter_rating_select_item, (LinearLayout) view, false);
        RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.rating_bar);
        // Row 0 shows 5 stars and each later row one fewer; index 3 shows 2 stars, so entries are
        // expected in descending rating order.
        ratingBar.setRating(5 - index);
        return layout;
    }

    @Override
    protected void onSelectionChanged() {
        // Written under this preference's own key after every accepted toggle.
        persistString(StarRatingFormatter.joinSelectedStars(checked, entries));
    }
}
