package app.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls loadMore() once per full page when the list is scrolled near its end (a short last page means no more pages).
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final int pageSize;
    public final LinearLayoutManager layoutManager;
    public int requestedAt = 0;

    public EndlessScrollListener(int pageSize, LinearLayoutManager layoutManager) {
        this.pageSize = pageSize;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total < requestedAt) requestedAt = 0;
        if (total > requestedAt && total % pageSize == 0 && layoutManager.findLastVisibleItemPosition() >= total - 5) {
            requestedAt = total;
            loadMore();
        }
    }

    public void loadMore() {
    }
}
