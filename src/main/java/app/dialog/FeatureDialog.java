/*
 * Builder for three dialogs chosen by its constructor: the copy-text confirmation in the reader, a
 * donor list on the book detail screen, and a QR scanner. The untyped fields hold different
 * widgets or data for each kind, and create() casts them to match. For the scanner, the caller
 * must put an Intent in payload before calling create(), because create() starts decoding from
 * that Intent.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.DetailBook;
import id.weldelin.kbk3545a86.main.Reader;

import java.util.ArrayList;

import org.json.JSONArray;

import listeners.ClickListener;

import app.donation.adapter.ContentAdapter;

import actions.CopyTextCallback;

import app.callbacks2.DetailBookListener;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public final class FeatureDialog extends AlertDialog.Builder {
	/**
	 * Holds the caption view, the LibraryDatabase or the remaining-copies text, depending on the
	 * kind.
	 */
	public final Object labelView;
	public Object items;
	public final View mainView;
	/**
	 * Holds the CopyTextCallback or the DetailBookListener, or the scanner Intent set by the
	 * caller.
	 */
	public Object payload;
	public Object input;
	public final View primaryView;
	/**
	 * Holds the cancel button, the list's layout manager, or the scan callback after create().
	 */
	public Object extra;

	public AlertDialog dialog;
	public ScanResultListener resultListener;

	public final int kind;

	public FeatureDialog(final AppCompatActivity appCompatActivity) {
		super(appCompatActivity);
		this.kind = 2;
		final View inflate = LayoutInflater.from(appCompatActivity).inflate(R.layout.qr_scanner_dialog, null);
		this.labelView = inflate.findViewById(R.id.labelCaption);
		this.setView(inflate);
		// The scanner can't be dismissed by back or an outside tap, only with its close button.
		this.setCancelable(false);
		this.primaryView = (View)inflate.findViewById(R.id.decoratedBarcodeView);
		this.mainView = (View)inflate.findViewById(R.id.btnCloseMenu);
	}

	public FeatureDialog(final DetailBook detailBook, final JSONArray input, final DetailBookListener payload) {
		super(detailBook);
		this.kind = 1;
		this.items = new ArrayList();
		this.extra = new LinearLayoutManager(detailBook);
		final View inflate = LayoutInflater.from(detailBook).inflate(R.layout.donatur_dialog, null);
		this.setView(inflate);
		this.setCancelable(true);
		this.mainView = inflate.findViewById(R.id.recyclerView);
		((RecyclerView)this.mainView).setLayoutManager((LinearLayoutManager)this.extra);
		this.primaryView = (View)inflate.findViewById(R.id.btnContinue);
		this.payload = payload;
		this.input = input;
		this.labelView = LibraryDatabase.getInstance(detailBook);
		try {
			// The JSON array is copied into the item list before the adapter is built, so the list
			// shows the donors at once.
			LibraryDatabase.jsonArrayToList((ArrayList)this.items, (JSONArray)this.input);
			final ContentAdapter contentAdapter = new ContentAdapter(1, detailBook, (ArrayList)this.items);
			((RecyclerView)this.mainView).setAdapter(contentAdapter);
			((RecyclerView)this.mainView).addItemDecoration(new SpacingDecoration(16));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * remaining is shown as the number of copies left, and text is the selection being copied.
	 */
	public FeatureDialog(final Reader reader, final int remaining, final String text, final CopyTextCallback payload) {
		super(reader);
		this.kind = 0;
		final View inflate = LayoutInflater.from(reader).inflate(R.layout.copy_text_dialog, null);
		this.setView(inflate);
		this.setCancelable(false);
		this.mainView = (View)inflate.findViewById(R.id.btnCloseMenu);
		this.labelView = (TextView)inflate.findViewById(R.id.copyRemaining);
		this.items = (TextView)inflate.findViewById(R.id.textToCopy);
		this.payload = payload;
		this.input = text;
		((TextView)this.items).setText(text);
		((TextView)this.labelView).setText(String.valueOf(remaining));
		this.primaryView = (View)inflate.findViewById(R.id.btnCopy);
		this.extra = (MaterialButton)inflate.findViewById(R.id.btnCancel);
	}

	@Override
	public final AlertDialog create() {
		switch (this.kind) {
			case 0: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				((ImageButton)this.mainView).setOnClickListener(new CopyTextClickListener(this, 0));
				((MaterialButton)this.extra).setOnClickListener(new CopyTextClickListener(this, 1));
				((MaterialButton)this.primaryView).setOnClickListener(new CopyTextClickListener(this, 2));
				return this.dialog;
			}
			case 1: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				((MaterialButton)this.primaryView).setOnClickListener(new ClickListener(25, this));
				return this.dialog;
			}
			default: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// The scan callback replaces whatever extra held before and gets this builder, so
				// it can report the result.
				this.extra = new ScanResultCallback(this);
				((ImageButton)this.mainView).setOnClickListener(new RetryClickListener(1, this));
				((DecoratedBarcodeView)this.primaryView).initializeFromIntent((Intent)this.payload);
				((DecoratedBarcodeView)this.primaryView).setStatusText("");
				((DecoratedBarcodeView)this.primaryView).decodeSingle((BarcodeCallback)this.extra);
				((DecoratedBarcodeView)this.primaryView).resume();
				return this.dialog;
			}
		}
	}
}
