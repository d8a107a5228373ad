/*
 * Collects a typed message and posts it as a single "message" field through FeedbackService,
 * reporting the outcome by toast. A click on the send button starts sendFeedback, whose Retrofit
 * callback routes to onFeedbackSent or onSendFailed. sendCall is the shared handle that
 * onDestroyView cancels, so no answer lands on a torn-down view.
 */
package com.lorsatia.app.application.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsatia.app.R;
import com.lorsatia.app.application.setting.api.FeedbackService;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;

import app.network.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback form: the typed message is sent through FeedbackService. It is the drawer's feedback
 * screen in MainActivity and the content of FeedbackActivity.
 */
public class FeedbackFragment extends ThemedToolbarFragment {
    private EditText mFeedbackText;
    private View mSendButton;
    /**
     * Holds only the latest request; it stays null until the first send.
     */
    private Call<Void> sendCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        mFeedbackText = (EditText) view.findViewById(R.id.feedback_text);
        mSendButton = view.findViewById(R.id.feedback_send_button);
        mSendButton.setOnClickListener(v -> sendFeedback());
        initToolbar(view, R.string.NavDrawerFeedbackItemTitle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes Retrofit report onFailure with isCanceled true, which the callback
        // ignores, so no toast appears after the view is gone.
        if (sendCall != null) {
            sendCall.cancel();
        }
    }

    /**
     * An empty message is not sent. The button is disabled while a message is on its way.
     */
    private void sendFeedback() {
        // Trimming makes a message of only spaces count as empty, e.g. "   " becomes "" and is
        // rejected.
        String message = mFeedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), R.string.feedback_empty_message, Toast.LENGTH_LONG).show();
            mFeedbackText.requestFocus();
            return;
        }

        Map<String, String> fields = new HashMap<>();
        fields.put("message", message);
        // Both outcome handlers re-enable it; a cancelled call leaves it disabled, but by then the
        // view is already destroyed.
        mSendButton.setEnabled(false);
        sendCall = ServiceFactory.createPrimaryService(FeedbackService.class).sendFeedback(fields);
        sendCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any status outside the 2xx range counts as a failure here, even though the
                // server answered.
                if (response.isSuccessful()) {
                    onFeedbackSent();
                } else {
                    onSendFailed();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!call.isCanceled()) {
                    onSendFailed();
                }
            }
        });
    }

    private void onFeedbackSent() {
        // The answer can arrive after the fragment has left its activity; then there is nowhere to
        // show a toast, so nothing is touched.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.feedback_sent_message, Toast.LENGTH_LONG).show();
        mFeedbackText.setText("");
        mSendButton.setEnabled(true);
        // On its own screen the form closes once sent.
        if (getActivity() instanceof FeedbackActivity) {
            getActivity().finish();
        }
    }

    private void onSendFailed() {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.check_network_promotion, Toast.LENGTH_LONG).show();
        mSendButton.setEnabled(true);
    }
}
