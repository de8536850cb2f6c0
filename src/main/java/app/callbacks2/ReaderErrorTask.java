/*
 * Runnable that shows an error-opening-content snackbar on the reader held by the given
 * ReaderCallback and then returns that book. Both branches do the same, so the mode does not
 * change the outcome.
 */
package app.callbacks2;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderErrorTask implements Runnable
{
    public final int mode;
    public final ReaderCallback callback;

    public ReaderErrorTask(ReaderCallback callback, int mode)
    {
        this.mode = mode;

        this.callback = callback;
    }

    @Override
    public void run()
    {
        switch(mode) {
            default:
                Reader reader = callback.reader;

                Snackbar.make(reader.mainContainer, reader.getString(R.string.error_opening_content), Snackbar.LENGTH_SHORT).show();
                Reader.returnBook(callback.reader);
                break;
            case 0:
                reader = callback.reader;

                Snackbar.make(reader.mainContainer, reader.getString(R.string.error_opening_content), Snackbar.LENGTH_SHORT).show();

                reader = callback.reader;
                Reader.returnBook(reader);
                break;
        }
    }
}
