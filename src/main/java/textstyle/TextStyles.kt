package textstyle

import android.widget.TextView
import com.lorsatia.app.framework.view.FontManager

/**
 * Text styles of the home cards: titles in the semibold font, figures in the Avenir font.
 */
fun TextView.applyTitleStyle() = FontManager.applySemiboldFont(this)

fun TextView.applyValueStyle() = FontManager.applyAvenirFont(this)
