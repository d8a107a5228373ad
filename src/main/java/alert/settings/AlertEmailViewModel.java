package alert.settings;

import android.content.Context;

import com.lorsatia.app.R;

import java.util.Arrays;
import java.util.List;

/*
 * The e-mail option of an alert: off (no e-mail setting) or one of the e-mail frequencies.
 */
public class AlertEmailViewModel implements SingleChoiceViewModel {
    private static final List<String> EMAIL_SETTINGS = Arrays.asList("daily", "weekly");

    public interface EmailSettingHolder {
        void setEmailSetting(String setting);

        String getEmailSetting();
    }

    private Context context;
    private EmailSettingHolder holder;
    /**
     * Kept while e-mail is off, so switching it on again restores the last choice.
     */
    private int selectedIndex;

    public AlertEmailViewModel(Context context, EmailSettingHolder holder) {
        this.context = context;
        this.holder = holder;
        this.selectedIndex = EMAIL_SETTINGS.indexOf(holder.getEmailSetting());
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.alert_email_setting_title);
    }

    @Override
    public String[] getChoices() {
        return new String[]{
                context.getString(R.string.alert_email_setting_daily),
                context.getString(R.string.alert_email_setting_weekly)};
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= EMAIL_SETTINGS.size()) {
            return;
        }

        selectedIndex = index;
        if (isEnabled()) {
            holder.setEmailSetting(EMAIL_SETTINGS.get(index));
        }
    }

    @Override
    public boolean isEnabled() {
        String setting = holder.getEmailSetting();
        return setting != null && !setting.isEmpty();
    }

    /**
     * Switching on without an earlier choice picks the first frequency.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            holder.setEmailSetting(EMAIL_SETTINGS.get(Math.max(selectedIndex, 0)));
        } else {
            holder.setEmailSetting(null);
        }
    }
}
