package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.lorsatia.app.R

/**
 * Placeholder card for the news feed; it shows no content.
 */
class AlertCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HomeCardView(context, attrs, defStyleAttr) {

    override val title: String
        get() = context.getString(R.string.title_news_feed)

    init {
        setupViews()
    }

    override fun setupContent(parent: ViewGroup) {

    }

    override fun openSection() {

    }
}
