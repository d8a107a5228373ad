package com.lorsatia.app.application.intelligence.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.intelligence.topcharts.LeadFormSubmitter;

/**
 * Lead form for market intelligence. With INT_REQUEST_DEMO_KEY 1 it requests a demo (last field:
 * phone); with 0 the demo request is off and it sends the contact form that asks for access (last
 * field: Skype ID). Every field must be filled: each one's validator shows whether it is, and an
 * empty field gets its error when the form is sent.
 */
public class IntRequestDemoActivity extends BaseActivity implements LeadFormSubmitter.LeadFormListener {
    private boolean demoRequest;

    private EditText firstNameText;
    private EditText lastNameText;
    private EditText emailText;
    private EditText companyText;
    private EditText phoneText;
    private List<EditText> fields;
    private List<EditTextValidator> validators = new ArrayList<>();
    private View submitButton;

    private LeadFormSubmitter submitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int_request_demo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTheme(0, toolbar, null);

        demoRequest = getIntent().getIntExtra("com.lorsatia.app.INT_REQUEST_DEMO_KEY", 0) == 1;
        getSupportActionBar().setTitle(demoRequest ? R.string.int_request_demo_title : R.string.int_request_access_title);
        ((TextView) findViewById(R.id.int_request_demo_description)).setText(
                demoRequest ? R.string.int_request_demo_description : R.string.int_request_access_description);

        firstNameText = findViewById(R.id.first_name);
        lastNameText = findViewById(R.id.last_name);
        emailText = findViewById(R.id.email);
        companyText = findViewById(R.id.company);
        phoneText = findViewById(R.id.phone);
        phoneText.setHint(demoRequest ? R.string.int_request_demo_phone : R.string.int_request_demo_skype_id);
        fields = Arrays.asList(firstNameText, lastNameText, emailText, companyText, phoneText);
        for (EditText field : fields) {
            validators.add(new MultiFieldValidator(field, R.drawable.int_request_demo_valid_icon,
                    R.drawable.int_request_demo_invalid_icon, null));
        }

        submitButton = findViewById(R.id.int_request_demo_submit);
        submitButton.setOnClickListener(this::onSubmitClick);

        submitter = new LeadFormSubmitter();
        submitter.setListener(this);
    }

    private void onSubmitClick(View v) {
        // Nothing is sent while a field is empty; the first empty one gets the focus.
        EditText firstEmpty = null;
        for (int i = 0; i < fields.size(); i++) {
            if (!validators.get(i).isValid()) {
                fields.get(i).setError(getString(R.string.int_request_demo_field_required));
                if (firstEmpty == null) {
                    firstEmpty = fields.get(i);
                }
            }
        }
        if (firstEmpty != null) {
            firstEmpty.requestFocus();
            return;
        }

        submitButton.setEnabled(false);
        String firstName = firstNameText.getText().toString();
        String lastName = lastNameText.getText().toString();
        String email = emailText.getText().toString();
        String company = companyText.getText().toString();
        String phone = phoneText.getText().toString();
        if (demoRequest) {
            submitter.submitDemoRequest(firstName, lastName, email, company, phone);
        } else {
            submitter.submitContactForm(firstName, lastName, email, company, phone);
        }
    }

    @Override
    public void onSuccess() {
        findViewById(R.id.int_request_demo_form).setVisibility(View.GONE);
        findViewById(R.id.int_request_demo_sent).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        submitButton.setEnabled(true);
        SnackbarHelper.showSnackbar(submitButton, getString(R.string.int_request_demo_failed));
    }

    @Override
    protected void onDestroy() {
        // A response arriving after the screen is gone is dropped.
        submitter.setListener(null);
        super.onDestroy();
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
