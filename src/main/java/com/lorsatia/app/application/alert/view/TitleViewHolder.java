/*
 * Holds a section header row and sets its text into the setting_title view of the header layout.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;

class TitleViewHolder extends RecyclerView.ViewHolder {

  TitleViewHolder(View itemView) {
    super(itemView);
  }

  void setTitle(String title) {
    TextView textView = (TextView) itemView.findViewById(R.id.setting_title);
    textView.setText(title);
  }
}
