package app.text.spannable;

/**
 * Told which carousel item was selected: its position and its key.
 */
public interface CarouselItemListener {
    void onItemSelected(int position, String key);
}
