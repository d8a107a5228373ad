/*
 * Immutable record describing one home menu entry by its resource IDs.
 */
package app.homescreen

data class HomeMenuItem(
    val idRes: Int,
    val iconRes: Int,
    val titleRes: Int,
    val labelIcon: Int = 0,
)
