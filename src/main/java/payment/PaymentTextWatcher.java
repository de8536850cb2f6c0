/*
 * Formats payment input fields as the user types, with behavior chosen by mode. Mode 0 keeps a
 * bank points field numeric without a leading zero, checks the value against the available and
 * maximum points, and rolls back values out of range. Mode 1 groups a card number into blocks of
 * four on GciPaymentActivity. Any other mode sets MandiriClickPayActivity's O to the last ten
 * typed characters and groups the card number the same way.
 */
package payment;

import util.RequestBuilder;

import android.text.Editable;
import android.text.TextUtils;

import com.midtrans.sdk.uikit.abstracts.BasePaymentActivity;
import com.midtrans.sdk.uikit.views.creditcard.bankpoints.BankPointsActivity;
import com.midtrans.sdk.uikit.views.gci.GciPaymentActivity;
import com.midtrans.sdk.uikit.views.mandiri_clickpay.MandiriClickPayActivity;

public final class PaymentTextWatcher implements android.text.TextWatcher {
	public final int mode;
	public final BasePaymentActivity activity;
	
	public PaymentTextWatcher(BasePaymentActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		switch (mode) {
			// Modes 0 and 1 react only in afterTextChanged.
			case 0, 1 -> {}
			default -> {
				var act = (MandiriClickPayActivity) activity;
				if (s == null || s.length() <= 0) {
					act.O.setText("");
				} else {
					// Spaces are stripped and at most the last ten characters kept: "1234 5678
					// 9012" becomes "123456789012", so "3456789012" is set.
					String field = s.toString().trim().replace(" ", "");
					if (field.length() > 10) act.O.setText(field.substring(field.length() - 10, field.length()));
					else act.O.setText(field);
				}
			}
		}
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		BasePaymentActivity abs = activity;
		switch (mode) {
			case 0 -> {
				String field = s.toString();
				float old;
				try {
					if (s.length() == 0) {
						// An empty field becomes "0" and a leading zero is dropped, so "05"
						// becomes "5". Editing s re-enters this watcher with the new text.
						s.insert(0, "0");
					} else if (field.length() > 1 && field.charAt(0) == '0') {
						s.delete(0, 1);
					}
					// field was captured before these edits, so an empty or non-numeric value
					// throws, falls into the catch and counts as 0.
					old = Float.parseFloat(field);
				} catch (RuntimeException e) {
					RequestBuilder.logException(e, new StringBuilder("fieldRedeemedPoint:"), "BankPointsActivity");
					old = 0f;
				}
				var act = (BankPointsActivity) abs;
				var state = act.X;
				// A value in range updates the state: 120.5 of 300 available gives a remainder of
				// 179.5 and 120 whole redeemed points. A negative value, or one above the
				// available or maximum points, restores the last accepted points instead.
				if (old <= state.availablePoints && old >= 0 && old <= state.maxPoints) {
					state.redeemedAmount = old;
					state.remainingPoints = state.availablePoints - old;
					state.redeemedPoints = (long) old;
				} else {
					// Setting the text re-triggers this watcher with the restored value, and the
					// cursor is then moved to the end.
					act.O.setText(String.valueOf(state.redeemedPoints));
					act.O.setSelection(act.O.getText().length());
				}
				act.R();
			}
			case 1 -> {
				var act = (GciPaymentActivity) abs;
				act.P.setError(null);
				// When the length is a multiple of 5 and the last character is a space, that space
				// is removed.
				if (s.length() > 0 && (s.length() % 5) == 0 && ' ' == s.charAt(s.length() - 1)) {
					s.delete(s.length() - 1, s.length());
				}
				if (s.length() > 0 && (s.length() % 5) == 0) {
					char c = s.charAt(s.length() - 1);
					// Typing a fifth digit after "1234" gives length 5 ending in a digit, so a
					// space is inserted before it: "1234 5". Once there are three spaces, split
					// yields four parts and no more spaces are added.
					if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 3) {
						s.insert(s.length() - 1, String.valueOf(' '));
					}
				}
				// 19 characters is a full 16-digit number with three spaces, and at that point
				// focus moves to Q.
				if (s.length() >= 19) act.Q.requestFocus();
			}
			default -> {
				try {
					// Uses the same grouping as mode 1, without clearing errors or moving focus.
					// Runtime errors from the edits are logged instead of thrown.
					if (s.length() > 0 && (s.length() % 5) == 0 && ' ' == s.charAt(s.length() - 1)) {
						s.delete(s.length() - 1, s.length());
					}
					if (s.length() > 0 && (s.length() % 5) == 0) {
						char c = s.charAt(s.length() - 1);
						if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 3 )
							s.insert(s.length() - 1, String.valueOf(' '));
					}
				} catch (RuntimeException e) {
					RequestBuilder.logException(e, new StringBuilder("editCardNumber:"), "MandiriClickPayActivity");
				}
			}
		}
	}
}
