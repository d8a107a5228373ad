/*
 * Binds an alert card as the base holder does, then replaces the content text for
 * "screenshot_change" events only.
 */
package com.lorsatia.app.application.alert.view

import android.view.View
import com.lorsatia.app.R

open class ScreenshotAlertHolder(itemView: View) : BaseAlertHolder(itemView) {
    override fun onBindContent() {
        super.onBindContent()

        if (newsFeed.eventType == "screenshot_change") {
            mContentText.setText(R.string.alert_card_screenshot_change)
        }
    }
}
