/*
 * Handles the JSON replies for a book-detail screen, with kind fixed per instance choosing what a
 * reply means: 0 follows a posted review, 1 and 2 handle review data, and any other value builds a
 * share message. Every failure reply, whatever the kind, sends a BROADCAST_LOGOUT local broadcast
 * through the screen's activity. What happens after that is up to whoever receives the broadcast.
 */
package app.callbacks2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import id.weldelin.kbk3545a86.main.DetailBook;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RequestBuilder;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;

public final class DetailBookCallback implements JsonResponseListener {

    public final DetailBook detailBook;
    public final int kind;

    public DetailBookCallback(DetailBook detailBook, int kind) {
        this.kind = kind;
        this.detailBook = detailBook;
    }

    @Override
    public void onFailure2(JSONObject response) {
        // Each branch sends the same broadcast, so a new kind needs no failure case of its own
        // unless it should behave differently.
        switch (kind) {
            case 0:

        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detailBook.activity));
                return;

            case 1:

        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detailBook.activity));
                return;

            case 2:

        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detailBook.activity));
                return;

            default:

        RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(detailBook.activity));
                return;
        }
    }

    @Override
    public void onSuccess2(JSONObject response) {
        switch (kind) {
            case 0:

                // Kind 0: a code of 200 runs DetailBook.checkReview again; other codes and parse
                // errors change nothing on screen.
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        DetailBook.checkReview(detailBook);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            case 1:

                // Kind 1: loadReviews runs before the code is read, so reviews are requested even
                // when the reply is not 200 or has no code.
                try {
                    DetailBook.loadReviews(detailBook);
                    int code = response.getInt("code");
                    if (code == 200) {
                        Log.d("[LIBRARY]", response.toString());
                        int count = response.getInt("count");
                        // A count of 0 reveals both reviewContainer and the see-all caption; any
                        // other count leaves their visibility as it was.
                        if (count == 0) {
                            detailBook.reviewContainer.setVisibility(View.VISIBLE);
                            detailBook.seeAllReviewCaption.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            case 2:

                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // Kind 2: a total above 0 copies the data array into detailBook.reviews
                        // and redraws the adapter, while a total of 0 hides the see-all caption
                        // instead.
                        int total = response.getInt("total");
                        if (total > 0) {
                            JSONArray array = response.getJSONArray("data");
                            LibraryDatabase.jsonArrayToList(detailBook.reviews, array);
                            detailBook.reviewAdapter.notifyDataSetChanged();
                        } else {
                            detailBook.seeAllReviewCaption.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            default:

                try {
                    // Default kind: as in kind 1, loadReviews runs before the code is checked.
                    DetailBook.loadReviews(detailBook);
                    int code = response.getInt("code");
                    if (code == 200) {
                        String url = response.getString("url");
                        // Every part but the url ends in a blank line, so title A, author B and
                        // publisher C give three labelled lines separated by empty lines, then the
                        // url line ending in one newline.
                        String title = "Judul : " + detailBook.bookTitle.getText() + "\n\n";
                        String author = "Penulis : " + detailBook.bookAuthor.getText() + "\n\n";
                        String publisher = "Penerbit : " + detailBook.bookPublisher.getText() + "\n\n";
                        String downloadLink = "Url : " + url + "\n";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, title + author + publisher + downloadLink);
                        intent.setType("text/plain");
                        detailBook.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }
}
