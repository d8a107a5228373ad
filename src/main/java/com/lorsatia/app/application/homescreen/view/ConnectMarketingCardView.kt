/*
 * Static promotional card with no header or footer that invites the user to add a connection.
 * setupContent fills the layout from string resources and bolds two lines. It sets the success
 * state at once, because nothing is loaded. The button opens the account web URL through
 * IntentBuilder and the card's activity starter.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import account.WebUrls
import app.binding.MarketingCardBinding
import com.lorsatia.app.R
import com.lorsatia.app.framework.view.FontManager
import com.lorsatia.app.framework.view.StateViewProvider.ViewState
import navigation.IntentBuilder

class ConnectMarketingCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr) {

  lateinit var view: MarketingCardBinding

  override val title: String
    get() = context.getString(R.string.app_annie_connect)

  init {
    // Header and footer are hidden before setupViews builds the card.
    setHeaderVisible(View.GONE)
    setFooterVisible(View.GONE)
    setupViews()
  }

  override fun setupContent(parent: ViewGroup) {
    view = MarketingCardBinding.inflate(LayoutInflater.from(context), parent, false)
    view.root.setBackgroundResource(R.color.primary_color_blue)
    view.emptyTitle.setText(R.string.app_annie_connect)
    view.emptyLine1.setText(R.string.connection_empty_line1)
    view.emptyLine2.setText(R.string.connection_empty_line2)
    view.emptyButton.setText(R.string.add_a_connection)
    FontManager.applyBoldFont(view.emptyLine1)
    FontManager.applyBoldFont(view.emptyButton)
    view.emptyButton.setOnClickListener { clicked -> openConnectionSetup(clicked) }
    // The card spans the full width, and its height wraps the inflated layout.
    parent.addView(view.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT))

    // There is no data to wait for, so the content is shown right away instead of a loading state.
    mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
  }

  private fun openConnectionSetup(view: View) {
    // The account URL is turned into a list of intents, and all of them are started together.
    val intents = IntentBuilder().build(context, Uri.parse(WebUrls.getInstance().accountUrl), null)
    mIntentProcessor.startActivities(intents)
  }
}
