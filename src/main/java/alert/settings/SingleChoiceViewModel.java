package alert.settings;

/*
 * A setting that can be switched on or off and, while on, holds one of several choices.
 */
public interface SingleChoiceViewModel {
    String getTitle();

    String[] getChoices();

    // -1 when nothing is chosen.
    int getSelectedIndex();

    void setSelectedIndex(int index);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
