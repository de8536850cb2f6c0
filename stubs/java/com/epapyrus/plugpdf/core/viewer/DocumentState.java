// Stands in for the PlugPDF SDK's DocumentState (result of opening a document).
package com.epapyrus.plugpdf.core.viewer;

public final class DocumentState {
    public enum OPEN { SUCCESS, CORRUPTED }
}
