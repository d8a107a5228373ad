/*
 * Holds one row's change-rate text, change arrow and estimate text. bindData fills them from an
 * IntChangeable each time the holder shows a row.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.IntChangeable;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.RankValue;

public class IntChangeableViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.change_rate)
    TextView changeRateText;
    @Bind(R.id.change_image)
    ImageView changeImage;
    @Bind(R.id.estimation_text)
    TextView estimationText;

    public IntChangeableViewHolder(View itemView) {
        super(itemView);
        // Views are bound once per holder, while bindData may run many times on the same holder as
        // rows are recycled.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(IntChangeable data) {
        // The bound item is stored as the row view's tag so code handling the row can read it
        // back.
        itemView.setTag(data);
        if (data.isNew()) {
            changeImage.setImageResource(R.drawable.new_up_arrow);
            changeRateText.setVisibility(View.GONE);
        } else {
            RankValue rankValue = new RankValue(data.getChangePercent(), true, itemView.getContext());
            // Rank type 2 shows a dash instead of a percentage, but the arrow icon still comes
            // from the rank value.
            if (rankValue.getRankType() == 2) {
                changeRateText.setText(R.string.dash);
            } else {
                changeRateText.setText(AppNavigator.formatPercent(rankValue.getDisplayText()));
            }
            changeImage.setImageResource(rankValue.getIconResId());
            // Made visible again because a recycled holder may still have it hidden from an
            // earlier new item.
            changeRateText.setVisibility(View.VISIBLE);
        }
        estimationText.setText(data.estimationText());
    }
}
