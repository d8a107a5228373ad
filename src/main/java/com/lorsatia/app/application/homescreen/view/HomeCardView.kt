/*
 * Abstract base of the home-screen cards. It inflates a layout holding a header, a content stub, a
 * footer and the loading, error, empty and content views, and ViewStateSwitcher switches between
 * them through the StateViewProvider getters. A subclass must call setupViews from its own init
 * once its fields are ready; setupViews runs setupHeader, setupContent and setupFooter in that
 * order, and setupHeader reads the abstract title. bindViewHolder later toggles drag mode, showing
 * the header and hiding the detail view.
 */
package com.lorsatia.app.application.homescreen.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsatia.app.application.homescreen.model.HomeItemParams
import com.lorsatia.app.framework.utils.ActivityStarter
import com.lorsatia.app.framework.view.StateViewProvider
import com.lorsatia.app.framework.view.ViewStateSwitcher
import com.lorsatia.app.framework.view.FontManager
import app.binding.HomeCardBinding

abstract class HomeCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), StateViewProvider {

    var binding: HomeCardBinding
    /**
     * Read by setupHeader, and by bindViewHolder when drag mode is off.
     */
    private var headerVisibility = View.VISIBLE
    private var footerVisibility = View.VISIBLE
    var position = 0
    protected var mParams: HomeItemParams? = null
    protected lateinit var mHeaderView: HomeCardHeaderView
    protected lateinit var mIntentProcessor: ActivityStarter
    /**
     * Switches between the four views returned by the getters at the end of this class.
     */
    protected val mStatefulViewHelper = ViewStateSwitcher(this)

    init {
        binding = HomeCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * mHeaderView is set here, so the methods that use it (setDragOnTouchListener and
     * bindViewHolder) must not run before this.
     */
    protected fun setupViews() {
        setupHeader(binding.headerView)
        setupContent(binding.contentStub)
        setupFooter(binding.footerView)
    }

    protected abstract val title: String

    protected abstract fun setupContent(parent: ViewGroup)

    @SuppressLint("ClickableViewAccessibility")
    open fun setDragOnTouchListener(listener: View.OnTouchListener) {
        mHeaderView.binding.dragButton.setOnTouchListener(listener)
    }

    open fun setIntentProcessor(intentProcessor: ActivityStarter) {
        this.mIntentProcessor = intentProcessor
    }

    /**
     * The default does nothing, so the footer click has no effect unless a subclass overrides
     * this.
     */
    protected open fun openSection() {}

    protected open fun setupHeader(headerView: HomeCardHeaderView) {
        this.mHeaderView = headerView
        this.mHeaderView.setTitle(title)
        this.mHeaderView.visibility = headerVisibility
    }

    protected open fun setupFooter(footerView: TextView) {
        FontManager.applyBoldFont(footerView)
        // Routes the footer click to openSection, which each subclass may override.
        footerView.setOnClickListener { openSection() }
        footerView.visibility = footerVisibility
    }

    fun setHeaderVisible(headerVisibility: Int) {
        this.headerVisibility = headerVisibility
    }

    fun setFooterVisible(footerVisibility: Int) {
        this.footerVisibility = footerVisibility
    }

    open fun bindItem(params: HomeItemParams?, position: Int) {
        this.mParams = params
        this.position = position
    }

    /**
     * Drag mode forces the header to be visible and hides the detail view; leaving drag mode
     * restores the stored header visibility.
     */
    open fun bindViewHolder(
        enable: Boolean,
        viewHolder: RecyclerView.ViewHolder
    ) {
        mHeaderView.bindDragHandle(enable, viewHolder)
        mHeaderView.visibility = if (enable) VISIBLE else headerVisibility
        binding.detailView.visibility = if (enable) GONE else VISIBLE
    }

    override fun getLoadingView(): View {
        return binding.loadingView
    }

    override fun getFailureView(): View {
        return binding.errorView
    }

    override fun getEmptyView(): View {
        return binding.emptyView
    }

    override fun getContentView(): View {
        return binding.contentView
    }
}
