/*
 * Lists the trigger rules of one alert as swipeable rows. It keeps no copy of its own: item count
 * and binding both read the current list from AlertConditionViewModel on each call. Tapping a
 * row's content goes to the listener given by the host, and the delete button removes the rule
 * from the view model and then redraws the list.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeAdapter;

import com.daimajia.swipe.util.Attributes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.framework.view.FontManager;

import alert.settings.AlertConditionViewModel;

/**
 * The alert triggers rules adapter used to display the rules in the alert
 *  it's just displaying the rule content and responsible for rendering the swipe function
 */
public class TriggerRuleAdapter extends SwipeAdapter<TriggerRuleAdapter.AppAlertViewHolder> {

  private AlertConditionViewModel ruleStore;
  private View.OnClickListener contentClickListener;

  /**
   * Each delete button carries its AlertTriggerRule as a tag. A tag of any other type is ignored.
   */
  private View.OnClickListener deleteClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Object tag = view.getTag();
      if (tag != null && tag instanceof AlertTriggerRule) {
        AlertTriggerRule triggerRule = (AlertTriggerRule) tag;
        swipeHelper.closeAllItems();
        ruleStore.removeRule(triggerRule);
        // The adapter reads its data from ruleStore on demand, so after the removal it has to
        // redraw itself explicitly.
        TriggerRuleAdapter.this.notifyDataSetChanged();
      }
    }
  };

  public TriggerRuleAdapter(AlertConditionViewModel ruleStore, View.OnClickListener contentListener) {
    this.ruleStore = ruleStore;
    this.contentClickListener = contentListener;
    // Single mode lets only one row stay swiped open at a time.
    swipeHelper.setMode(Attributes.Mode.Single);
  }

  /**
   * The position indexes ruleStore.getTriggerRules() directly, so that list must not change
   * without notifying this adapter.
   */
  @Override
  public void onBindViewHolder(AppAlertViewHolder holder, int position) {
    holder.bind(ruleStore.getTriggerRules().get(position));
    swipeHelper.bindSwipeLayout(holder.itemView, position);
  }

  @Override
  public AppAlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.swipe_indicate_item_view, parent, false);
    return new AppAlertViewHolder(view);
  }

  @Override
  public int getSwipeLayoutResourceId(int position) {
    return R.id.swipe_layout;
  }

  /**
   * Recounted from the view model on every call, so it always matches the list that
   * onBindViewHolder indexes.
   */
  @Override
  public int getItemCount() {
    return ruleStore.getTriggerRules().size();
  }

  public class AppAlertViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.setting_title)
    TextView mTitleView;

    @Bind(R.id.setting_status_text)
    TextView mStatusView;

    @Bind(R.id.delete_button)
    View mDeleteView;

    @Bind(R.id.content_layout)
    View mContentView;

    public AppAlertViewHolder(View itemView) {
      super(itemView);

      // Fields are bound before the font is applied, because mStatusView is null until
      // ButterKnife.bind runs.
      ButterKnife.bind(this, itemView);
      FontManager.applySemiboldFont(mStatusView);
    }

    /**
     * Title and status text come from the view model rather than the rule itself, and the rule is
     * tagged on both the content and delete views so the shared listeners can find it.
     */
    public void bind(AlertTriggerRule item) {
      mTitleView.setText(ruleStore.getRuleTitle(item));
      mStatusView.setText(ruleStore.getRuleStatus(item));
      mContentView.setTag(item);
      mContentView.setOnClickListener(contentClickListener);
      mDeleteView.setTag(item);
      mDeleteView.setOnClickListener(deleteClickListener);
    }
  }
}
