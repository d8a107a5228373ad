package com.lorsatia.app.application.setting.model;

import com.lorsatia.app.framework.model.PreferencesWrapper;

/**
 * The "limit cellular data" setting, kept in the app preferences.
 */
public class LimitCellularManager {

    private LimitCellularManager() {
    }

    public static boolean isCellularLimited() {
        return PreferencesWrapper.getPreferences().isLimitCellularEnable();
    }

    public static void setLimitCellular(boolean enabled) {
        PreferencesWrapper.getPreferences().setLimitCellular(enabled);
    }
}
