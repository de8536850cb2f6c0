/*
 * Bundles a PlugPDF note annotation with an integer index and the ReaderCallback that produced it,
 * all fixed at construction.
 */
package app.callbacks2;

import com.epapyrus.plugpdf.core.annotation.AnnotNote;

public final class AnnotatedNoteHolder {
    public final int index;
    public final AnnotNote note;
    public final ReaderCallback owner;

    public AnnotatedNoteHolder(ReaderCallback owner, int index, AnnotNote note) {
        this.owner = owner;
        this.index = index;
        this.note = note;
    }
}
