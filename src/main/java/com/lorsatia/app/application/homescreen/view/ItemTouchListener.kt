/*
 * Contract through which touch gestures move or dismiss list items by position.
 */
package com.lorsatia.app.application.homescreen.view

interface ItemTouchListener {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
