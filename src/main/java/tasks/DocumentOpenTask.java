/*
 * Runnable that gives the Reader's PlugPDF view its listeners, swaps the progress view for the
 * reader container and opens the document bytes. The owner must be a ReaderCallback and the data a
 * byte array, or the casts fail.
 */
package tasks;

import android.view.View;

import app.callbacks2.ReaderCallback;
import app.callbacks2.ReaderCallback2;
import app.callbacks2.ReaderEventListener;
import app.callbacks2.ReaderPageListener;
import app.callbacks2.ReaderTextSelectListener;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import id.weldelin.kbk3545a86.main.Reader;

public final class DocumentOpenTask implements Runnable {
    public final Object owner, data;

    public DocumentOpenTask(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    // the stream of ReaderCallback(1) is opened in the Reader
    @Override
    public final void run() {
        Reader reader = ((ReaderCallback) owner).reader;
        ReaderView view = reader.readerView;
        // Every listener is attached before openData is called. The task changes views, so it has
        // to run on the main thread.
        view.setReaderListener(new ReaderEventListener(reader));
        view.setPageViewListener(new ReaderPageListener(reader));
        // The owning ReaderCallback itself handles the annotation tool events.
        view.setAnnotToolEventListener((ReaderCallback) owner);
        view.setAnnotEventListener(new ReaderCallback2(reader, 1));
        view.setTextSelectListener(new ReaderTextSelectListener(reader));
        reader.progressLayout.setVisibility(View.GONE);
        reader.readerContainer.setVisibility(View.VISIBLE);
        view.openData((byte[]) data, ((byte[]) data).length, null);
    }
}
