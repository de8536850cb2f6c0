/*
 * Forwards two asynchronous results to the server through the main activity's apiClient: a
 * finished token task posts its token as a form field, and a scanned value starts a lookup behind
 * a progress dialog. Both replies go to a ResponseHandler3 built with this object and a code, 12
 * for the token post and 11 for the scan lookup.
 */
package app.callbacks2;

import app.callbacks.ResponseHandler3;
import app.dialog.ProgressDialogBuilder;
import app.dialog.ScanResultListener;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Main;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;

public final class FirebaseTokenUpdater implements ScanResultListener, OnCompleteListener<String>
{
	public final Main mainActivity;

	public FirebaseTokenUpdater(Main mainActivity)
	{
		this.mainActivity=mainActivity;
	}
	
	// Sends the new push token to the server once the token task has succeeded.
	@Override // OnCompleteListener
	public final void onComplete(Task<String> task)
	{
		// A failed task returns before getResult is called, so nothing is sent.
		if(!task.isSuccessful())return;
		String value=task.getResult();

		ArrayList[] formFields= new ArrayList[2];
		formFields[0]= new ArrayList();
		formFields[1]= new ArrayList();

		okhttp3.FormBody requestBody= new okhttp3.FormBody.Builder().add("token", value).build();
		mainActivity.apiClient.postRequest("https://ebook.example/api/wl/updateFirebaseToken", requestBody,
		new ResponseHandler3(12, this), null);
	}

	@Override // app.dialog.ScanResultListener
	public final void onScanResult(String value)
	{
		ProgressDialogBuilder builder= new ProgressDialogBuilder(mainActivity.activity);
		builder.setMessage(mainActivity.getString(R.string.scanning));
		androidx.appcompat.app.AlertDialog dialog= builder.create();
		dialog.show();

		mainActivity.apiClient.lookupScan(value, new ResponseHandler3(11, this), dialog);
	}
}
