package app.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// Reloads the reading-partner list (also its pull-to-refresh).
public interface ReloadCallback extends SwipeRefreshLayout.OnRefreshListener {
    void reloadPartners();

    default void onRefresh() {
        reloadPartners();
    }
}
