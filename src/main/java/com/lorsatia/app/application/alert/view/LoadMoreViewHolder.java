/*
 * Holds a load-more row: it shows a title in the setting_title text view and carries its section
 * code as the row's tag for the shared click listener.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

  public LoadMoreViewHolder(View itemView) {
    super(itemView);
  }

  void setTitle(String title) {
    TextView textView = (TextView) itemView.findViewById(R.id.setting_title);
    textView.setText(title);
  }

  void setClickListener(View.OnClickListener loadMoreClickListener) {
    itemView.setOnClickListener(loadMoreClickListener);
  }

  /**
   * Boxed as an Integer because AlertSettingAdapter's load-more listener casts the tag back to
   * Integer.
   */
  void setTagValue(int value) {
    itemView.setTag(Integer.valueOf(value));
  }
}
