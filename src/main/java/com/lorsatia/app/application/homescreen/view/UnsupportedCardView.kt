package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.lorsatia.app.R
import com.lorsatia.app.framework.view.StateViewProvider.ViewState

/**
 * Stands in for a card type this version does not know: it only says so, and can be removed in
 * edit mode like any card.
 */
class UnsupportedCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr) {

    override val title: String
        get() = context.getString(R.string.home_unsupported_card_title)

    init {
        setFooterVisible(View.GONE)
        setupViews()
        mHeaderView.hideAction()
        binding.emptyView.setText(R.string.home_unsupported_card_text)
        mStatefulViewHelper.setState(ViewState.EMPTY, true)
    }

    override fun setupContent(parent: ViewGroup) {
    }
}
