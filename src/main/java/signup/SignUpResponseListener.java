/*
 * Shows the result of a sign-up request on the SignUp screen and, on success, copies the new
 * account into the local tempReg table.
 */
package signup;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.library.JsonResponseListener;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SignUp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

// Answer of SignUp's simpleRegistration (as ResponseHandler 18 does for SignUpEx): success layout and a temporary local registration, or the warning.
public final class SignUpResponseListener implements JsonResponseListener {
    public SignUp signUp;
    public String fullname, email, phone, password;

    @Override
    public final void onSuccess2(JSONObject json) {
        try {
            signUp.loadingLayout.setVisibility(View.GONE);
            // Any code other than 200 goes to onFailure2, which shows msg as a warning.
            if (json.getInt("code") == 200) {
                signUp.successText.setText(json.getString("msg"));
                signUp.successLayout.setVisibility(View.VISIBLE);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The expiry is the current date plus one year, and both dates are written as
                // yyyy-MM-dd.
                Calendar expiry = Calendar.getInstance();
                expiry.add(Calendar.YEAR, 1);
                // The thirteen values fill the thirteen placeholders by position, so their order
                // must follow the column order of tempReg. The password is stored as apiClient's
                // md5 of it.
                String[] row = {json.getString("id"), fullname, signUp.gender, email, phone, signUp.apiClient.md5(password), "", "-", "-", "-", "-",
                        format.format(new Date()), format.format(expiry.getTime())};
                try {
                    SQLiteDatabase db = signUp.apiClient.getWritableDatabase();
                    db.execSQL("INSERT INTO tempReg VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", row);
                    db.close();
                } catch (SQLiteException se) {
                    se.printStackTrace();
                }
            } else onFailure2(json);
        } catch (Exception e) {
            e.printStackTrace();
            // Any error in the answer, such as a missing id, brings the form back with a network
            // error message.
            signUp.mainContainer.setVisibility(View.VISIBLE);
            Snackbar.make(signUp.mainContainer, R.string.error_network, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure2(JSONObject json) {
        signUp.loadingLayout.setVisibility(View.GONE);
        // optString gives an empty string when msg is missing, so this never throws for that key.
        signUp.warningText.setText(json.optString("msg"));
        signUp.warningLayout.setVisibility(View.VISIBLE);
    }
}
