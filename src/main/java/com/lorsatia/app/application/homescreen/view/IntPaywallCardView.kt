package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.MarketingCardBinding
import com.lorsatia.app.R
import com.lorsatia.app.framework.utils.AppNavigator
import com.lorsatia.app.framework.view.FontManager
import com.lorsatia.app.framework.view.StateViewProvider.ViewState

/**
 * Upsell card for users without market intelligence; its button asks for access.
 */
class IntPaywallCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr) {

  lateinit var view: MarketingCardBinding

  override val title: String
    get() = context.getString(R.string.home_int_paywall_title)

  init {
    setHeaderVisible(View.GONE)
    setFooterVisible(View.GONE)
    setupViews()
  }

  override fun setupContent(parent: ViewGroup) {
    view = MarketingCardBinding.inflate(LayoutInflater.from(context), parent, false)
    view.root.setBackgroundResource(R.color.primary_color_blue)
    view.emptyTitle.text = title
    view.emptyLine1.setText(R.string.upsell_paywall_content)
    view.emptyLine2.setText(R.string.home_int_paywall_line2)
    view.emptyButton.setText(R.string.upsell_paywall_button)
    FontManager.applyBoldFont(view.emptyLine1)
    FontManager.applyBoldFont(view.emptyButton)
    view.emptyButton.setOnClickListener { AppNavigator.openIntRequestDemo(context) }
    parent.addView(view.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT))

    mStatefulViewHelper.setState(ViewState.LOAD_SUCCESS, true)
  }
}
