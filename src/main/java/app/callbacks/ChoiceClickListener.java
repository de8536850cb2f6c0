package app.callbacks;

import android.view.View;

import app.dispatch.MultiCallback;

/**
 * Forwards a choice made on a list item to the adapter's callback.
 */
public final class ChoiceClickListener implements View.OnClickListener {

    /**
     * The action type; 0 forwards choice 1, any other value forwards choice 2.
     */
    public final int action;

    /**
     * The adapter that manages this click listener.
     */
    public final BookListAdapter adapter;

    /**
     * The value associated with the clicked item.
     */
    public final String value;


    /**
     * Constructs a new {@code ChoiceClickListener}.
     *
     * @param action  An integer representing the action type.
     * @param adapter The adapter managing the book list.
     * @param value   The associated value for the callback (e.g. item ID).
     */
    public ChoiceClickListener(int action, BookListAdapter adapter, String value) {
        this.action = action;
        this.adapter = adapter;
        this.value = value;
    }

    /**
     * Notifies the associated callback with the choice and item value.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        // Action 0 maps to choice 1. Every other action value maps to choice 2, so action 1 and
        // any unlisted value behave the same. The adapter's listener must be a MultiCallback, or
        // the cast fails on click.
        switch (action) {
            case 0:
                ((MultiCallback) this.adapter.listener).addItemToCart(1, value);
                return;
            default:
                ((MultiCallback) this.adapter.listener).addItemToCart(2, value);
        }
    }
}
