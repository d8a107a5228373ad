/*
 * Shows one of the provider's views at a time, according to a state. setState hides the view for
 * the previous state and shows the view for the new one, either at once or with a 300 ms
 * cross-fade. The views are asked from the provider on every switch. INIT and LOAD_SUCCESS both
 * map to the content view, so switching between those two does nothing.
 */
package com.lorsatia.app.framework.view;

import android.animation.Animator;
import android.view.View;

public class ViewStateSwitcher {

    private StateViewProvider stateProvider;

    /**
     * Starts at INIT and is updated on every setState, even when no views change.
     */
    private StateViewProvider.ViewState currentState;

    public ViewStateSwitcher(StateViewProvider stateProvider) {
        this.stateProvider = stateProvider;
        currentState = StateViewProvider.ViewState.INIT;
    }

    /**
     * Hides the faded-out view and then removes itself, because the view's animator keeps its
     * listener for later animations.
     */
    private class FadeOutListener implements Animator.AnimatorListener {

        private View view;

        FadeOutListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // INVISIBLE keeps the view's layout space, so the views swap without re-layout.
            view.setVisibility(View.INVISIBLE);
            view.animate().setListener(null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    }

    private void crossFade(View sourceView, View targetView) {
        // Cancel any ongoing animations
        targetView.animate().cancel();
        // The listener is cleared so that a FadeOutListener left from an earlier fade-out cannot
        // hide this view when its fade-in ends.
        targetView.animate().setListener(null);
        sourceView.animate().cancel();
        sourceView.animate().setListener(null);

        // The fade-in starts from fully transparent, even if a cancelled fade left the view
        // part-way.
        targetView.setAlpha(0f);
        targetView.setVisibility(View.VISIBLE);
        targetView.animate()
                .alpha(1f)
                .setDuration(300);
        sourceView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new FadeOutListener(sourceView));
    }

    private void switchState(StateViewProvider.ViewState fromState, StateViewProvider.ViewState toState, boolean animated) {
        View sourceView = getViewForState(fromState);
        View targetView = getViewForState(toState);
        // Identical views occur for INIT to LOAD_SUCCESS, which both resolve to the content view,
        // and for null views from the provider.
        if (sourceView == null || targetView == null || sourceView == targetView) {
            // Nothing to do
            return;
        }
        if (animated) {
            crossFade(sourceView, targetView);
        } else {
            targetView.animate().cancel();
            targetView.animate().setListener(null);
            sourceView.animate().cancel();
            sourceView.animate().setListener(null);
            // The instant path clears the same animations and listeners as crossFade, so a fade in
            // progress cannot later undo this switch.
            sourceView.setVisibility(View.INVISIBLE);
            // Alpha is restored because a cancelled fade-out can leave the target partly
            // transparent.
            targetView.setAlpha(1f);
            targetView.setVisibility(View.VISIBLE);
        }
    }

    private View getViewForState(StateViewProvider.ViewState state) {
        switch (state) {
            case INIT:
                return stateProvider.getContentView();
            case LOADING:
                return stateProvider.getLoadingView();
            case LOAD_FAILED:
                return stateProvider.getFailureView();
            case LOAD_SUCCESS:
                return stateProvider.getContentView();
            case EMPTY:
                return stateProvider.getEmptyView();
            default:
                return null;
        }
    }

    public void setState(StateViewProvider.ViewState newState, boolean animated) {
        switchState(currentState, newState, animated);
        // Recorded even when switchState returned early, so the next switch starts from this
        // state's view.
        currentState = newState;
    }
}
