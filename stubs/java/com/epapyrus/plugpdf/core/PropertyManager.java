// Stands in for the PlugPDF SDK's PropertyManager (viewer settings).
package com.epapyrus.plugpdf.core;

import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;

public final class PropertyManager {
    static boolean nightMode, includeUnAccent, resetZoomAfterSearching = true;
    static BasePlugPDFDisplay.PageDisplayMode modeAfterThumbnail = BasePlugPDFDisplay.PageDisplayMode.HORIZONTAL;

    public static void setEnableNightMode(boolean enable) { nightMode = enable; }
    public static boolean isEnableNightMode() { return nightMode; }
    public static void setPageDisplayModeAfterThumbnail(BasePlugPDFDisplay.PageDisplayMode mode) { modeAfterThumbnail = mode; }
    public static BasePlugPDFDisplay.PageDisplayMode getPageDisplayModeAfterThumbnail() { return modeAfterThumbnail; }
    public static boolean isIncludeUnAccentSearchResults() { return includeUnAccent; }
    public static boolean isEnableResetZoomAfterSearching() { return resetZoomAfterSearching; }
}
