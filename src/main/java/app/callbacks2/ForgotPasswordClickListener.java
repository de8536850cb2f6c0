/*
 * Click handler for the forgot-password screen whose mode selects between submitting the email,
 * closing the screen and dismissing the warning. Submission checks the input against the platform
 * email pattern, swaps the form for a progress layout with a submitting message, and posts the
 * address as the "username" field. ResponseHandler2 in mode 8 receives the reply.
 */
package app.callbacks2;

import android.util.Patterns;
import android.view.View;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ForgotPassword;

import java.util.ArrayList;

import app.callbacks.ResponseHandler2;
import okhttp3.FormBody;

public final class ForgotPasswordClickListener implements View.OnClickListener {

    /**
     * 0 submits, 1 finishes the activity, and any other value hides the warning and shows the form
     * again.
     */
    public final int mode;
    public final ForgotPassword activity;

    public ForgotPasswordClickListener(ForgotPassword activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String email, url;
        FormBody requestBody;
        int i = this.mode;
        ForgotPassword activity = this.activity;
        switch (i) {
            case 0:
                AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                // Patterns.EMAIL_ADDRESS rejects an empty or malformed address, and no request is
                // made in that case.
                awesomeValidation.addValidation(activity.emailInput, Patterns.EMAIL_ADDRESS, activity.getString(R.string.validate_email));
                if (awesomeValidation.validate()) {
                    email = activity.emailInput.getText().toString();
                    ArrayList names = new ArrayList();
                    ArrayList values = new ArrayList();
                    // field name and value are form-encoded before the body is built
                    requestBody = new FormBody.Builder().add("username", email).build();
                    activity.progressText.setText(activity.getString(R.string.submit_request));
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    // The form stays hidden while the request runs; this listener's default mode
                    // is one place that shows it again.
                    activity.mainContainer.setVisibility(View.GONE);
                    url = "https://books.example/api/wl/forgotPassword";
                    activity.apiClient.postRequest(url, requestBody, new ResponseHandler2(8, activity), null);
                }
                break;
            case 1:
                activity.finish();
                break;
            default:
                activity.warningLayout.setVisibility(View.GONE);
                activity.mainContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
