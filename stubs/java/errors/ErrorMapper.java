// Stands in for the Midtrans SDK (not served): a UIKit/corekit member that MultiCallback's payment kinds call; no job of the app reaches it.
package errors;

import android.content.Context;

public final class ErrorMapper {
    public final String message;

    public ErrorMapper(String message) {
        this.message = message;
    }

    public static ErrorMapper map(Context context, Throwable error) {
        return new ErrorMapper(String.valueOf(error.getMessage()));
    }
}
