/*
 * Single callback invoked after the topic list has been fetched.
 */
package insights;

public interface TopicListener {
  void onTopicsChanged();
}
