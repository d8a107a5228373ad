package app.tracking.touch;

/**
 * Told by a {@link TouchTracker} when the Konami key sequence has been entered.
 */
public interface TouchListener {
  void onKonamiCode();
}
