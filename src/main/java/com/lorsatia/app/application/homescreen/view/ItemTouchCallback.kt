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
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT)
    }

    // Moves the item from the dragged holder's position to the target's position.
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    // Dismisses the item at the swiped holder's position.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemDismiss(viewHolder.adapterPosition)
    }

    // Swiping a card away is enabled only while the flag is on (the edit action mode).
    override fun isItemViewSwipeEnabled(): Boolean {
        return longPressDragEnabled
    }

    // Cards are dragged by their drag handle, never by a long press.
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
