/*
 * Robolectric tests of the browsing paths, run against the LibraryServer that AppTest starts: the
 * tabs of Main, the home feed and its sections, categories, a publisher's paged list, news,
 * search, the QR scanner, push messages and the web screens. Screens are reached by clicks on real
 * views, menu items and deep link intents, and the looper is pumped before each check. The static
 * helpers lay out lists, read texts, read the next started intent and build fake callbacks and
 * requests. Other test classes reuse row and text.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.HomeFragment;
import app.callbacks.NewsFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import id.weldelin.kbk3545a86.main.Categories;
import id.weldelin.kbk3545a86.main.DetailCategory;
import id.weldelin.kbk3545a86.main.NewsDetail;
import id.weldelin.kbk3545a86.main.NotificationDetailPage;
import id.weldelin.kbk3545a86.main.PublisherContent;
import id.weldelin.kbk3545a86.main.SearchPage;
import id.weldelin.kbk3545a86.main.WebActivity;
import id.weldelin.kbk3545a86.utilities.WeldelinMessagingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.SectionDetail;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import weldelin.server.AppStart;

/** The browse jobs: Main's tabs, the home feed, sections, categories, publisher, news, search, promo QR, push messages, web page. */
public class BrowseTest extends AppTest {

    /** Lays out a list as the screen would and answers its row at position. */
    static View row(RecyclerView list, int position) {
        // The list is measured 20000 pixels tall, so far rows get view holders too. Without
        // layout, findViewHolderForAdapterPosition gives null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started: its intent. */
    static Intent started() {
        // Reads from the application's shadow, so it catches starts made from any activity or
        // fragment context.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void theTabsShowOneScreenAtATimeAndBackReturnsHome() throws Exception {
        Main main = signedIn();
        main.bottomNav.setSelectedItemId(R.id.menuNews);
        // A short pump lets the tab switch's fragment transaction finish before visibility is
        // read.
        AppStart.pump(100);
        assertTrue(main.newsFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        AppStart.pump(100);
        assertTrue(main.profileFragment.isVisible());
        assertFalse(main.newsFragment.isVisible());
        // Back from a non-home tab returns to home instead of closing Main.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppStart.pump(100);
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.profileFragment.isVisible());
        // The donation tab is visible under the default settings, unlike in the next test.
        assertTrue(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());

        // recreated (a rotation): one tab is shown, the current one
        Main recreated = Robolectric.buildActivity(Main.class).setup().recreate().get();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : recreated.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f);
        assertEquals(java.util.Collections.singletonList(recreated.currentFragment), shown);
    }

    @Test
    public void withoutTheDonationFeatureTheDonationTabAndCartAreHidden() throws Exception {
        // Set before sign-in, because Main reads the donation setting when it starts.
        server.settings.put("fitur_donasi", 0);
        Main main = signedIn();
        assertFalse(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());
        assertFalse(main.cartMenuItem.isVisible());
    }

    @Test
    public void theHomeFeedShowsItsSectionsAndOpensBooksAndSections() throws Exception {
        Main main = signedIn();
        AppStart.pump(1500);
        HomeFragment home = main.homeFragment;
        RecyclerView feed = home.recyclerView;
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
        // the banner row, bound again as a scroll does, still moves one page each 5 s
        RecyclerView.ViewHolder banner = feed.findViewHolderForAdapterPosition(0);
        // Binding the banner again, as a scroll does, must not stop or double its timer.
        feed.getAdapter().bindViewHolder(banner, 0);
        ViewPager pager = banner.itemView.findViewById(R.id.viewPager);
        AppStart.pump(100);
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 1 - page holds for a two-page pager: from page 0 it moves to 1, and from page 1 it wraps
        // to 0.
        assertEquals(1 - page, pager.getCurrentItem());
        StringBuilder types = new StringBuilder();
        int newest = -1;
        for (int i = 0; i < home.items.size(); i++) {
            HashMap<?, ?> item = (HashMap<?, ?>) home.items.get(i);
            types.append(item.get("type"));
            // newest stays -1 if no section has that title, and row would then fail on it.
            if ("Buku Terbaru".equals(item.get("judul_section"))) newest = i;
        }
        // The feed rows' type values are joined in order. The first eight must read as this
        // sequence, which pins the order of the feed's opening rows.
        assertEquals("16357842", types.toString().substring(0, 8));
        View section = row(feed, newest);
        assertEquals("Buku Terbaru", text(section, R.id.sectionTitle));
        RecyclerView books = section.findViewById(R.id.recyclerView);
        View first = row(books, 0);
        assertEquals("Belajar Java", text(first, R.id.title));
        first.findViewById(R.id.container).performClick();
        Intent detail = started();
        assertEquals(DetailBook.class.getName(), detail.getComponent().getClassName());
        // The first book of the newest section is 503, passed to the detail page as id_konten.
        assertEquals("503", detail.getStringExtra("id_konten"));

        section.findViewById(R.id.sectionMore).performClick();
        SectionDetail all = (SectionDetail) AppStart.next(3000);
        AppStart.pump(500);
        assertEquals("Buku Terbaru", all.titleView.getText().toString());
        // The full section holds three books. Below, the call log must show that the section's own
        // endpoint was used.
        assertEquals(3, all.items.size());
        assertEquals("Jejak Majapahit", ((HashMap<?, ?>) all.items.get(2)).get("judul"));
        assertTrue(server.calls.contains("books/listHomepageDetail"));

        // a section link without its section: the server's message
        SectionDetail none = (SectionDetail) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://section?title=Buku")));
        AppStart.pump(800);
        assertEquals(View.VISIBLE, none.warningLayout.getVisibility());
        assertEquals("Section tidak ditemukan", none.warningText.getText().toString());
    }

    /** The home feed's row of the given type. */
    static View homeRow(HomeFragment home, String type) {
        // Returns null when no row has that type, so callers fail on the lookup.
        for (int i = 0; i < home.items.size(); i++) if (type.equals(((HashMap<?, ?>) home.items.get(i)).get("type"))) return row(home.recyclerView, i);
        return null;
    }

    @Test
    public void categoriesAreSortedAndOneCategoryListsItsBooks() throws Exception {
        Main main = signedIn();
        AppStart.pump(1500);
        // The row of type 5 holds the category chips. Tapping the chip at position 2 opens the
        // Categories page.
        RecyclerView chips = homeRow(main.homeFragment, "5").findViewById(R.id.recyclerView);
        row(chips, 2).findViewById(R.id.container).performClick();
        Categories categories = (Categories) AppStart.next(3000);
        assertEquals(2, categories.categoryItems.size());
        categories.filterFab.performClick();
        assertTrue(categories.sortMenu.isShowing());
        categories.sortMenu.findViewById(R.id.sortTitleZA).performClick();
        View first = row(categories.categoryRecycler, 0);
        // Two categories sorted Z to A leave this one first.
        assertEquals("Sejarah", text(first, R.id.title));
        first.findViewById(R.id.container).performClick();
        DetailCategory category = (DetailCategory) AppStart.next(3000);
        AppStart.pump(500);
        assertEquals("Sejarah", category.title.getText().toString());
        assertEquals(1, category.books.size());
        assertEquals("Jejak Majapahit", ((HashMap<?, ?>) category.books.get(0)).get("judul"));
    }

    @Test
    public void aPublishersBooksAreListedByTitleAndSorted() throws Exception {
        // Adds 55 copies of book 501, ids 610 to 664, titled Seri 10 to Seri 64. They keep 501's
        // publisher, which gives that publisher 57 books in all.
        for (int i = 10; i < 65; i++) server.table("books").put(new JSONObject(server.book("501").toString()).put("id_konten", "6" + i).put("judul", "Seri " + i));
        Main main = signedIn();
        AppStart.pump(1500);
        RecyclerView recommended = homeRow(main.homeFragment, "4").findViewById(R.id.recyclerView);
        row(recommended, 0).findViewById(R.id.container).performClick();
        DetailBook book = (DetailBook) AppStart.next(3000);
        AppStart.pump(800);
        book.bookPublisher.performClick();
        PublisherContent publisher = (PublisherContent) AppStart.next(3000);
        AppStart.pump(500);
        assertEquals("Jejak Majapahit", publisher.contents.get(0).get("judul"));
        // The default order is by title ascending, so the two original books come before every
        // Seri title.
        assertEquals("Laskar Senja", publisher.contents.get(1).get("judul"));
        RecyclerView list = publisher.findViewById(R.id.recyclerView);
        // Bringing position 49 into layout makes the screen load more. After the pump, all 57
        // books are held.
        list.scrollToPosition(49);
        row(list, 49);
        AppStart.pump(800);
        assertEquals(57, publisher.contents.size());
        // The last row, 56, is Seri 64, the highest of the two-digit series titles in ascending
        // order.
        assertEquals("Seri 64", text(row(list, 56), R.id.title));
        publisher.filterButton.performClick();
        publisher.sortSheet.findViewById(R.id.sortTitleZA).performClick();
        // Z to A puts Seri 64 first, because the Seri titles sort after the other two titles.
        assertEquals("Seri 64", text(row(list, 0), R.id.title));
        assertTrue(server.calls.contains("books/listContentPublisher"));
    }

    @Test
    public void theNewsTabListsNewsAndOpensOne() throws Exception {
        Main main = signedIn();
        main.bottomNav.setSelectedItemId(R.id.menuNews);
        AppStart.pump(1000);
        NewsFragment news = main.newsFragment;
        assertEquals(2, news.items.size());
        View latest = row(news.recyclerView, 0);
        assertEquals("Koleksi baru bulan Mei", text(latest, R.id.newsTitle));
        latest.findViewById(R.id.container).performClick();
        NewsDetail detail = (NewsDetail) AppStart.next(3000);
        assertEquals("Koleksi baru bulan Mei", detail.titleText.getText().toString());
        // trim drops the whitespace that the rendered content text carries around the body.
        assertEquals("Dua puluh judul baru.", detail.contentText.getText().toString().trim());
    }

    @Test
    public void aNewsLinkLoadsTheNewsFromTheServer() throws Exception {
        signedIn();
        // A news link carries only an id, so the page loads the item from the server instead of
        // from the tab's list.
        NewsDetail detail = (NewsDetail) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://news?id=1")));
        AppStart.pump(800);
        assertEquals("Perpustakaan buka 24 jam", detail.titleText.getText().toString());
        assertEquals("2024-05-02", detail.dateText.getText().toString());
    }

    @Test
    public void searchFindsTitlesAndSentencesAndShowsWhenNothingIsFound() throws Exception {
        Main main = signedIn();
        shadowOf(main).clickMenuItem(R.id.searchMenu);
        SearchPage search = (SearchPage) AppStart.next(3000);
        search.keywordInput.setText("senja");
        // Sends the keyboard's search action, as pressing search on the soft keyboard does.
        search.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.pump(800);
        assertEquals(1, search.genericResults.results.size());
        assertEquals("Laskar Senja", search.genericResults.results.get(0).get("judul"));
        // The word button swaps the title results for the sentence results. Each result holds the
        // matching page text as hal_txt.
        search.wordButton.performClick();
        AppStart.pump(100);
        assertTrue(search.wordResults.isVisible());
        assertFalse(search.genericResults.isVisible());
        assertEquals("Senja di tepi pantai selalu membawa cerita baru.", search.wordResults.results.get(0).get("hal_txt"));

        search.keywordInput.setText("kapal selam");
        search.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.pump(800);
        // With no hits, the title list shows its empty layout and the sentence list shows its
        // warning with the not-found string.
        assertEquals(View.VISIBLE, search.genericResults.emptyLayout.getVisibility());
        assertTrue(search.genericResults.results.isEmpty());
        assertEquals(View.VISIBLE, search.wordResults.warningLayout.getVisibility());
        assertEquals(app().getString(R.string.search_not_found), search.wordResults.warningText.getText().toString());

        // a search link without a keyword opens the empty page
        SearchPage linked = (SearchPage) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://search")));
        // With no keyword the page opens empty and sends no search.
        assertEquals("", linked.keywordInput.getText().toString());
    }

    /** The scanner dialog's decode callback, as the camera would call it. */
    static BarcodeCallback scanCallback() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DecoratedBarcodeView scanner = dialog.findViewById(R.id.decoratedBarcodeView);
        // Reads the barcode view's private callback field by reflection, since no camera feeds
        // frames in the tests.
        return ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
    }

    @Test
    public void aPromoQrOpensItsLinkOrShowsTheServersMessage() throws Exception {
        Main main = signedIn();
        // Granted before the menu click so the scanner dialog opens instead of asking for
        // permission.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(main).clickMenuItem(R.id.scanMenu);
        // A known promo code resolves, through the server, to a link that is opened with
        // ACTION_VIEW.
        scanCallback().barcodeResult(new BarcodeResult(new Result("PROMO-MEI", null, null, BarcodeFormat.QR_CODE), null));
        AppStart.pump(800);
        Intent opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://library.example/link/https://library.example/promo/mei", opened.getDataString());

        shadowOf(main).clickMenuItem(R.id.scanMenu);
        scanCallback().barcodeResult(new BarcodeResult(new Result("XYZ", null, null, BarcodeFormat.QR_CODE), null));
        AppStart.pump(800);
        // An unknown code opens nothing. The toast shows the message checked here.
        assertEquals("Kode QR tidak dikenal", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.scanMenu);
        scanCallback().barcodeResult(new BarcodeResult(new Result("BOOK-502", null, null, BarcodeFormat.QR_CODE), null));
        // A code that names a book opens its detail page directly.
        DetailBook book = (DetailBook) AppStart.next(3000);
        AppStart.pump(800);
        assertEquals("Jejak Majapahit", book.bookTitle.getText().toString());
    }

    @Test
    public void pushMessagesPostANotificationOrABroadcastAndANewTokenIsSent() throws Exception {
        signedIn();
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering messages.
        WeldelinMessagingService service = Robolectric.setupService(WeldelinMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("id_notification", "5").addData("title", "Buku baru")
            .addData("body", "Dongeng Anak Nusantara tersedia").addData("android_uri", "weldelin://book?id=504").build());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up by id 0. Its title comes from the message's title
        // field.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Buku baru", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("weldelin://book?id=504", tap.getDataString());
        // The tap intent carries the message's android_uri and resolves to DetailBook through the
        // app's manifest filters.
        assertEquals(DetailBook.class.getName(), app().getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { received.add(intent); }
        }, new IntentFilter("BROADCAST_FRIEND_REMOVE"));
        // A message with a type field is sent on as a local broadcast with that action, carrying
        // its qr extra.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("type", "BROADCAST_FRIEND_REMOVE").addData("qr", "QR-102").build());
        AppStart.pump(100);
        assertEquals("QR-102", received.get(0).getStringExtra("qr"));

        service.onNewToken("fcm-token-1");
        AppStart.pump(800);
        // A new token is sent to the server and stored under the signed-in user 101.
        assertEquals("fcm-token-1", server.find("push_tokens", "id_user", "101").getString("token"));
    }

    @Test
    public void aNotificationLinkShowsTheNotificationPage() throws Exception {
        signedIn();
        // The url parameter is percent-encoded, and the page decodes it before loading.
        NotificationDetailPage page = (NotificationDetailPage) AppStart.open(new Intent(Intent.ACTION_VIEW,
            Uri.parse("weldelin://notification?url=https%3A%2F%2Flibrary.example%2Fnotifikasi%2F5")));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://library.example/notifikasi/5", shadowOf(web).getLastLoadedUrl());

        // a page elsewhere is not loaded
        page = (NotificationDetailPage) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://notification?url=https%3A%2F%2Fpages.test%2Fx")));
        // A url on another host is never loaded. The warning layout shows instead.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.warningLayout.getVisibility());
    }

    @Test
    public void theWebPageLoadsItsUrlAndClosesOnCloseWindow() throws Exception {
        signedIn();
        WebActivity web = (WebActivity) AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://library.example/link/https://library.example/promo/mei")));
        // The link wraps a target address after its link path, and the web view loads only that
        // inner address.
        assertEquals("https://library.example/promo/mei", shadowOf(web.webView).getLastLoadedUrl());
        // the page asks for the camera: refused
        boolean[] denied = {false};
        shadowOf(web.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://library.example/"); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { }
            public void deny() { denied[0] = true; }
        });
        // A camera request from the page is denied, not granted.
        assertTrue(denied[0]);
        // a payment app's link while the app is not installed: a message, the page stays
        shadowOf(app()).checkActivities(true);
        for (String link : new String[] {"gojek://gopay/pay?id=1", "intent://gopay/pay?id=1"}) {
            // Both a custom scheme and an intent scheme link are consumed, so the web view does
            // not load them. Each shows the activity_not_found message.
            assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, request(link)));
            assertEquals(app().getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(web.isFinishing());
        // A console message with the text CLOSE_WINDOW finishes the activity.
        shadowOf(web.webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("CLOSE_WINDOW", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(web.isFinishing());
    }

    /** The web view's request for a link the page opens. */
    static WebResourceRequest request(String url) {
        // The request marks itself as a main-frame redirect with no gesture, using GET and no
        // headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
