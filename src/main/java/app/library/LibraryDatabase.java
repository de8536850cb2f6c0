/*
 * A singleton helper that owns the SQLite file library.db with three tables, the LIBRARY shared
 * preferences, and one OkHttpClient shared by every request method and the Picasso loader. Callers
 * get it through getInstance and send requests with postRequest or getRequest, whose answers go
 * through ApiCallback to the listener given. The session getters and setters wrap the preferences.
 * Static helpers turn JSON arrays and PDF annotations into maps or JSON. The remaining methods
 * handle image files, MD5 hashes and dp sizes.
 */
package app.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.epapyrus.plugpdf.core.annotation.AnnotNote;
import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The app's local store (borrowed books, pending registrations, the signed-in credential), its session
// preferences and its HTTP client.
public final class LibraryDatabase extends SQLiteOpenHelper {
	/**
	 * The shared instance, which getInstance replaces when it is asked with a different
	 * application context.
	 */
	public static LibraryDatabase instance;
	public final Context context;
	public final SharedPreferences prefs;
	/**
	 * One editor is reused by every write in this class, and each write ends with apply, which
	 * commits asynchronously.
	 */
	public final SharedPreferences.Editor editor;
	public boolean ready;
	public JSONObject settings;
	public OkHttpClient httpClient;
	public Picasso picasso;

	// A body handed on as it came, for answers that are not a JSON object.
	public interface RawListener extends JsonResponseListener {
		void onResponse(String body);

		/**
		 * The empty defaults mean a raw listener only has to implement onResponse.
		 */
		default void onSuccess2(JSONObject response) {}

		default void onFailure2(JSONObject response) {}
	}

	public LibraryDatabase(Context context) {
		// Version 1 of the schema. onCreate runs only when the database file is first created.
		super(context, "library.db", null, 1);
		this.context = context;
		prefs = context.getSharedPreferences("LIBRARY", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Every call passes through RequestInterceptor, and connecting, reading and writing each
		// allow 120 seconds.
		httpClient = new OkHttpClient.Builder()
			.addInterceptor(new RequestInterceptor(this, 0))
			.connectTimeout(120, TimeUnit.SECONDS)
			.readTimeout(120, TimeUnit.SECONDS)
			.writeTimeout(120, TimeUnit.SECONDS)
			.build();
		// NetworkStateCallback receives this helper and is registered for default-network changes
		// as soon as an instance is built. registerDefaultNetworkCallback needs API 24.
		context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkStateCallback(this));
	}

	public static synchronized LibraryDatabase getInstance(Context context) {
		// Keying on the application context lets all activities share one instance. synchronized
		// keeps two threads from building two instances at once.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) instance = new LibraryDatabase(app);
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, including the returning date. getBorrowedBooks reads borrow rows
		// back as column-name maps.
		db.execSQL("CREATE TABLE borrow (id_pinjam TEXT PRIMARY KEY, id_konten TEXT, title TEXT, cover TEXT, author TEXT, publisher TEXT, filename TEXT, returningDate TEXT, id_user TEXT)");
		db.execSQL("CREATE TABLE tempReg (id TEXT PRIMARY KEY, fullname TEXT, gender TEXT, email TEXT, phone TEXT, password TEXT, photo TEXT, card_number TEXT, card_type TEXT, occupation TEXT, education TEXT, registered TEXT, expired TEXT)");
		// The credential column order must match the six values that insertCredential binds.
		db.execSQL("CREATE TABLE credential (id TEXT PRIMARY KEY, id_user TEXT, username TEXT, nama TEXT, level TEXT, url_foto TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// With the setting library.server (http://host:port) every request goes to that server instead of the
	// host its URL names; the named host travels in the Host header.
	public static Request toServer(Request request) {
		String server = System.getProperty("library.server");
		if (server == null) return request;
		HttpUrl to = HttpUrl.get(server);
		HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
		return request.newBuilder().url(url).header("Host", request.url().host()).build();
	}

	public static void runOnMainThread(Runnable runnable) {
		// A fresh Handler is made for each call. The runnable always runs later on the main
		// thread, even when this is called from that thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void jsonArrayToList(ArrayList list, JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			// Entries that are not objects are skipped, so the list can end up shorter than the
			// array.
			JSONObject object = array.optJSONObject(i);
			if (object == null) continue;
			HashMap<String, String> map = new HashMap<>();
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// Every value is stored as text. {"a":1,"b":null} gives a = 1 and b = the string
				// null, and nested objects or arrays become their JSON text.
				map.put(key, object.opt(key).toString());
			}
			list.add(map);
		}
	}

	// An annotation as Reader.importAnnotation reads it.
	public static JSONObject annotToJson(BaseAnnot annot) throws JSONException {
		JSONObject json = new JSONObject().put("type", annot.getType());
		// Notes keep their title, content and position, ink annotations keep each stroke, and all
		// others keep their rectangles. Notes are checked before ink.
		if (annot instanceof AnnotNote) {
			AnnotNote note = (AnnotNote) annot;
			json.put("title", note.getTitle()).put("content", note.getContents());
			json.put("point", new JSONObject().put("x", note.getPos().x).put("y", note.getPos().y));
		} else if (annot.getInkList() != null) {
			JSONArray gestures = new JSONArray();
			for (PointF[] gesture : annot.getInkList()) {
				JSONArray points = new JSONArray();
				// Each stroke becomes one array of {x,y} points, so two strokes give gestures as
				// [[...],[...]].
				for (PointF p : gesture) points.put(new JSONObject().put("x", p.x).put("y", p.y));
				gestures.put(points);
			}
			json.put("gestures", gestures);
		} else {
			JSONArray rects = new JSONArray();
			for (RectF r : annot.getRects()) rects.put(new JSONObject().put("left", r.left).put("top", r.top).put("right", r.right).put("bottom", r.bottom));
			json.put("rectf", rects);
		}
		return json;
	}

	public final void postRequest(String url, RequestBody body, JsonResponseListener listener, AlertDialog dialog) {
		// The three request forms differ only in HTTP method and the kind number handed to
		// ApiCallback: 0 for post, 1 for get, 2 for raw get. The dialog travels along with the
		// call.
		httpClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new ApiCallback(this, dialog, listener, 0));
	}

	public final void getRequest(String url, JsonResponseListener listener, AlertDialog dialog) {
		httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new ApiCallback(this, dialog, listener, 1));
	}

	/**
	 * Java picks this overload when the listener's static type is RawListener. A plain
	 * JsonResponseListener picks the one above.
	 */
	public final void getRequest(String url, RawListener listener, AlertDialog dialog) {
		httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new ApiCallback(this, dialog, listener, 2));
	}

	// Looks up a scanned promotional QR code.
	public final void lookupScan(String code, JsonResponseListener listener, AlertDialog dialog) {
		postRequest("https://library.example/api/wl/lookupScan", new FormBody.Builder().add("qr", code).build(), listener, dialog);
	}

	public final Picasso createPicasso() {
		// Built on the first call and then reused. It downloads through httpClient, so image
		// requests pass the same interceptor and timeouts.
		if (picasso == null) picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(httpClient)).build();
		return picasso;
	}

	public final String getUserId() {
		// Both this and getToken return - when nothing is stored, as after clearSession.
		return prefs.getString("USERID", "-");
	}

	public final String getToken() {
		return prefs.getString("KEY", "-");
	}

	public final String getFilePrefix() {
		// The prefix is just the user id, so it is - when no user is saved.
		return getUserId();
	}

	public final String getUuid() {
		// The id is generated once and stored, so later calls return the same value. clearSession
		// leaves it in place.
		String uuid = prefs.getString("UUID", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			editor.putString("UUID", uuid).apply();
		}
		return uuid;
	}

	public final void saveToken(String token) {
		editor.putString("KEY", token).apply();
	}

	public final void saveUserSession(HashMap<String, String> user) {
		// The map's token is written under KEY, the same key that saveToken and getToken use. A
		// missing map entry stores null, which SharedPreferences treats as removing that key.
		editor.putString("USERID", user.get("id_user"))
			.putString("USERNAME", user.get("username"))
			.putString("NAME", user.get("nama"))
			.putString("USERLEVEL", user.get("level"))
			.putString("URL_PROFILE", user.get("url_foto"))
			.putString("KEY", user.get("token"))
			.apply();
	}

	public final void clearSession() {
		// Removes the signed-in keys and empties the credential table, but keeps UUID,
		// GOOGLE_SIGN_IN and the two logo values.
		editor.remove("USERID").remove("USERNAME").remove("NAME").remove("USERLEVEL").remove("URL_PROFILE")
			.remove("KEY").remove("GOOGLE_SIGNED").remove("IS_PROFILE_COMPLETE").apply();
		getWritableDatabase().execSQL("DELETE FROM credential");
	}

	public final void insertCredential(String[] credential) {
		// With INSERT OR REPLACE, a row with an existing id overwrites the old one. The array must
		// hold six values in column order.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO credential VALUES(?,?,?,?,?,?)", credential);
	}

	public final void setGoogleSignIn(boolean enabled) {
		editor.putBoolean("GOOGLE_SIGN_IN", enabled).apply();
	}

	public final JSONObject getLogoSettings() throws JSONException {
		// Each logo falls back to - when it is not stored.
		return new JSONObject().put("splash", prefs.getString("SPLASH_LOGO", "-")).put("head", prefs.getString("HEAD_LOGO", "-"));
	}

	public final ArrayList<HashMap<String, String>> getBorrowedBooks() {
		ArrayList<HashMap<String, String>> books = new ArrayList<>();
		// try-with-resources closes the cursor, and an empty table gives an empty list. Each row
		// maps column name to its text, and an SQL NULL maps to null.
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM borrow", null)) {
			while (cursor.moveToNext()) {
				HashMap<String, String> book = new HashMap<>();
				for (int i = 0; i < cursor.getColumnCount(); i++) book.put(cursor.getColumnName(i), cursor.getString(i));
				books.add(book);
			}
		}
		return books;
	}

	public final String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			// The result is lowercase hex with two digits per byte, so always 32 characters. %02x
			// keeps leading zeros and prints a negative byte unsigned: 0x0a gives 0a and -1 gives
			// ff.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform, so this only turns the checked
			// exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public final File createImageFile() throws IOException {
		// createTempFile adds a unique part between IMG_ and .jpg, so separate calls never
		// overwrite each other. The folder is the app's external pictures directory.
		return File.createTempFile("IMG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
	}

	public final File saveBitmapAsJpeg(Bitmap bitmap, String name) {
		// The name is fixed within the cache directory, so saving again under the same name
		// overwrites the earlier file.
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The image is written as JPEG at quality 90. On an IOException the stack trace is
			// printed and the File is still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public final int dpToPx(int dp) {
		// Example: density 2.75 and 16 dp give 44.0, which rounds to 44 pixels.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
