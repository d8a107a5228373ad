/*
 * Extends the CheckableLayout binding by routing clicks on the whole layout to the target's
 * onClick through Butter Knife's debouncing listener.
 */
package com.lorsatia.app.view;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CheckBoxLayout$$ViewBinder<T extends CheckBoxLayout> extends CheckableLayout$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the title field is set before the listener is added.
        super.bind(finder, target, source);

        target.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view
                    ) {
                        target.onClick();
                    }
                });
    }

    /**
     * Only the parent's title reference needs clearing.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
