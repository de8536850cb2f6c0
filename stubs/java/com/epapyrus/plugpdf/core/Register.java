// Stands in for the PlugPDF SDK's Register (holds the current search result).
package com.epapyrus.plugpdf.core;

public final class Register {
    static SearchInfo searchInfo;

    public static SearchInfo getSearchInfo() { return searchInfo; }
    public static void setSearchInfo(SearchInfo info) { searchInfo = info; }
}
