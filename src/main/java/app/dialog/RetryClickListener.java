/*
 * Each instance binds one kind to its target, and on click casts that target to the kind's screen
 * or handler, so a mismatched pair throws ClassCastException. Retry kinds hide the warning, reset
 * whatever list or paging state the screen keeps, and call its loader. Close kinds only dismiss,
 * kind 7 opens the cart, and unlisted kinds do nothing.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;
import app.callbacks.SearchFragment;

import id.weldelin.kbk3545a86.main.AppIntegration;
import id.weldelin.kbk3545a86.main.DetailCategory;
import id.weldelin.kbk3545a86.main.DonationCart;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.ReviewPage;
import id.weldelin.kbk3545a86.main.SubMain;
import id.weldelin.kbk3545a86.main.WebActivity;

/**
 * Close and retry buttons; {@code kind} selects what the button closes or loads again.
 * 1 QR scanner dialog close, 2 review dialog close, 3 search retry, 5 app integrations retry (target ResponseHandler),
 * 6 category books retry, 7 Main's cart icon, 9 reviews retry (target ResponseHandler3), 10 partner-library home retry
 * (target ResponseHandler3), 12 in-app browser retry.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The scanner's camera is paused before the dialog is dismissed, so it stops
                // decoding once the dialog is gone.
                FeatureDialog dialog = (FeatureDialog) target;
                ((DecoratedBarcodeView) dialog.primaryView).pause();
                dialog.dialog.dismiss();
                break;
            }
            case 2:
                ((ContentDialog) target).dialog.dismiss();
                break;
            case 3: {
                SearchFragment fragment = (SearchFragment) target;
                fragment.warningLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.GONE);
                // The search reruns with the fragment's stored keyword. Both adapters are
                // null-checked because either may be unset.
                fragment.search(fragment.keyword);
                if (fragment.resultAdapter != null) fragment.resultAdapter.notifyDataSetChanged();
                if (fragment.bookAdapter != null) fragment.bookAdapter.notifyDataSetChanged();
                break;
            }
            case 5: {
                AppIntegration activity = (AppIntegration) ((ResponseHandler) target).target;
                // The old rows are cleared and the adapter notified before loadData, so the new
                // answer does not append to them.
                activity.integrations.clear();
                activity.adapter.notifyDataSetChanged();
                activity.loadData();
                break;
            }
            case 6: {
                DetailCategory activity = (DetailCategory) target;
                activity.warningLayout.setVisibility(View.GONE);
                // page goes back to 1 and the counters to 0, so loadBooks starts the list over
                // instead of continuing it.
                activity.page = 1;
                activity.pageCount = 0;
                activity.lastCount = 0;
                activity.books.clear();
                activity.bookAdapter.notifyDataSetChanged();
                activity.loadBooks();
                break;
            }
            case 7: {
                Main main = (Main) target;
                main.startActivity(new Intent(main, DonationCart.class));
                break;
            }
            case 9: {
                // For kinds 9 and 10 the target is the response handler, and its own target field
                // gives the screen.
                ReviewPage page = (ReviewPage) ((ResponseHandler3) target).target;
                page.warningLayout.setVisibility(View.GONE);
                page.loadData();
                break;
            }
            case 10:
                ((SubMain) ((ResponseHandler3) target).target).loadInitialData();
                break;
            case 12: {
                WebActivity activity = (WebActivity) target;
                activity.warningLayout.setVisibility(View.GONE);
                // The progress view replaces the warning before the saved url is loaded again.
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.webView.loadUrl(activity.url);
                break;
            }
            // Kinds 4, 8 and 11, and any number not listed, fall through here and do nothing.
            default:
                break;
        }
    }
}
