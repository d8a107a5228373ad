/*
 * Draws the header strip of a home card: the title, optional second and third lines, a filter
 * button and a drag handle. actionVisible remembers a hideAction call, so that bindDragHandle,
 * which switches between drag mode and normal mode, never shows the filter button again after it
 * has been hidden.
 */
package com.lorsatia.app.application.homescreen.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeCardHeaderBinding
import textstyle.applyTitleStyle

class HomeCardHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    lateinit var binding: HomeCardHeaderBinding

    private var actionVisible = true

    init {
        // Inflated directly into this LinearLayout.
        binding = HomeCardHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        binding.titleText.applyTitleStyle()
    }

    fun hideAction() {
        actionVisible = false
        binding.filterButton.visibility = View.GONE
    }

    /**
     * In drag mode the handle is shown and the filter button is hidden; otherwise the handle is
     * hidden and the filter button is shown only if hideAction was never called. The view holder
     * is kept as the drag button's tag and replaces any earlier one.
     */
    fun bindDragHandle(enable: Boolean, viewHolder: RecyclerView.ViewHolder) {
        binding.dragButton.visibility = if (enable) VISIBLE else GONE
        binding.dragButton.tag = viewHolder
        binding.filterButton.visibility =
            if (!actionVisible || enable) GONE else VISIBLE
    }

    /**
     * An empty string hides the line, so passing "" clears it.
     */
    fun setSecondLine(text: String) {
        if (TextUtils.isEmpty(text)) {
            binding.secondLineText.visibility = GONE
        } else {
            binding.secondLineText.visibility = VISIBLE
            binding.secondLineText.text = text
        }
    }

    fun setThirdLine(text: String) {
        if (TextUtils.isEmpty(text)) {
            binding.thirdLineText.visibility = GONE
        } else {
            binding.thirdLineText.visibility = VISIBLE
            binding.thirdLineText.text = text
        }
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }
}
