/*
 * Alert card that shows one changed value as an old/new pair in a BaseInfoChangeView added to the
 * holder's stub. setNewsFeed stores the item's event cast to ValueChangeEvent, and onBindContent
 * later reads it. The event type picks both the headline string and whether the pair is shown with
 * a diff or as formatted values.
 */
package com.lorsatia.app.application.alert.view

import android.view.View
import android.view.ViewGroup
import com.lorsatia.app.R
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed
import com.lorsatia.app.application.alert.model.newsfeed.ValueChangeEvent
import com.lorsatia.app.framework.view.appupdateview.BaseInfoChangeView

class ValueChangeAlertHolder(itemView: View) : BaseAlertHolder(itemView) {

    private val infoChangeView: BaseInfoChangeView = BaseInfoChangeView(itemView.context)
    /**
     * Null when the item's event is not a ValueChangeEvent; the change view then receives null old
     * and new values.
     */
    private var changeEvent: ValueChangeEvent? = null

    init {
        mStub.addView(infoChangeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onBindContent() {
        // This does not call super.onBindContent, and event types other than these three leave the
        // content text and change view untouched here.
        when (newsFeed.eventType) {
            "company_change" -> {
                mContentText.setText(R.string.app_publisher_changed_in_a_recent_update)
                infoChangeView.setValuesWithDiff(changeEvent?.oldValue, changeEvent?.newValue, true)
            }
            "price_change" -> {
                mContentText.setText(R.string.app_price_changed_in_a_recent_update)
                infoChangeView.setFormattedValues(changeEvent?.oldValue, changeEvent?.newValue)
            }
            "name_change" -> {
                mContentText.setText(R.string.app_name_changed_in_a_recent_update)
                infoChangeView.setValuesWithDiff(changeEvent?.oldValue, changeEvent?.newValue, true)
            }
        }
    }

    override fun setNewsFeed(item: NewsFeed) {
        super.setNewsFeed(item)
        // The as? cast yields null rather than throwing when the event is another class.
        changeEvent = item.event as? ValueChangeEvent
    }
}
