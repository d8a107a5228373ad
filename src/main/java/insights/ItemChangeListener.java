/*
 * Single callback that view models invoke after their item list changes.
 */
package insights;

public interface ItemChangeListener {
  void onItemsChanged();
}
