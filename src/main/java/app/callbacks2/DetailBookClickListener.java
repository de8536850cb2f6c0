/*
 * Handles the taps on the book detail screen, with the action code given at construction choosing
 * the branch: show the review sheet, open the review page, close the screen, open the reader,
 * request a loan, save a rating, or open the publisher's content list. Network branches first show
 * a loading dialog or progress panel on the DetailBook, then pass the reply to a callback object
 * built with the same activity or this listener.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import app.callbacks.ResponseHandler;
import app.dialog.ProfileDialog;
import app.dialog.ProgressDialogBuilder;
import actions.CopyTextCallback;
import androidx.appcompat.app.AlertDialog;
import app.util.RequestBuilder;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.PublisherContent;
import id.weldelin.kbk3545a86.main.ReviewPage;
import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Random;

public final class DetailBookClickListener implements View.OnClickListener {
    public final DetailBook activity;
    /**
     * Action code set by whoever builds this listener; any value outside 0 to 6 opens the
     * publisher page.
     */
    public final int action;

    public DetailBookClickListener(DetailBook activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                activity.reviewSheet.show();
                break;
            }
            case 1: {
                Intent intent = new Intent(activity.activity, ReviewPage.class);
                intent.putExtra("id_konten", activity.contentId);
                activity.startActivity(intent);
                break;
            }
            // Actions 2 and 3 both close the screen.
            case 2: {
                activity.finish();
                break;
            }
            case 3: {
                activity.finish();
                break;
            }
            case 4: {
                // When the profile is not marked complete in preferences, an even draw from 1 to
                // 10 (e.g. 4) checks the profile over the network before reading; an odd draw
                // (e.g. 7) or a complete profile opens the reader directly.
                if(!activity.api.prefs.getBoolean("IS_PROFILE_COMPLETE", false)) {
                    Random generator = new Random();
                    int randomUsed = generator.nextInt(10) + 1;

                    if (randomUsed % 2 == 0) {
                        // The ProfileDialog gets this listener wrapped as ResponseHandler code 5;
                        // the dialog itself goes to CopyTextCallback with code 15, which receives
                        // the checkProfile reply.
                        ResponseHandler callback = new ResponseHandler(5, this);
                        ProfileDialog dialog = new ProfileDialog();
                        dialog.self = dialog;
                        dialog.callback = callback;

                        ProgressDialogBuilder loadingBuilder = new ProgressDialogBuilder(activity.activity);
                        loadingBuilder.setMessage(activity.getString(R.string.please_wait));
                        AlertDialog loadingDialog = loadingBuilder.create();

                        // The loading dialog is shown before the request and handed to getRequest
                        // with it.
                        loadingDialog.show();
                        activity.api.getRequest("https://library.example/api/wl/checkProfile", new CopyTextCallback(this, dialog, 15), loadingDialog);
                    } else {
                        DetailBook.openReader(activity);
                    }
                } else {
                    DetailBook.openReader(activity);
                }

                break;
            }
            case 5: {
                // 8 and 0 are View.GONE and View.VISIBLE: the content is hidden and the progress
                // panel shown while the loan request runs, and DetailBookListener with code 1 gets
                // the reply.
                activity.swipeRefresh.setVisibility(8);
                activity.progressLayout.setVisibility(0);
                activity.progressText.setText(activity.getString(R.string.requesting_action));

                ArrayList encodedKeys = new ArrayList<>();
                ArrayList encodedValues = new ArrayList<>();

                String value = activity.contentId;
                // The loan request carries only the content id as a form field.
                FormBody requestBody = new FormBody.Builder().add("id_konten", value).build();

                activity.api.postRequest("https://library.example/api/wl/requestPinjam", requestBody, new DetailBookListener(activity, 1), null);
                break;
            }
            case 6: {
                // A zero rating sends nothing; the sent rate is the star value times ten, e.g. 3.5
                // stars gives "35.0".
                if (activity.ratingBar.getRating() > 0.0f) {
                    String rateValue = String.valueOf(activity.ratingBar.getRating() * 10.0f);

                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("id_konten", activity.contentId);
                    formBuilder.add("rate", rateValue);
                    FormBody formBody = formBuilder.build();
                    activity.progressLayout.setVisibility(0);
                    activity.swipeRefresh.setVisibility(8);
                    activity.progressText.setText(activity.getString(R.string.saving_rate));

                    activity.api.postRequest("https://library.example/api/wl/setRate", formBody, new DetailBookCallback2(activity, 0), null);
                }
                break;
            }
            default: {
                Intent intent = new Intent(activity.activity, PublisherContent.class);
                intent.putExtra("id_penerbit", activity.publisherId);
                intent.putExtra("nama_penerbit", activity.publisherName);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
