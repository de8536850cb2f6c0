/*
 * List adapter that shows each string of a choice list in a row of the choices_item layout. It
 * gives every row a click listener that knows the row's position and this adapter. The owning
 * dialog, the edit text and the optional selection listener are stored here for that click
 * handling to use.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.SignUpEx;

import java.util.ArrayList;

import app.donation.adapter.SectionClickListener;

public final class ChoiceAdapter extends ArrayAdapter {
	public final Context context;
	public final ArrayList choices;
	/**
	 * Only the second constructor sets this. With the first constructor it stays null.
	 */
	public SelectionListener listener;
	public final ChoiceDialog owner;
	public final EditText editText;

	public ChoiceAdapter(final ChoiceDialog owner, final SignUpEx context, final ArrayList choices, final EditText editText) {
		// Resource id 0 is passed because getView inflates its own layout rather than relying on
		// ArrayAdapter's default row.
		super(context, 0, choices);
		this.owner = owner;
		this.choices = choices;
		this.context = context;
		this.editText = editText;
	}

	public ChoiceAdapter(final ChoiceDialog owner, final Context context, final ArrayList choices, final EditText editText, final SelectionListener listener) {
		super(context, 0, choices);
		this.owner = owner;
		this.choices = choices;
		this.context = context;
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
		if (inflate == null) {
			inflate = LayoutInflater.from(this.context).inflate(R.layout.choices_item, viewGroup, false);
		}
		((TextView)inflate.findViewById(R.id.choice)).setText((CharSequence)this.choices.get(n));
		((RelativeLayout)inflate.findViewById(R.id.itemView)).setOnClickListener(new SectionClickListener(n, 1, this));
		return inflate;
	}
}
