/*
 * Drives the donation screens end to end under Robolectric and checks both the text shown and the
 * rows written to the server's tables. Each test starts from a signed-in Main or a saved session,
 * clicks real views, and pumps AppStart between steps. The static helpers reach into the UI:
 * donationTab and page find the Donation tab's pager pages, row lays a RecyclerView out so a row's
 * view exists, and text reads a TextView. The paying tests share paymentForTheCart to get from the
 * cart to a loaded PaymentMethods screen. The Midtrans paid flag is turned back off after every
 * test.
 */
package id.weldelin.kbk3545a86;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import android.app.Dialog;

import app.callbacks.OrdersFragment;
import app.donation.adapter.DonationAdapter;

import id.weldelin.kbk3545a86.main.DetailUserDonation;
import id.weldelin.kbk3545a86.main.EditDonationProfile;
import id.weldelin.kbk3545a86.main.PaymentMethods;
import id.weldelin.kbk3545a86.main.TransactionDetail;
import id.weldelin.kbk3545a86.main.TransactionList;
import id.weldelin.kbk3545a86.main.TransactionStatus;
import id.weldelin.kbk3545a86.main.UserDonationList;
import id.weldelin.kbk3545a86.main.WebActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CatalogueFragment;
import app.callbacks.DonationFragment;
import app.callbacks.DonationPointFragment;

import com.google.android.material.tabs.TabLayout;
import com.midtrans.sdk.corekit.core.MidtransSDK;

import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.Main;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import weldelin.server.AppStart;

/** The donation jobs, each from the app's start with sari signed in, against the stand-in server. */
public class DonationTest extends AppTest {
    /**
     * Runs after every test so a test that marks the Midtrans payment as paid cannot leave it set
     * for the next one.
     */
    @After
    public void unpaid() {
        MidtransSDK.setPaid(false);
    }

    /** Main's Donation tab, as the bottom navigation opens it. */
    static DonationFragment donationTab(Main main) {
        // Selecting the menu item goes through the bottom navigation's own listener, as a tap
        // would, rather than showing the fragment directly.
        main.bottomNav.setSelectedItemId(R.id.menuDonation);
        // The pump lets the tab's fragment attach and load before the field below is read.
        AppStart.pump(1500);
        return main.donationFragment;
    }

    /** The page fragment the pager shows at a position ("f" + item id is ViewPager2's tag). */
    static Fragment page(DonationFragment tab, int position) {
        // The lookup returns null if the pager has not yet created the page at that position, so
        // callers select the tab and pump first.
        return tab.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** The view of a list's row. */
    static View row(RecyclerView list, int position) {
        // The list gets an exact 1080 by 4000 size because a RecyclerView that was never measured
        // and laid out has no bound children. Without this step, findViewHolderForAdapterPosition
        // finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only rows that fit in the 4000-pixel height are bound. A position outside that area has
        // no holder, so the call returns null and .itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The cast fails if the id belongs to a view other than a TextView. findViewById also
        // searches the parent view itself, not only its children.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void donationTabShowsBooksAndPointsPages() throws Exception {
        DonationFragment tab = donationTab(signedIn());
        assertTrue(tab.isVisible());
        // The Donation tab must have exactly two tabs, books first and points second.
        assertEquals(2, tab.tabLayout.getTabCount());
        assertEquals(app().getString(R.string.books_donation), tab.tabLayout.getTabAt(0).getText());
        assertTrue(page(tab, 0) instanceof CatalogueFragment);
        // Selecting tab 1 must move the pager, and the pump gives the second page time to be
        // created before page(tab, 1) looks it up.
        tab.tabLayout.getTabAt(1).select();
        AppStart.pump(1000);
        assertEquals(1, tab.viewPager.getCurrentItem());
        assertTrue(page(tab, 1) instanceof DonationPointFragment);
    }

    @Test
    public void catalogueSortsAndAddsToTheCartWhoseBadgeOpensIt() throws Exception {
        Main main = signedIn();
        CatalogueFragment catalogue = (CatalogueFragment) page(donationTab(main), 0);
        assertEquals(2, catalogue.recyclerView.getAdapter().getItemCount());
        // The fab opens the sort options, and the sort button inside them can only be clicked
        // after that.
        catalogue.fab.performClick();
        catalogue.sortPriceHighLow.performClick();
        AppStart.pump(1500);
        // After sorting from high to low price, the first row must be the priciest book of the
        // two.
        assertEquals("Atlas Kepulauan", text(row(catalogue.recyclerView, 0), R.id.title));
        row(catalogue.recyclerView, 0).findViewById(R.id.btnAddToCart).performClick();
        AppStart.pump(1500);
        // The add-to-cart tap must post a cart row for content 505 on the server, and the badge on
        // Main must then read 2.
        assertNotNull(server.find("carts", "id_konten", "505"));
        assertEquals("2", main.cartBadge.getText().toString());
        main.cartActionView.performClick();
        // The cart icon must open DonationCart; AppStart.next waits up to 3000 ms for the next
        // activity.
        assertEquals(DonationCart.class, AppStart.next(3000).getClass());
    }
    @Test
    public void cartRemovesAnItemTakesAVoucherAndGoesOnToPayment() throws Exception {
        // The server gets a cart row for content 505 before sign-in, so the cart opens with two
        // items.
        server.table("carts").put(new JSONObject().put("id_troli", "302").put("id_user", "101").put("id_konten", "505").put("qty", 1));
        Main main = signedIn();
        main.cartActionView.performClick();
        DonationCart cart = (DonationCart) AppStart.next(3000);
        AppStart.pump(1500);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The starting total with both items is 195,000.
        assertEquals("Rp. 195,000", cart.totalText.getText().toString());
        // The item order in the list is not fixed, so the row holding Atlas Kepulauan is found by
        // its title.
        int atlas = text(row(list, 0), R.id.title).equals("Atlas Kepulauan") ? 0 : 1;
        row(list, atlas).findViewById(R.id.btnRemove).performClick();
        AppStart.pump(1500);
        assertNull(server.find("carts", "id_konten", "505"));
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing Atlas drops the total from 195,000 to 75,000, so Atlas accounts for 120,000 of
        // it.
        assertEquals("Rp. 75,000", cart.totalText.getText().toString());
        cart.discountText.setText("SALAH");
        cart.redeemButton.performClick();
        AppStart.pump(1500);
        // An unknown code must only show the server's not-found toast and leave the total
        // unchanged.
        assertEquals("Kode voucher tidak ditemukan", ShadowToast.getTextOfLatestToast());
        cart.discountText.setText("DONASI10");
        cart.redeemButton.performClick();
        AppStart.pump(1500);
        assertEquals("Rp. 10,000", cart.discountAmountText.getText().toString());
        // The voucher takes 10,000 off the remaining 75,000, leaving 65,000.
        assertEquals("Rp. 65,000", cart.totalText.getText().toString());
        cart.paymentButton.performClick();
        PaymentMethods payment = (PaymentMethods) AppStart.next(3000);
        // The discounted 65,000 and the voucher code must be handed on to the payment screen.
        assertEquals(65000, payment.Totalprice);
        assertEquals("DONASI10", payment.responseData.getString("kode_voucher"));
    }

    /** The payment methods screen of the cart's checkout, with its list loaded. */
    PaymentMethods paymentForTheCart() throws Exception {
        Main main = signedIn();
        main.cartActionView.performClick();
        DonationCart cart = (DonationCart) AppStart.next(3000);
        AppStart.pump(1500);
        cart.paymentButton.performClick();
        PaymentMethods payment = (PaymentMethods) AppStart.next(3000);
        AppStart.pump(1500);
        return payment;
    }

    @Test
    public void pointsDonationListsThePartnersPointsAndPaysWithThem() throws Exception {
        DonationFragment tab = donationTab(signedIn());
        tab.tabLayout.getTabAt(1).select();
        AppStart.pump(1500);
        DonationPointFragment points = (DonationPointFragment) page(tab, 1);
        // The point amounts are RadioButtons inside the pointContainer group. Five options must be
        // offered, and the third one must be 50,000.
        RadioGroup options = points.getView().findViewById(R.id.pointContainer);
        assertEquals(5, options.getChildCount());
        assertEquals("Rp. 50,000", ((RadioButton) options.getChildAt(2)).getText().toString());
        ((RadioButton) options.getChildAt(2)).setChecked(true);
        points.getView().findViewById(R.id.btnPayment).performClick();
        PaymentMethods payment = (PaymentMethods) AppStart.next(3000);
        AppStart.pump(1500);
        // Coming from the points page must set paymentType to 1 on PaymentMethods.
        assertEquals(1, payment.paymentType);
        RecyclerView methods = payment.findViewById(R.id.recyclerView);
        row(methods, 1).findViewById(R.id.container).performClick();
        // Picking method row 1 raises 50,000 to 54,000, so that method adds a 4,000 fee.
        assertEquals("Rp. 54,000", payment.totalView.getText().toString());
        payment.findViewById(R.id.btnPay).performClick();
        Activity web = AppStart.next(3000);
        assertEquals(WebActivity.class, web.getClass());
        JSONObject order = server.find("transactions", "jenis", "DONASI_POIN");
        // The stored order keeps the 50,000 points amount without the fee, and the web page opened
        // must be the payment URL for that order's id_po.
        assertEquals(50000, order.getInt("total"));
        assertEquals("https://shop.example/pay/" + order.getString("id_po"), web.getIntent().getStringExtra("url"));
    }

    @Test
    public void midtransPaymentOfTheCartEndsOnTheStatusItAnswers() throws Exception {
        PaymentMethods payment = paymentForTheCart();
        RecyclerView methods = payment.findViewById(R.id.recyclerView);
        // The cart checkout must offer exactly two payment methods; row 0 is chosen here.
        assertEquals(2, methods.getAdapter().getItemCount());
        row(methods, 0).findViewById(R.id.container).performClick();
        // The fee of the chosen method, 2,250, must be shown before paying.
        assertEquals("Rp. 2,250", payment.paymentFeeView.getText().toString());
        // With the paid flag set, the Midtrans flow ends in success, so the status screen must
        // show the success text.
        MidtransSDK.setPaid(true);
        payment.findViewById(R.id.btnPay).performClick();
        Activity status = AppStart.next(3000);
        assertEquals(TransactionStatus.class, status.getClass());
        assertEquals(app().getString(R.string.payment_success), text(status.getWindow().getDecorView(), R.id.statusText));
        // A successful payment must empty user 101's cart and record the 2,250 fee on the new
        // order PO-0003.
        assertTrue(server.where("carts", "id_user", "101").isEmpty());
        assertEquals(2250, server.find("transactions", "id_po", "PO-0003").getInt("fee"));
    }

    @Test
    public void paymentWithoutAChosenMethodAsksForOne() throws Exception {
        PaymentMethods payment = paymentForTheCart();
        payment.findViewById(R.id.btnPay).performClick();
        AppStart.pump(500);
        // The warning appears in a Snackbar, whose text view is looked up from the root of the
        // screen's view tree.
        assertEquals(app().getString(R.string.warning_choose_payment), text(payment.scrollContainer.getRootView(), com.google.android.material.R.id.snackbar_text));
        // The transactions table must still hold two rows and the cart one row, so paying without
        // a method posted no order and kept the cart.
        assertEquals(2, server.table("transactions").length());
        assertEquals(1, server.where("carts", "id_user", "101").size());
    }

    @Test
    public void transactionsListThePendingOrderWhoseDetailPaysAgain() throws Exception {
        Main main = signedIn();
        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        AppStart.pump(1500);
        main.profileFragment.getView().findViewById(R.id.btnTransaction).performClick();
        TransactionList transactions = (TransactionList) AppStart.next(3000);
        AppStart.pump(1500);
        // Page 0 of the transaction list's pager holds the pending orders; "f0" is the tag of the
        // page at position 0.
        OrdersFragment pending = (OrdersFragment) transactions.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(1, pending.orders.size());
        View order = row(pending.recyclerView, 0);
        assertEquals("PO-0001", text(order, R.id.invoiceNo));
        order.findViewById(R.id.container).performClick();
        TransactionDetail detail = (TransactionDetail) AppStart.next(3000);
        AppStart.pump(1500);
        assertEquals("Rp. 75,000", detail.grandTotalText.getText().toString());
        assertEquals(app().getString(R.string.waiting_payment), detail.statusBadge.getText().toString());
        detail.howToPayButton.performClick();
        // The how-to-pay tap starts two activities in a row: first the web view with the Snap URL,
        // then TransactionStatus. getNextStartedActivity returns them in that order.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://app.midtrans.example/snap/v2/vtweb/snap-0001", web.getStringExtra("url"));
        Intent status = shadowOf(app()).getNextStartedActivity();
        assertEquals(TransactionStatus.class.getName(), status.getComponent().getClassName());
        // Status 3 is the value the detail screen passes on for this pending order; the default 0
        // would mean no extra was sent.
        assertEquals(3, status.getIntExtra("status", 0));
    }

    @Test
    public void donorProfileIsValidatedAndSaved() throws Exception {
        // Only a session for user 101 is saved, so the screen is opened directly, without going
        // through Main.
        saveSession("101");
        EditDonationProfile profile = (EditDonationProfile) AppStart.open(new Intent(app(), EditDonationProfile.class));
        AppStart.pump(1500);
        assertEquals(View.VISIBLE, profile.mainContainer.getVisibility());
        profile.findViewById(R.id.btnSave).performClick();
        AppStart.pump(500);
        // Saving with an empty full name must show the field error and write no donor row.
        assertEquals(app().getString(R.string.validate_fullname), profile.fullNameInput.getError().toString());
        assertNull(server.find("donors", "id_user", "101"));
        profile.fullNameInput.setText("Sari Wulandari");
        profile.positionInput.setText("Pustakawan");
        profile.descriptionInput.setText("Suka berbagi cerita.");
        profile.findViewById(R.id.btnSave).performClick();
        AppStart.pump(1500);
        // After the three fields are filled, the donor row for user 101 must carry the new
        // position, and a Snackbar must confirm the save.
        assertEquals("Pustakawan", server.find("donors", "id_user", "101").getString("jabatan"));
        assertEquals("Profil donatur disimpan", text(profile.mainContainer.getRootView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void donorsFromTheHomeFeedOpenTheListAndADonorsBooksAndReport() throws Exception {
        // Three extra donors (ids 2 to 4, users 92 to 94, priority 4) are added before sign-in, so
        // the home feed's donor strip has five cells to show.
        for (int i = 2; i <= 4; i++) {
            server.table("donors").put(new JSONObject().put("id", "" + i).put("id_user", "9" + i).put("prioritas", "4").put("nama", "Donatur " + i)
                .put("jabatan", "-").put("deskripsi", "-").put("foto", ""));
        }
        Main main = signedIn();
        AppStart.pump(1500);
        RecyclerView patrons = donorsSection(main.homeFragment.recyclerView);
        assertEquals(5, patrons.getAdapter().getItemCount());
        // Tapping the last cell, at position 4, opens UserDonationList, which must list four
        // donors.
        row(patrons, 4).findViewById(R.id.container).performClick();
        UserDonationList all = (UserDonationList) AppStart.next(3000);
        AppStart.pump(1500);
        assertEquals(4, all.items.size());
        RecyclerView list = all.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.container).performClick();
        DetailUserDonation donor = (DetailUserDonation) AppStart.next(3000);
        AppStart.pump(1500);
        assertEquals("Budi Santoso", donor.nameText.getText().toString());
        assertEquals(1, donor.items.size());
        // The first donor's detail shows one donated item with quantity 2, kept as a string in the
        // item map.
        assertEquals("2", donor.items.get(0).get("qty"));
        donor.findViewById(R.id.btnReport).performClick();
        // The report button opens a dialog. The reason is typed into it, and its positive button
        // sends the report.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.description)).setText("Foto tidak pantas");
        dialog.findViewById(R.id.btnPositive).performClick();
        AppStart.pump(1500);
        assertEquals("Foto tidak pantas", server.table("reports").getJSONObject(0).getString("alasan"));
    }

    /** The donors' list inside the home feed's patrons section. */
    static RecyclerView donorsSection(RecyclerView home) {
        // Each home row is laid out through row() and searched for a nested list. The first nested
        // list whose adapter is a DonationAdapter is the donors' section.
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            View section = row(home, i);
            RecyclerView inner = section.findViewById(R.id.recyclerView);
            if (inner != null && inner.getAdapter() instanceof DonationAdapter) return inner;
        }
        // Raised as an AssertionError so that a home feed without a donor section fails the test
        // rather than returning null.
        throw new AssertionError("no patrons section");
    }
}
