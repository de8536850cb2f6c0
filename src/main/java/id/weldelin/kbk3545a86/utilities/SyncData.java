/*
 * A started service that checks the locally stored borrowed books and, if there are none, asks the
 * server to return every loan by sending a GET handled by a ResponseHandler built with this
 * service.
 */
package id.weldelin.kbk3545a86.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks.ResponseHandler;

import app.library.LibraryDatabase;

public class SyncData extends Service {

    public final SyncData self = this;
    public LibraryDatabase apiClient;

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            apiClient = LibraryDatabase.getInstance(self);
            // The loan list is read from the local database through the shared LibraryDatabase
            // instance.
            ArrayList<HashMap<String, String>> bookList = apiClient.getBorrowedBooks();

            // no borrowed books stored locally
            if (bookList.size() == 0) {
                // sync --> force return all loan
                apiClient.getRequest("https://ebook-service.example/api/wl/returnPinjamAll", new ResponseHandler(26, this), null);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing inside the log call.
            Log.e("[EREADER]", String.valueOf(e.getMessage()));
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
