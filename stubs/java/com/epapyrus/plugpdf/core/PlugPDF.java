// Stands in for the PlugPDF SDK's entry point; its licence check refuses every key, as no PlugPDF licence exists for this build.
package com.epapyrus.plugpdf.core;

import android.content.Context;

public final class PlugPDF {

    public static void init(Context context, String key) {
        throw new PlugPDFException.InvalidLicense("PlugPDF licence key refused: " + key);
    }

    public static void setUpdateCheckEnabled(boolean enabled) {
    }
}
