package com.lorsatia.app.application.homescreen.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands row moves and left-swipe dismissals to the listener.
 */
class ItemTouchCallback(private val listener: ItemTouchListener) : ItemTouchHelper.Callback() {

    /**
     * Off by default. HomeFragment turns it on only for the edit action mode.
     */
    private var longPressDragEnabled = false

    fun setLongPressDragEnabled(longPressDragEnabled: Boolean) {
        this.longPressDragEnabled = longPressDragEnabled
    }

    // Drag up and down, swipe to the left.
    override fun k(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return ItemTouchHelper.Callback.t(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT)
    }

    // Moves the item from the dragged holder's position to the target's position.
    override fun y(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return listener.onItemMove(viewHolder.k(), target.k())
    }

    // Dismisses the item at the swiped holder's position.
    override fun B(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemDismiss(viewHolder.k())
    }

    // Returns whether long-press dragging is currently enabled.
    override fun q(): Boolean {
        return longPressDragEnabled
    }

    override fun r(): Boolean {
        return false
    }
}
