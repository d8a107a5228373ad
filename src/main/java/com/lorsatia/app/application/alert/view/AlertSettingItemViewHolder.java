/*
 * Holds one alert row for a RecyclerView. The constructor binds the row's views once, bind shows a
 * setting's name, and setClickListener routes taps on the row.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;

class AlertSettingItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name)
    TextView nameTextView;

    @Bind(R.id.delete_button)
    TextView deleteButton;

    @Bind(R.id.list_item)
    View listItem;

    AlertSettingItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, itemView);
    }

    void bind(AlertSetting alertSetting) {
        // The setting is stored as the row's tag, so a click listener on listItem can read back
        // which setting the row shows.
        listItem.setTag(alertSetting);
        nameTextView.setText(alertSetting.name);
    }

    void setClickListener(View.OnClickListener clickListener) {
        listItem.setOnClickListener(clickListener);
    }
}
