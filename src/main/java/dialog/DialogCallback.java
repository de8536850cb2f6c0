/*
 * A single-method callback that MessageDialog calls when its OK button is pressed.
 */
package dialog;

public interface DialogCallback {
    void openGojekPlayStore();
}
