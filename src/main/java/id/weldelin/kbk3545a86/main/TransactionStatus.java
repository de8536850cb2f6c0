/*
 * Shows a payment outcome message chosen from the status extra, and closes when the button is
 * pressed.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;

/**
 * A payment's outcome: extra status 1 success, 2 failed, 3 pending.
 */
public class TransactionStatus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);
        // The default of 3 means a missing extra shows the pending message.
        int status = getIntent().getIntExtra("status", 3);
        ((TextView) findViewById(R.id.statusText)).setText(status == 1 ? R.string.payment_success : status == 2 ? R.string.payment_failed : R.string.payment_pending);
        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
    }
}
