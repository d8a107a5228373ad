/*
 * Abstract base for one trigger-rule row that works as a stand-alone view. Every constructor ends
 * in initView, which inflates trigger_rule_item into this FrameLayout, binds the title and status
 * fields and registers the view as its own click listener. Subclasses supply onClick and fill in
 * the status text.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;

public abstract class TriggerRuleItemView extends FrameLayout implements View.OnClickListener {

  @Bind(R.id.setting_title) protected TextView mTitleView;
  @Bind(R.id.setting_status_text) protected TextView mStatusView;

  protected String title;

  public TriggerRuleItemView(Context context) {
    this(context, null);
  }

  /**
   * Both shorter constructors feed defaults (null attributes, style 0) into the three-argument
   * constructor, so initView runs whichever one is used.
   */
  public TriggerRuleItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TriggerRuleItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * Resolves the string resource and passes it to the String overload, so both paths store the
   * same title.
   */
  public void setTitle(int titleId) {
    setTitle(getContext().getString(titleId));
  }

  /**
   * The title is kept in a field as well as shown, so subclasses can read it back later.
   */
  public void setTitle(String titleId) {
    title = titleId;
    mTitleView.setText(title);
  }

  /**
   * The layout must be inflated into this view before ButterKnife.bind, or the title and status
   * fields would not be found.
   */
  private void initView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.trigger_rule_item, this);
    ButterKnife.bind(this);
    this.setOnClickListener(this);
  }
}
