package app.callbacks;

// Click on a book row's action button (BookListAdapter's listener; SectionClickListener kind 2).
public interface BookItemCallback {
    void onItemClick(int position);
}
