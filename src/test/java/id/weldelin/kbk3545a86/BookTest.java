/*
 * Robolectric tests that drive the app's book screens against the LibraryServer that AppTest
 * starts for each test. Each test signs in, opens a screen, clicks its real views and then pumps
 * the main looper for a set number of milliseconds so requests answer and the views fill. Most
 * tests then check both the screen's fields and the rows the server stored through its tables, its
 * where and find lookups, and its call log. The shelf and list helpers measure and lay out
 * RecyclerViews by hand, because no row view holder exists until layout runs.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemViewHolder;

import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.main.ReviewPage;
import id.weldelin.kbk3545a86.main.UserQuotes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import weldelin.server.AppStart;

/** The book jobs: detail, borrow, rate, review, share, bookshelf, return, partner shelf, books read, quotes, request. */
public class BookTest extends AppTest {
    /** Signed in, then a book's detail page opened as the home and search cards open it. */
    DetailBook detail(Main main, String id) {
        DetailBook d = (DetailBook) AppStart.open(new Intent(main, DetailBook.class).putExtra("id_konten", id));
        // Without this pump the detail request has not answered yet, and the title, stock and
        // lists are still empty when the caller reads them.
        AppStart.pump(1500);
        return d;
    }

    @Test
    public void bookDetailShowsTheBookItsRelatedBooksAndPublisher() throws Exception {
        DetailBook d = detail(signedIn(), "501");
        assertEquals("Laskar Senja", d.bookTitle.getText().toString());
        assertEquals("Rina Hartati", d.bookAuthor.getText().toString());
        assertEquals("2 / 3", d.bookStock.getText().toString());
        // bookItems holds the related books shown under the detail; book 501 has exactly one.
        assertEquals(1, d.bookItems.size());
        d.bookPublisher.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        // The publisher row starts the publisher page with the publisher id as a string extra,
        // read here from the next started activity.
        assertEquals("31", next.getStringExtra("id_penerbit"));
    }

    @Test
    public void borrowingPutsTheBookOnTheShelf() throws Exception {
        Main main = signedIn();
        DetailBook d = detail(main, "502");
        d.btnBorrow.performClick();
        AppStart.pump(1500);
        assertEquals(View.VISIBLE, d.successLayout.getVisibility());
        // Borrowing creates one loan row for book 502, owned by the signed-in user 101.
        JSONObject loan = server.where("loans", "id_konten", "502").get(0);
        assertEquals("101", loan.getString("id_user"));
        // The stored return date is today plus seven days in ISO form, so this check assumes the
        // server and the test see the same calendar day.
        assertEquals(java.time.LocalDate.now().plusDays(7).toString(), loan.getString("tgl_balik"));
        main.bottomNav.setSelectedItemId(R.id.menuBookshelf);
        AppStart.pump(1500);
        // Two books: the one just borrowed plus loan 9001, which user 101 already holds.
        // returnABookAndTheShelfReloads shows that loan is the shelf's only book before any
        // change.
        assertEquals(2, main.bookshelfFragment.books.size());
    }

    @Test
    public void readFromTheDetailPageOpensTheReaderWithTheBook() throws Exception {
        // Adds a copy of transaction PO-0002 under a new id whose only item is book 501 with
        // quantity 4. Parsing the row's JSON string builds a separate object, so the original row
        // stays as it was.
        server.table("transactions").put(new JSONObject(server.find("transactions", "id_po", "PO-0002").toString()).put("id_po", "PO-0009")
            .put("items", new org.json.JSONArray().put(new JSONObject().put("id_konten", "501").put("qty", 4))));
        DetailBook d = detail(signedIn(), "501");
        d.btnRead.performClick();
        // Read first shows a dialog that lists donors. The latest dialog is that list, and its
        // Continue button goes on to the reader.
        AlertDialog donors = (AlertDialog) ShadowDialog.getLatestDialog();
        View donor = BrowseTest.row(donors.findViewById(R.id.recyclerView), 0);
        assertEquals("Budi Santoso", BrowseTest.text(donor, R.id.fullname));
        // Only one donor row is expected, even though a second transaction for book 501 was added
        // above.
        assertEquals(1, ((RecyclerView) donors.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        donors.findViewById(R.id.btnContinue).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(Reader.class.getName(), intent.getComponent().getClassName());
        // From the detail page, read_mode is true. From the shelf it is false, as
        // readABookFromTheShelf checks.
        assertTrue(intent.getBooleanExtra("read_mode", false));
        // The data extra is a JSON string, and its id field names the book to open.
        assertEquals("501", new JSONObject(intent.getStringExtra("data")).getString("id"));
    }

    @Test
    public void aBookWithNoFreeCopyAnswersTheServersMessage() throws Exception {
        DetailBook d = detail(signedIn(), "503");
        d.btnBorrow.performClick();
        AppStart.pump(1500);
        // With no free copy the borrow is not refused outright. The server queues the user, the
        // warning shows the server's message text, and exactly one queue row exists for book 503.
        assertEquals(View.VISIBLE, d.warningLayout.getVisibility());
        assertEquals("Stok buku habis, Anda masuk antrian peminjaman", d.warningText.getText().toString());
        assertEquals(1, server.where("queues", "id_konten", "503").size());
    }

    @Test
    public void theLibrarysBorrowLimitAnswersItsMessage() throws Exception {
        // Lowers the per-user limit to one book. User 101 already holds loan 9001, so borrowing
        // 502 goes over the limit.
        server.settings.put("max_konten", "1");
        DetailBook d = detail(signedIn(), "502");
        d.btnBorrow.performClick();
        AppStart.pump(1500);
        assertEquals("Anda hanya dapat meminjam 1 buku sekaligus", d.warningText.getText().toString());
        // A refused borrow must leave no loan row behind.
        assertTrue(server.where("loans", "id_konten", "502").isEmpty());
    }

    @Test
    public void rateTheBookRead() throws Exception {
        DetailBook d = detail(signedIn(), "501");
        // The rating form is shown for book 501 before user 101 has rated it.
        assertEquals(View.VISIBLE, d.ratingContainer.getVisibility());
        d.ratingBar.setRating(5);
        d.btnRate.performClick();
        AppStart.pump(2000);
        // Five stars reach the server as 50, that is ten times the star count.
        assertEquals(50, server.where("reviews", "id_user", "101").get(0).getInt("rate"));
        assertEquals("45", d.bookRate.getText().toString());
        // After a stored rating the page shows the book's updated rate text and hides the rating
        // form.
        assertEquals(View.GONE, d.ratingContainer.getVisibility());
    }

    @Test
    public void writeAReviewAfterTheEmptyOneIsRefused() throws Exception {
        DetailBook d = detail(signedIn(), "501");
        assertEquals(View.VISIBLE, d.reviewContainer.getVisibility());
        d.btnCreateReview.performClick();
        EditText comment = d.reviewSheet.findViewById(R.id.comment);
        // Saving with an empty comment sets the field's validation error on the device, before
        // anything is stored.
        d.reviewSheet.findViewById(R.id.btnSave).performClick();
        assertEquals(d.getString(R.string.validate_review_text), String.valueOf(comment.getError()));
        comment.setText("Bukunya bagus sekali untuk dibaca sore hari.");
        d.reviewSheet.findViewById(R.id.btnSave).performClick();
        AppStart.pump(2000);
        assertEquals("Bukunya bagus sekali untuk dibaca sore hari.", server.where("reviews", "id_user", "101").get(0).getString("ulasan"));
        // Two reviews are now listed: the one already stored for book 501 and the new one.
        assertEquals(2, d.reviews.size());
        assertEquals(View.GONE, d.reviewContainer.getVisibility());
    }

    @Test
    public void allReviewsInReviewPage() throws Exception {
        DetailBook d = detail(signedIn(), "501");
        d.seeAllReviewCaption.performClick();
        // AppStart.next waits up to the given milliseconds for the activity started by the caption
        // click.
        ReviewPage page = (ReviewPage) AppStart.next(3000);
        AppStart.pump(1500);
        assertEquals(1, page.items.size());
        // Review items are HashMaps keyed by the server's field names, so nama is the reviewer's
        // name.
        assertEquals("Budi Santoso", ((java.util.HashMap) page.items.get(0)).get("nama"));
    }

    @Test
    public void shareTheBookWithItsTitleAndAuthor() throws Exception {
        DetailBook d = detail(signedIn(), "502");
        // Drives the options menu's share item as a tap would.
        shadowOf(d).clickMenuItem(R.id.menuShare);
        AppStart.pump(1500);
        Intent send = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the assertion message shows the whole shared text when a part is
        // missing.
        assertTrue(text, text.contains("Judul : Jejak Majapahit") && text.contains("Penulis : Agus Wibowo"));
        assertTrue(text, text.contains("Url : https://library.example/detail?id=502"));
    }

    /** The shelf tab with its first row laid out. */
    ItemViewHolder shelfRow(Main main) {
        main.bottomNav.setSelectedItemId(R.id.menuBookshelf);
        AppStart.pump(1500);
        RecyclerView list = main.bookshelfFragment.bookList;
        // A RecyclerView makes no row views until it is measured and laid out. An exact 1080 by
        // 1920 size lets the first row's holder exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null if the shelf has no row at position 0.
        return (ItemViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void readABookFromTheShelf() throws Exception {
        Main main = signedIn();
        ItemViewHolder row = shelfRow(main);
        assertEquals("Laskar Senja", row.title.getText().toString());
        row.btnRead.performClick();
        AppStart.pump(1500);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Reader.class.getName(), intent.getComponent().getClassName());
        // The default passed here is true, so a missing extra fails the check instead of passing
        // as false.
        assertEquals(false, intent.getBooleanExtra("read_mode", true));
        assertEquals("Laskar Senja", new JSONObject(intent.getStringExtra("data")).getString("judul"));
    }

    @Test
    public void returnABookAndTheShelfReloads() throws Exception {
        Main main = signedIn();
        shelfRow(main).btnReturn.performClick();
        AppStart.pump(2000);
        // Return moves loan 9001 from the loans table into loan_history.
        assertNull(server.find("loans", "id_pinjam", "9001"));
        assertNotNull(server.find("loan_history", "id_pinjam", "9001"));
        assertEquals(0, main.bookshelfFragment.books.size());
        // The shelf reloads after the return: no books are left and the empty layout takes their
        // place.
        assertEquals(View.VISIBLE, main.bookshelfFragment.emptyLayout.getVisibility());
    }

    @Test
    public void closingTheReaderEndsTheReadingSessionAndReloadsTheShelf() throws Exception {
        Main main = signedIn();
        shelfRow(main);
        // A reading session row whose id_baca matches the broadcast sent below.
        server.table("reads").put(new JSONObject().put("id_baca", "5001").put("id_user", "101").put("id_konten", "501"));
        // Remembers how long the call log is, so that only calls made after the broadcast are
        // searched.
        int before = server.calls.size();
        // The test sends the return broadcast itself instead of opening and closing a reader.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main)
            .sendBroadcast(new Intent("BROADCAST_RETURN_BOOK").putExtra("id_baca", "5001"));
        AppStart.pump(2000);
        // The call log is the failure message, so a missing request can be seen. The session's
        // selesai field becomes the string true.
        assertEquals(server.calls.toString(), "true", server.find("reads", "id_baca", "5001").optString("selesai"));
        // Among the requests made after the broadcast, one must name storeUserKonten.
        assertTrue(server.calls.subList(before, server.calls.size()).toString().contains("storeUserKonten"));
    }

    /** The profile tab, then one of its entries. */
    Activity fromProfile(int button) throws Exception {
        Main main = signedIn();
        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        // Lets the profile fragment's view exist before findViewById is called on it.
        AppStart.pump(1000);
        main.profileFragment.getView().findViewById(button).performClick();
        Activity next = AppStart.next(3000);
        // Gives the opened page time to load its list before the caller checks it.
        AppStart.pump(1000);
        return next;
    }

    @Test
    public void booksRead() throws Exception {
        BooksRead read = (BooksRead) fromProfile(R.id.btnBooksRead);
        assertEquals(1, read.books.size());
        assertEquals("Laskar Senja", ((java.util.HashMap) read.books.get(0)).get("judul"));
    }

    @Test
    public void myQuotesAndCopyingOne() throws Exception {
        UserQuotes quotes = (UserQuotes) fromProfile(R.id.btnBooksQuote);
        assertEquals(1, quotes.quotes.size());
        RecyclerView list = quotes.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Tapping a quote's container opens a sheet as a dialog. The latest dialog's decor view is
        // searched below.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's list is found by walking the view tree and not by id.
        RecyclerView quoteList = findRecycler(sheet);
        quoteList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        quoteList.layout(0, 0, 1080, 1920);
        // Copy puts that quote's text on the clipboard, where it is read back below.
        quoteList.getChildAt(0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Senja selalu kembali.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView found in pre-order. It returns null
     * when the tree has none.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void requestABookAfterTheEmptyFieldsAreRefused() throws Exception {
        BookRequest form = (BookRequest) fromProfile(R.id.btnBookRequest);
        // Submitting with both fields empty flags both at once, and nothing is sent.
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.warning_book_title), String.valueOf(form.titleInput.getError()));
        assertEquals(form.getString(R.string.warning_author_name), String.valueOf(form.authorInput.getError()));
        form.titleInput.setText("Bumi Manusia");
        form.authorInput.setText("Pramoedya Ananta Toer");
        form.submitButton.performClick();
        AppStart.pump(1500);
        // The request is stored with the title as judul. The cleared title field shows the form
        // was reset after success.
        assertEquals("Bumi Manusia", server.table("book_requests").getJSONObject(0).getString("judul"));
        assertEquals("", form.titleInput.getText().toString());
    }
}
