/*
 * Callback pair for code that wants to hear when a bookmark is added or removed.
 */
package insights;

public interface BookmarkListener {

  void onBookmarkRemoved();

  void onBookmarkAdded();
}
