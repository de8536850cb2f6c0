/*
 * Handles text selected in the PDF viewer by opening a dialog that holds the selected text and the
 * Reader's text-to-speech engine. The dialog is wired by hand before create and show: the layout
 * is inflated, three buttons are found by id, and the context, helper, text and engine fields are
 * set. Whitespace-only selections open no dialog. In both cases the viewer returns to the view
 * gesture, and a dialog also clears edit mode.
 */
package app.callbacks2;

import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.epapyrus.plugpdf.core.annotation.tool.AnnotToolSelect;
import com.epapyrus.plugpdf.core.gesture.BaseGestureProcessor;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

import java.util.List;

import app.callbacks.ResponseHandler;
import app.dialog.TextDialog;

public final class ReaderTextSelectListener implements AnnotToolSelect.TextSelectListener {

    public final Reader reader;

    public ReaderTextSelectListener(Reader reader) {
        this.reader = reader;
    }

    @Override
    public final boolean onSelectedText(List rects, String text) {
        // trim() makes a selection of only spaces or newlines count as empty.
        if (text.trim().length() > 0) {
            Reader context = this.reader.context;
            // ResponseHandler in mode 16 wraps this listener and is passed to the dialog as its
            // helper.
            ResponseHandler handler = new ResponseHandler(16, this);
            TextToSpeech speaker = this.reader.tts;
            TextDialog textDialog = new TextDialog(context);
            textDialog.context = context;
            textDialog.helper = handler;
            View view = LayoutInflater.from(context).inflate(R.layout.text_select_dialog, null);
            textDialog.contentView = view;
            textDialog.setView(view);
            textDialog.closeButton = (ImageButton) view.findViewById(R.id.btnCloseMenu);
            textDialog.checkButton = (LinearLayout) view.findViewById(R.id.btnCopyText);
            textDialog.speakButton = (LinearLayout) view.findViewById(R.id.btnTextToSpeech);
            textDialog.text = text;
            textDialog.tts = speaker;
            textDialog.create().show();
            this.reader.editMode = false;
            this.reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.VIEW);
        } else {
            this.reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.VIEW);
        }
        return false;
    }
}
