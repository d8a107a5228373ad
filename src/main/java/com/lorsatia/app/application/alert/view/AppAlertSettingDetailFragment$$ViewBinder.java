/*
 * Wires this fragment's own views once the parent binder has bound the shared setting views. It
 * stores the header layout in mHeaderView and attaches click handlers that call
 * launchCountryPicker and togglePushSetting. Unbinding runs the parent's unbind and then clears
 * mHeaderView.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class AppAlertSettingDetailFragment$$ViewBinder<T extends AppAlertSettingDetailFragment> extends AlertSettingDetailFragment$$ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderView'");
        target.mHeaderView = finder.castView(view, R.id.header_layout, "field 'mHeaderView'");
        view = (View) finder.findRequiredView(source, R.id.alert_country_item, "method 'launchCountryPicker'");
        // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap does
        // not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.launchCountryPicker();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.alert_push_item, "method 'togglePushSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.togglePushSetting();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mHeaderView = null;
    }
}
