/*
 * Click handler for the review sheet: kind 0 cancels by clearing the input and closing the sheet,
 * and any other kind validates the text and posts it as a review for the current content. The post
 * reports to a DetailBookCallback of kind 0, which reruns the review check on a 200 reply.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;

import androidx.appcompat.app.AlertDialog;
import app.dialog.ProgressDialogBuilder;

public final class DetailBookReviewListener implements View.OnClickListener {

    public final DetailBook detailBook;
    public final EditText input;
    public final int kind;

    public DetailBookReviewListener (DetailBook detailBook, EditText input, int kind) {
        this.kind = kind;
        this.detailBook = detailBook;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:

        input.setText("");
        detailBook.reviewSheet.dismiss();
                return;

            default:

                // The rule asks for at least 20 characters; when it fails, validate() returns
                // false and the sheet stays open with the text kept.
                AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                awesomeValidation.addValidation(input, "^.{20,}$",
                        detailBook.getString(R.string.validate_review_text));
                if (awesomeValidation.validate()) {
                    detailBook.reviewSheet.dismiss();
                    // The sheet is dismissed and reviewContainer hidden before the request, so
                    // only the progress dialog shows while it runs.
                    String text = input.getText().toString();
                    detailBook.reviewContainer.setVisibility(View.GONE);
                    ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(detailBook.activity);
                    dialogBuilder.setMessage(detailBook.getString(R.string.please_wait));
                    AlertDialog progressDialog = dialogBuilder.create();
                    progressDialog.show();
                    // Form keys id_konten and ulasan carry the content id and the review text.
                    okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                    formBuilder.add("id_konten", detailBook.contentId);
                    formBuilder.add("ulasan", text);
                    okhttp3.FormBody requestBody = formBuilder.build();
                    String url = "https://books.example/api/wl/ulasanBukuAdd";
                    detailBook.api.postRequest(url, requestBody,
                            new DetailBookCallback(detailBook, 0), progressDialog);
                }

                return;
        }
    }
}
