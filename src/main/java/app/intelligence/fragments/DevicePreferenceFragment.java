/*
 * Adds a single-choice device selector to the filter preference screen; its options follow the
 * chosen market and its last choice is kept in shared preferences. The selector is looked up in
 * loadPreferenceResources. processScreen then restores the stored device when the arguments gave
 * none, refreshDevicePreference rebuilds the options from the market, and applyContractDateRange
 * writes the current device back. The device, market and preferences fields belong to the parent
 * fragment, and every step skips its work when the screen has no "device_type" entry.
 */
package app.intelligence.fragments;

import android.os.Bundle;
import android.preference.PreferenceGroup;

import com.lorsatia.app.application.intelligence.model.ContractDateRange;
import com.lorsatia.app.framework.filter.preferences.SingleSelectPreference;
import com.lorsatia.app.framework.filter.view.FilterPreferenceFragment;
import com.lorsatia.app.framework.metadata.Device;
import com.lorsatia.app.framework.metadata.Market;

import java.util.ArrayList;
import java.util.List;

public class DevicePreferenceFragment extends FilterPreferenceFragment {
    private SingleSelectPreference devicePreference;

    @Override
    protected void loadPreferenceResources(Bundle bundle) {
        super.loadPreferenceResources(bundle);
        this.devicePreference = (SingleSelectPreference) findPreference("device_type");
    }

    @Override
    protected void processScreen(PreferenceGroup preferenceGroup, Bundle arguments) {
        super.processScreen(preferenceGroup, arguments);
        // Only when the arguments gave no device does this fall back to the last persisted choice,
        // or null if none was saved.
        if (this.device == null && this.devicePreference != null) {
            this.device = this.preferences.getString(this.devicePreference.getKey(), null);
        }
    }

    @Override
    protected void refreshDevicePreference() {
        if (this.devicePreference != null) {
            List<String> jsonValues = new ArrayList<>();
            List<String> names = new ArrayList<>();
            Market market = Market.fromString(this.market);
            // A market without multi-device support leaves both lists empty, so the selector is
            // cleared rather than keeping the previous market's devices.
            if (market.isSupportMultiDevice()) {
                for (String deviceType : market.getSupportedDevices()) {
                    jsonValues.add(deviceType);
                    names.add(Device.getDisplayName(getActivity(), deviceType));
                }
            }
            // Ids and titles come from lists filled in the same loop, so position i of one always
            // matches position i of the other.
            this.devicePreference.setIds((String[]) jsonValues.toArray(new String[jsonValues.size()]));
            this.devicePreference.setTitles((String[]) names.toArray(new String[names.size()]));
            updateDeviceGroupVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void applyContractDateRange(ContractDateRange range) {
        super.applyContractDateRange(range);
        if (this.devicePreference != null) {
            // Saving here lets processScreen restore this device on a later visit when no device
            // arrives in the arguments.
            this.preferences.edit().putString(this.devicePreference.getKey(), this.device).apply();
        }
    }
}
