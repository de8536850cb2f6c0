/*
 * Keeps the sign-up gender in step with two checkable buttons: kind 0 serves the male button and
 * sets L, any other kind serves the female button and sets P. Checking colours the button primary
 * dark; unchecking restores dark gray without touching gender, so gender keeps the value from the
 * last checked button.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SignUp;

import androidx.core.content.ContextCompat;

public final class SignUpCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SignUp signUp;
    public final int kind;

    public SignUpCheckListener(SignUp signUp, int kind) {
        this.kind = kind;
        this.signUp = signUp;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (kind) {
            case 0:

        if (checked) {
            signUp.gender = "L";
            signUp.maleButton.setTextColor(ContextCompat.getColor(signUp.activity, R.color.primary_dark_color));
        } else {
            signUp.maleButton.setTextColor(ContextCompat.getColor(signUp.activity, R.color.darkGray));
        }

                return;

            default:

        if (checked) {
            signUp.gender = "P";
            signUp.femaleButton.setTextColor(ContextCompat.getColor(signUp.activity, R.color.primary_dark_color));
        } else {
            signUp.femaleButton.setTextColor(ContextCompat.getColor(signUp.activity, R.color.darkGray));
        }

                return;
        }
    }
}
