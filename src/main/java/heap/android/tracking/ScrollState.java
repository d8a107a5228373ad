package heap.android.tracking;

/**
 * The scroll states that scrolling views report (idle 0, dragging 1, settling 2).
 */
public enum ScrollState {
  IDLE(0),
  DRAGGING(1),
  SETTLING(2);

  private final int value;

  ScrollState(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * An unknown value counts as idle.
   */
  public static ScrollState fromValue(int value) {
    for (ScrollState state : values()) {
      if (state.value == value) return state;
    }
    return IDLE;
  }
}
