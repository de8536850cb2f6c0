package app.callbacks2;

import app.callbacks.ResponseHandler3;
import app.dialog.ProgressDialogBuilder;
import app.dialog.ScanResultListener;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Main;
import j4.c;
import j4.l_2;
import java.util.ArrayList;

public final class FirebaseTokenUpdater implements ScanResultListener, c
{
	public final Main mainActivity;

	public FirebaseTokenUpdater(Main mainActivity)
	{
		this.mainActivity=mainActivity;
	}
	
	// Sends the new push token to the server once the token task has succeeded.
	@Override // j4.c
	public final void h(l_2 task)
	{
		if(!task.k())return;
		String value=(String) task.h();

		ArrayList[] formFields= new ArrayList[2];
		formFields[0]= new ArrayList();
		formFields[1]= new ArrayList();
		formFields[0].add(androidx.fragment.app.t0_2.o("token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));

		okhttp3.w_2 requestBody= a.e_2.n(formFields[1], androidx.fragment.app.t0_2.o(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91), formFields[0], formFields[1]);
		mainActivity.apiClient.post("https://ebook.example/api/wl/updateFirebaseToken", requestBody,
		new ResponseHandler3(12, this), null);
	}

	@Override // app.dialog.ScanResultListener
	public final void onScanResult(String value)
	{
		ProgressDialogBuilder builder= new ProgressDialogBuilder(mainActivity.self);
		builder.setMessageText(mainActivity.getString(R.string.scanning));
		m.k_2 dialog= builder.create();
		dialog.show();

		mainActivity.apiClient.lookupScan(value, new ResponseHandler3(11, this), dialog);
	}
}
