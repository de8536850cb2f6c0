/*
 * Two callbacks that receive a parsed JSON response, one for success and one for failure.
 */
package app.library;

import org.json.JSONObject;

public interface JsonResponseListener {
	void onSuccess2(JSONObject response);
	void onFailure2(JSONObject response);
}
