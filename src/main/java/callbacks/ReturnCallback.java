package callbacks;

import app.callbacks.BookItemCallback;

// A shelf row's return button (BookListAdapter's listener): returns the book at that position.
public interface ReturnCallback extends BookItemCallback {
    void onReturn(int position);

    default void onItemClick(int position) {
        onReturn(position);
    }
}
