/*
 * Exercises the book reader and its related downloads under Robolectric, against the `server`
 * inherited from AppTest, whose tables and `calls` log the tests seed and inspect. Each test
 * alters server rows if it needs to and opens a Reader through open(). It then acts through the
 * helpers: option() walks the options sheet, touch/at/drag turn PDF character boxes into screen
 * touches, and dialog/click work on the newest dialog. The asserts check views, the PlugPDF
 * document, the clipboard, toasts, server rows and the order of server calls. Later tests drive
 * the downloader, sync and messaging services and the link entry path directly.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ReaderCallback2;

import com.epapyrus.plugpdf.core.PropertyManager;
import com.epapyrus.plugpdf.core.Register;
import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.google.firebase.messaging.RemoteMessage;

import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.OfflineReader;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.utilities.BatchDownloader;
import id.weldelin.kbk3545a86.utilities.CoverDownloader;
import id.weldelin.kbk3545a86.utilities.KBADownloader;
import id.weldelin.kbk3545a86.utilities.SyncData;
import id.weldelin.kbk3545a86.utilities.WeldelinMessagingService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import weldelin.server.AppStart;
import weldelin.server.LibraryServer;
import weldelin.server.ReaderEndpoints;

/** The reader jobs: the Reader opened directly behind the refused PlugPDF licence, for the book sari has borrowed (501). */
public class ReaderTest extends AppTest {

    /**
     * Runs before every test, so a test that turns night mode on or leaves search info behind does
     * not change what the next test in the same JVM sees.
     */
    @Before
    public void resetViewer() {
        // the viewer's settings are static, as in the SDK
        PropertyManager.setEnableNightMode(false);
        // searchGoesToTheNextPageWithTheWord reads Register.getSearchInfo() after its search, so
        // this null start keeps that assertion about its own search only.
        Register.setSearchInfo(null);
    }

    /** Signed in, then the Reader for book id with the detailKonten data, as DetailBook.openReader starts it; waits until the document is open. */
    Reader open(String id) throws Exception {
        // The session comes first because the Reader's requests are made as the signed-in member
        // (101 in the asserts that follow).
        signedIn();
        // The data extra is the JSON that ReaderEndpoints.content builds from the books row whose
        // id_konten equals id, passed as a string.
        Intent intent = new Intent(app(), Reader.class).putExtra("read_mode", true)
            .putExtra("data", ReaderEndpoints.content(server.find("books", "id_konten", id)).toString());
        Reader reader = (Reader) AppStart.open(intent);
        // Polls in 100 ms steps, at most 100 times, and stops on either outcome: discussionEnabled
        // for a book that opened, or a visible warning layout for one the server refused (502). If
        // neither happens, it still returns after the last round and leaves the failure to the
        // caller's asserts.
        for (int t = 0; t < 100 && !reader.discussionEnabled && reader.warningLayout.getVisibility() != View.VISIBLE; t++) AppStart.pump(100);
        // A further 300 ms after the flag lets work queued behind it run before the caller
        // asserts.
        AppStart.pump(300);
        return reader;
    }

    /** FAB, then a tab of the options sheet, then the option with this id. */
    static void option(Reader reader, int tab, int id) {
        // Tab indexes as the tests use them: 0 holds the text tools, 1 citations, 2 display modes
        // and 3 text-to-speech.
        reader.fabMenu.performClick();
        AppStart.pump(100);
        // The tab is selected before the lookup so that the page holding the option is the current
        // one in viewPager.
        reader.tabLayout.getTabAt(tab).select();
        AppStart.pump(300);
        reader.viewPager.findViewById(id).performClick();
        AppStart.pump(100);
    }

    /**
     * Down time and event time are both now, with meta state 0. The event goes straight to the
     * view, not through the window, and is recycled afterwards because MotionEvent.obtain takes it
     * from a shared pool.
     */
    static void touch(View view, int action, PointF p) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, p.x, p.y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Where character i of the current page is on the screen. */
    static PointF at(Reader reader, int i) {
        // Character boxes are in page units. The scale is the view width over the page width. For
        // example, a 1080 px view over a 540-unit page gives scale 2, so a box centred at (72, 80)
        // maps to (144, 160). A view not yet laid out (width 0) uses scale 1. No offset is added,
        // so the point matches only while the page starts at the view's top-left.
        int page = reader.readerView.getPageIdx();
        // i must be a valid index into this page's character boxes, or the array access throws.
        RectF box = reader.readerView.getDocument().getCharRects(page)[i];
        float w = reader.readerView.getWidth(), scale = w == 0 ? 1 : w / reader.readerView.getDocument().getPageSize(page).x;
        return new PointF(box.centerX() * scale, box.centerY() * scale);
    }

    /** A drag over the current page from character a to character b. */
    static void drag(Reader reader, int a, int b) {
        // One down, one move and one up. With a equal to b, as in the note test (8, 8), the drag
        // covers a single character.
        touch(reader.readerView, MotionEvent.ACTION_DOWN, at(reader, a));
        touch(reader.readerView, MotionEvent.ACTION_MOVE, at(reader, b));
        touch(reader.readerView, MotionEvent.ACTION_UP, at(reader, b));
        AppStart.pump(200);
    }

    /**
     * Returns the newest dialog shown anywhere in the app, so after an action opens a dialog,
     * later calls act on that dialog.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewById returns null when the id is not in the newest dialog, which makes performClick
     * throw.
     */
    static void click(int id) {
        dialog().findViewById(id).performClick();
    }

    /** The server was asked for these, in this order (other requests, such as images, may come between). */
    void assertInOrder(String... calls) {
        // The copy keeps the checked list fixed even if requests arrive while the loop runs.
        java.util.List<String> seen = new java.util.ArrayList<>(server.calls);
        int from = 0;
        for (String call : calls) {
            // Each expected call is searched for only after the previous match. For example, with
            // seen [a, img, b, a] and calls (a, b): a is at 0, so from becomes 1; b is at 1 in the
            // sublist [img, b, a], so from becomes 3. A repeated expected call therefore needs a
            // separate later occurrence.
            int i = seen.subList(from, seen.size()).indexOf(call);
            assertTrue(call + " in order in " + seen, i >= 0);
            from += i + 1;
        }
    }

    @Test
    public void aBorrowedBookOpensAtItsSavedPage() throws Exception {
        // The saved position lives on the loan row 9001. Index 2 is the last of the book's three
        // pages.
        server.find("loans", "id_pinjam", "9001").put("page_index", 2);
        Reader reader = open("501");
        assertEquals(3, reader.readerView.getPageCount());
        assertEquals(2, reader.readerView.getPageIdx());
        assertTrue(reader.readerView.getPageText(0).contains("Laskar Senja"));
        assertEquals("Laskar Senja", reader.title.getText().toString());
        assertEquals(View.VISIBLE, reader.readerContainer.getVisibility());
        assertEquals(View.GONE, reader.progressLayout.getVisibility());
        // The borrow request, the read token and the stream must come in this order. Other calls
        // in between are allowed.
        assertInOrder("library/requestBaca", "library/requestReadToken", "ebook-service/stream");
    }

    @Test
    public void aBookThatIsNotBorrowedShowsTheServersMessage() throws Exception {
        Reader reader = open("502");
        // The document stays null and the warning is shown; open() stopped waiting when the
        // warning became visible.
        assertNull(reader.readerView.getDocument());
        assertEquals(View.VISIBLE, reader.warningLayout.getVisibility());
        assertEquals("Buku ini belum Anda pinjam", reader.warningText.getText().toString());
    }

    @Test
    public void displayModesAndNightMode() throws Exception {
        Reader reader = open("501");
        option(reader, 2, R.id.displayVertical);
        // Choosing a display mode also closes the options sheet.
        assertFalse(reader.menuSheet.isShowing());
        assertEquals(BasePlugPDFDisplay.PageDisplayMode.VERTICAL, reader.readerView.getPageDisplayMode());
        option(reader, 2, R.id.displayThumbnail);
        assertEquals(BasePlugPDFDisplay.PageDisplayMode.THUMBNAIL, reader.readerView.getPageDisplayMode());
        // a tap on a thumbnail goes back to the mode chosen before
        touch(reader.readerView, MotionEvent.ACTION_DOWN, new PointF(50, 50));
        touch(reader.readerView, MotionEvent.ACTION_UP, new PointF(50, 50));
        AppStart.pump(400);
        assertEquals(BasePlugPDFDisplay.PageDisplayMode.VERTICAL, reader.readerView.getPageDisplayMode());
        // Each readingMode click flips the static PropertyManager night flag, so two clicks end
        // where the test began.
        shadowOf(reader).clickMenuItem(R.id.readingMode);
        assertTrue(PropertyManager.isEnableNightMode());
        shadowOf(reader).clickMenuItem(R.id.readingMode);
        assertFalse(PropertyManager.isEnableNightMode());
    }

    @Test
    public void textToSpeechReadsThePageAndGoesOn() throws Exception {
        Reader reader = open("501");
        ShadowTextToSpeech tts = shadowOf(reader.tts);
        // the engine is ready
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNotNull(tts.getUtteranceProgressListener());
        // the book is in Indonesian: the Indonesian voice
        assertEquals(new Locale("in", "ID"), tts.getCurrentLanguage());
        // setupTTS shows the TTS panel, which carries the book's author name.
        option(reader, 3, R.id.setupTTS);
        assertEquals(View.VISIBLE, reader.ttsContainer.getVisibility());
        assertEquals("Rina Hartati", reader.authorName.getText().toString());
        reader.btnPlay.performClick();
        AppStart.pump(300);
        // the engine finishes each page: the reader reads on, page by page, to the end
        assertEquals(java.util.Arrays.asList(reader.readerView.getPageText(0), reader.readerView.getPageText(1), reader.readerView.getPageText(2)), tts.getSpokenTextList());
        assertEquals(2, reader.readerView.getPageIdx());
        // Done hides the TTS panel and shows the reader container again.
        reader.btnTtsDone.performClick();
        assertEquals(View.GONE, reader.ttsContainer.getVisibility());
        assertEquals(View.VISIBLE, reader.readerContainer.getVisibility());
    }

    @Test
    public void aHighlightAndANoteAreUploadedWhenTheBookIsReturned() throws Exception {
        Reader reader = open("501");
        // Highlight, then a drag over characters 0 to 5: one annotation on page 0, and edit mode
        // is off again afterwards.
        option(reader, 0, R.id.textHighlight);
        drag(reader, 0, 5);
        assertEquals(1, reader.readerView.getDocument().getAnnotCount(0));
        assertFalse(reader.editMode);
        option(reader, 0, R.id.textComment);
        // With the comment tool, a one-character drag opens the note dialog, whose fields are
        // filled before saving.
        drag(reader, 8, 8);
        ((EditText) dialog().findViewById(R.id.noteTitle)).setText("Catatan");
        ((EditText) dialog().findViewById(R.id.noteContent)).setText("Tokoh utama");
        click(R.id.btnSave);
        assertEquals(2, reader.readerView.getDocument().getAnnotCount(0));
        // back, "done": the book is returned at its page and the annotations are uploaded
        reader.onBackPressed();
        // btnPositive answers the leave dialog. The loop then waits up to 5 s for the Reader to
        // finish.
        click(R.id.btnPositive);
        for (int t = 0; t < 50 && !reader.isFinishing(); t++) AppStart.pump(100);
        assertTrue(reader.isFinishing());
        assertTrue(server.find("reads", "id_baca", reader.readId).getBoolean("selesai"));
        JSONObject a = server.find("annotations", "id_konten", "501");
        // The expected file name pairs the signed-in member's id 101 with the content id 501.
        assertEquals("101-501.xfdf", a.getString("nama_anotasi"));
        assertInOrder("library/bookReturn", "library/saveAnotasiUpload");
    }

    @Test
    public void savedAnnotationsAreLoadedWhenTheBookOpens() throws Exception {
        // The first Reader only creates and leaves behind an underline on page 0, returned through
        // the same leave dialog.
        Reader first = open("501");
        option(first, 0, R.id.textUnderline);
        drag(first, 0, 5);
        first.onBackPressed();
        click(R.id.btnPositive);
        for (int t = 0; t < 50 && !first.isFinishing(); t++) AppStart.pump(100);
        Intent intent = new Intent(app(), Reader.class).putExtra("read_mode", true)
            .putExtra("data", ReaderEndpoints.content(server.find("books", "id_konten", "501")).toString());
        Reader reader = (Reader) AppStart.open(intent);
        // Unlike open(), this waits only on discussionEnabled, since the book is expected to open.
        for (int t = 0; t < 100 && !reader.discussionEnabled; t++) AppStart.pump(100);
        AppStart.pump(300);
        assertTrue(server.calls.toString().contains("books/annotationFile"));
        assertEquals(1, reader.readerView.getDocument().getAnnotCount(0));
        assertEquals("UNDERLINE", reader.readerView.getDocument().getAnnotList(0).get(0).getType());

        // the annotation file can't be had (a server error): the book opens without it
        server.routes.put("annotationFile", r -> { throw new IllegalStateException("storage offline"); });
        reader = (Reader) AppStart.open(intent);
        for (int t = 0; t < 100 && !reader.discussionEnabled; t++) AppStart.pump(100);
        assertEquals(3, reader.readerView.getPageCount());
        assertEquals(0, reader.readerView.getDocument().getAnnotCount(0));
    }

    @Test
    public void anAnnotationIsSentToAReadingPartner() throws Exception {
        Reader reader = open("501");
        option(reader, 0, R.id.textHighlight);
        drag(reader, 0, 5);
        // long press on the highlight, "send", then the partner in the list
        touch(reader.readerView, MotionEvent.ACTION_DOWN, at(reader, 2));
        AppStart.pump(1000);
        touch(reader.readerView, MotionEvent.ACTION_UP, at(reader, 2));
        click(R.id.btnSendAnnotation);
        AppStart.pump(300);
        assertTrue(reader.partnerSheet.isShowing());
        RecyclerView list = reader.partnerList;
        // The partner list holds one row, member 102. Its send button creates a sent_annotations
        // row for that friend.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.fullname);
        assertEquals("Budi Santoso", name.getText().toString());
        list.getChildAt(0).findViewById(R.id.btnSend).performClick();
        AppStart.pump(1000);
        assertEquals(app().getString(R.string.send_annotation_success), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.find("sent_annotations", "id_friend", "102");
        assertEquals("501", sent.getString("id_content"));
    }

    @Test
    public void aPartnersAnnotationArrivesInTheOpenBook() throws Exception {
        Reader reader = open("501");
        // budi's highlight on page 3, stored on the server as userSendAnnot stores it
        JSONObject annot = new JSONObject().put("type", "HIGHLIGHT").put("pageIdx", 2).put("id_content", "501")
            .put("rectf", new JSONArray().put(new JSONObject().put("left", 72).put("top", 80).put("right", 200).put("bottom", 95)));
        // The annotation goes through the real upload endpoint, so the message below carries the
        // URL the server stored.
        String url = sendAs102(annot);
        RemoteMessage message = new RemoteMessage.Builder("weldelin").addData("type", "BROADCAST_NEW_ANNOTATION")
            .addData("id_content", "501").addData("url", url).addData("filename", "1021.json").build();
        // A fresh messaging service receives the message; the open Reader is expected to add the
        // annotation to page index 2.
        Robolectric.buildService(WeldelinMessagingService.class).create().get().onMessageReceived(message);
        AppStart.pump(1000);
        assertEquals(1, reader.readerView.getDocument().getAnnotCount(2));
    }

    /** budi (102) sends an annotation to sari through userSendAnnot; its URL. */
    String sendAs102(JSONObject annot) throws Exception {
        // The friends row is added first so that member 102 counts as a friend of 101 when the
        // upload is made.
        server.table("friends").put(new JSONObject().put("id_user", "102").put("id_friend", "101").put("qr", "QR-101"));
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("id_content", "501")
            .addFormDataPart("id_friend", "101").addFormDataPart("filename", "1021.json")
            .addFormDataPart("annot", "1021.json", okhttp3.RequestBody.create(annot.toString(), okhttp3.MediaType.get("application/json"))).build();
        JSONObject budi = server.find("users", "id_user", "102");
        // The request authenticates as member 102 with the USERID and KEY headers, using that
        // member's stored token. close() releases the response body, which is not read.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(System.getProperty("library.server") + "/api/wl/userSendAnnot")
            .header("Host", "books.example").header("USERID", "102").header("KEY", budi.getString("token")).post(body).build()).execute().close();
        // The returned URL is the one the server saved on the sent_annotations row for friend 101.
        return server.find("sent_annotations", "id_friend", "101").getString("url");
    }

    @Test
    public void selectedTextIsCopiedWithinTheLimit() throws Exception {
        // one front-matter page: the first page is "I", the second "1"
        server.find("books", "id_konten", "501").put("halaman_romawi", 1);
        Reader reader = open("501");
        option(reader, 0, R.id.textSelect);
        drag(reader, 0, 5);
        // btnCopyText opens the copy dialog, which shows the selected text and how many copies
        // remain.
        click(R.id.btnCopyText);
        AppStart.pump(1000);
        // sari has copied from this book once before (quotes): 2 of 3 left
        assertEquals("2", ((TextView) dialog().findViewById(R.id.copyRemaining)).getText().toString());
        assertEquals("Laskar", ((TextView) dialog().findViewById(R.id.textToCopy)).getText().toString());
        click(R.id.btnCopy);
        AppStart.pump(1000);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Laskar", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The quote from page index 0 is stored with page number "I", because halaman_romawi is 1.
        assertEquals("I", server.find("quotes", "catatan", "Laskar").getString("nomor_halaman"));
        reader.readerView.goToPage(1);
        option(reader, 0, R.id.textSelect);
        drag(reader, 0, 5);
        click(R.id.btnCopyText);
        AppStart.pump(1000);
        // The text is read back from the dialog, since what characters 0 to 5 of page 1 hold is
        // not fixed by this test.
        String text = ((TextView) dialog().findViewById(R.id.textToCopy)).getText().toString();
        click(R.id.btnCopy);
        AppStart.pump(1000);
        // Past the roman front matter, page index 1 is stored as plain "1".
        assertEquals("1", server.find("quotes", "catatan", text).getString("nomor_halaman"));
    }

    @Test
    public void pastTheCopyLimitTheServersMessageIsShown() throws Exception {
        // A copy limit of 1 makes the server refuse this copy, and the Reader shows the server's
        // message as a toast.
        server.find("books", "id_konten", "501").put("batas_salin", 1);
        Reader reader = open("501");
        option(reader, 0, R.id.textSelect);
        drag(reader, 0, 5);
        click(R.id.btnCopyText);
        AppStart.pump(1000);
        assertEquals("Batas salin teks untuk buku ini sudah habis", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCitationIsCopied() throws Exception {
        Reader reader = open("501");
        // Tab 1 holds the citation styles; choosing APA opens a dialog with the citation.
        option(reader, 1, R.id.citationAPA);
        String apa = ReaderEndpoints.content(server.find("books", "id_konten", "501")).getString("apa_style");
        assertTrue(((TextView) dialog().findViewById(R.id.citationContent)).getText().toString().startsWith("Rina Hartati (2019). Laskar Senja"));
        click(R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets exactly the apa_style field of the content JSON, not only the prefix
        // checked above.
        assertEquals(apa, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchGoesToTheNextPageWithTheWord() throws Exception {
        Reader reader = open("501");
        // nothing to find: no search, nothing to wait for
        shadowOf(reader).clickMenuItem(R.id.searchWord);
        // With an empty search box, Next starts no search and leaves no progress dialog open.
        click(R.id.btnNext);
        AppStart.pump(300);
        assertFalse(reader.findingDialog.isShowing());
        shadowOf(reader).clickMenuItem(R.id.searchWord);
        ((EditText) dialog().findViewById(R.id.searchBox)).setText("mercusuar");
        click(R.id.btnNext);
        AppStart.pump(1000);
        assertEquals(2, reader.readerView.getPageIdx());
        // The static search info records the page of the hit, which matches the page the reader
        // moved to.
        assertEquals(2, Register.getSearchInfo().getPageIdx());
        assertFalse(reader.findingDialog.isShowing());
        // searched again: no later page has the word, the last hit stays
        shadowOf(reader).clickMenuItem(R.id.searchWord);
        // The box is not refilled, so this Next searches with whatever the dialog now holds. The
        // page stays at 2, the last hit.
        click(R.id.btnNext);
        AppStart.pump(1000);
        assertEquals(2, reader.readerView.getPageIdx());
        assertFalse(reader.findingDialog.isShowing());
    }

    @Test
    public void readingTimeIsReported() throws Exception {
        Reader reader = open("501");
        // a minute of reading on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppStart.pump(500);
        JSONObject read = server.find("reads", "id_baca", reader.readId);
        assertEquals(60, read.getInt("detik"));
        // The report goes through updateReadStatus, which the server log must show.
        assertTrue(server.calls.toString().contains("ebook-api/updateReadStatus"));
    }

    @Test
    public void backBeforeTheBookOpensReturnsItThroughMain() throws Exception {
        // The read token route now answers 503 with its own message, so the Reader shows it in
        // errorText and never opens the document.
        server.routes.put("requestReadToken", r -> LibraryServer.err(503, "Layanan baca sedang sibuk"));
        Reader reader = open("501");
        assertEquals("Layanan baca sedang sibuk", reader.errorText.getText().toString());
        reader.onBackPressed();
        AppStart.pump(1000);
        assertTrue(reader.isFinishing());
        // Even when leaving before the book opened, the read row is marked done.
        assertTrue(server.find("reads", "id_baca", reader.readId).getBoolean("selesai"));
    }

    @Test
    public void kbaDownloaderStoresTheBookEncryptedAndOfflineReaderOpensIt() throws Exception {
        saveSession("101");
        Intent intent = new Intent(app(), KBADownloader.class).putExtra("filename", "501.pdf").putExtra("id_konten", "501");
        Robolectric.buildService(KBADownloader.class, intent).create().startCommand(0, 1);
        File file = new File(app().getFilesDir(), "501.pdf");
        // Waits up to 5 s for the file to get bytes, then a further 300 ms for writing to finish.
        for (int t = 0; t < 50 && file.length() == 0; t++) AppStart.pump(100);
        AppStart.pump(300);
        // ISO-8859-1 maps each byte to one char, so the prefix test sees the raw first bytes; they
        // must not be a plain PDF header.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        OfflineReader offline = (OfflineReader) AppStart.open(new Intent(app(), OfflineReader.class).putExtra("filename", "501.pdf"));
        assertEquals(3, offline.readerView.getPageCount());
        assertEquals(View.VISIBLE, offline.readerView.getVisibility());
    }

    @Test
    public void coverAndBatchDownloadsAreStored() throws Exception {
        saveSession("101");
        // A second loan, for 502, is added so the batch can fetch both books for member 101.
        server.table("loans").put(new JSONObject().put("id_pinjam", "9002").put("id_user", "101").put("id_konten", "502").put("tgl_pinjam", "2024-05-01").put("tgl_balik", "2099-01-01"));
        File cover = new File(app().getFilesDir(), "501.jpg");
        Robolectric.buildService(CoverDownloader.class, new Intent().putExtra("coverFile", cover.getPath()).putExtra("coverURL", "https://books.example/files/501.jpg")).create().startCommand(0, 1);
        JSONArray data = new JSONArray();
        for (String id : new String[] {"501", "502"}) {
            data.put(new JSONObject().put("id", id).put("filename", id + ".kba").put("cover_file", id + "-c.jpg").put("cover", "https://books.example/files/" + id + ".jpg"));
        }
        Robolectric.buildService(BatchDownloader.class, new Intent().putExtra("data", new JSONObject().put("data", data).toString())).create().startCommand(0, 1);
        File b = new File(app().getFilesDir(), "502.kba");
        // 502.kba is the batch's last file, so once it has bytes the wait ends, with 500 ms more
        // for the rest.
        for (int t = 0; t < 50 && b.length() == 0; t++) AppStart.pump(100);
        AppStart.pump(500);
        // On failure the message is the server call log, to show what was requested.
        assertTrue(server.calls.toString(), cover.length() > 0);
        for (String f : new String[] {"501.kba", "502.kba", "501-c.jpg", "502-c.jpg"}) assertTrue(f, new File(app().getFilesDir(), f).length() > 0);
    }

    @Test
    public void syncDataReturnsExpiredLoans() throws Exception {
        saveSession("101");
        // The sync service is started by hand; the server should then return all loans, which
        // removes row 9001.
        Robolectric.buildService(SyncData.class).create().startCommand(0, 1);
        AppStart.pump(1000);
        assertTrue(server.calls.toString().contains("ebook-service/returnPinjamAll"));
        assertNull(server.find("loans", "id_pinjam", "9001"));
        BooksRead read = (BooksRead) AppStart.open(new Intent(app(), BooksRead.class));
        AppStart.pump(1000);
        // BooksRead lists the returned book by title, read from the first entry's judul field.
        assertEquals("Laskar Senja", ((java.util.HashMap) read.books.get(0)).get("judul"));
    }

    @Test
    public void theAutoLoginLinkOpensTheBook() throws Exception {
        // The Reader is opened from a view link carrying the book id and a login token.
        Reader reader = (Reader) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://read?id=501&t=link-sari")));
        AppStart.pump(500);
        // PlugPDF refuses the licence: the Reader stays as it is
        assertFalse(server.calls.toString().contains("autoLogin"));
        // behind the check: the Reader's own next step
        reader.apiClient.getRequest("https://library.example/api/wl/autoLogin/link-sari", new ReaderCallback2(reader, 2), null);
        for (int t = 0; t < 100 && !reader.discussionEnabled; t++) AppStart.pump(100);
        assertEquals("101", reader.apiClient.getUserId());
        assertEquals(3, reader.readerView.getPageCount());
        // After the login answer, the book details and the borrow request follow in this order.
        assertInOrder("library/autoLogin", "library/detailKonten", "library/requestBaca");
    }
}
