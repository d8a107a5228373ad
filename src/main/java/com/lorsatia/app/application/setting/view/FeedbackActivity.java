/*
 * Shows the feedback form full-screen in its own activity: onCreate adds one FeedbackFragment to
 * the container, and the toolbar's up button closes the screen.
 */
package com.lorsatia.app.application.setting.view;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseActivity;

/**
 * Holds FeedbackFragment on a screen of its own (the review prompt opens it).
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // With a restored state the fragment manager brings back the earlier fragment itself, so
        // adding another here would stack a second form on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, new FeedbackFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
