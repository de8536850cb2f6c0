/*
 * Callback that receives the string the user picked from a choice list.
 */
package app.dialog;

public interface SelectionListener {
	void onSelect(final String choice);
}
