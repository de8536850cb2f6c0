/*
 * A shared click handler whose type decides both how the stored object is cast and what a tap
 * does. Type 0 deletes a home-feed row, type 1 completes a choice dialog, and any other type
 * forwards the tap to a book list's item listener. The position is fixed when the listener is
 * built.
 */
package app.donation.adapter;

import android.view.View;

import app.callbacks.BookItemCallback;
import app.callbacks.BookListAdapter;
import app.dialog.ChoiceAdapter;
import app.dialog.SelectionListener;

public final class SectionClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;
    public final int position;

    public SectionClickListener(int position, int type, Object obj) {
        this.type = type;
        this.data = obj;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        Object obj = this.data;
        switch (this.type) {
            case 0:
                HomeAdapter homeAdapter = (HomeAdapter) obj;
                homeAdapter.items.remove(i);
                // notifyDataSetChanged rebinds the rows, so listeners holding the old positions
                // are replaced with fresh ones.
                homeAdapter.notifyDataSetChanged();
                break;
            case 1:
                ChoiceAdapter choiceAdapter = (ChoiceAdapter) obj;
                choiceAdapter.owner.dialog.dismiss();
                choiceAdapter.editText.setText((CharSequence)
                        choiceAdapter.choices.get(i));
                SelectionListener selectionListener = choiceAdapter.listener;
                if (selectionListener != null) {
                    // The text field shows the label from choices, while the listener receives the
                    // entry from the owner's values list at the same index.
                    String value = (String) choiceAdapter.owner.values.get(i);
                    String choice = (String) choiceAdapter.choices.get(i);
                    selectionListener.onSelect(value);
                    break;
                }
                break;
            default:
                ((BookItemCallback) ((BookListAdapter) obj).listener).onItemClick(i);
                break;
        }
    }
}
