/*
 * Runs a library-book reading screen: a PDF viewer with a toolbar menu, a bottom sheet of tool
 * tabs, a text-to-speech panel, a discussion layout and a reading-partner sheet. onCreate takes
 * one of two entry paths. With no intent data URI, it parses the "data" extra and either asks the
 * server for read permission (read_mode) or starts reading. With a URI, it auto-logs in with the
 * "t" parameter, or else requests the content detail. startReading optionally prepares TTS,
 * downloads an annotation file if the content has one, and then requests a read token. Server
 * replies come back through callback objects built with this activity and an integer code, and
 * those callbacks and click listeners work through the activity's public fields.
 */
package id.weldelin.kbk3545a86.main;

import app.util.RequestBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import app.library.DownloadState;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.donation.adapter.FriendListAdapter;

import androidx.core.content.ContextCompat;

import app.callbacks2.ReadTimer;
import app.callbacks2.ReaderAnnotationCallback;
import app.callbacks2.ReaderCallback;
import app.callbacks2.ReaderCallback2;
import app.callbacks2.ReaderClickListener;
import app.callbacks2.ReaderOptionsAdapter;
import callbacks.ReaderTabStrategy;
import app.callbacks2.ReaderTtsInitListener;
import app.callbacks2.SearchRunnable;

import com.epapyrus.plugpdf.core.PDFDocument;
import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.PropertyManager;
import com.epapyrus.plugpdf.core.SearchInfo;
import com.epapyrus.plugpdf.core.annotation.BaseAnnot;
import com.epapyrus.plugpdf.core.annotation.tool.BaseAnnotTool;
import com.epapyrus.plugpdf.core.gesture.BaseGestureProcessor;
import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.epapyrus.plugpdf.core.viewer.ReaderView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import app.dispatch.DialogAction;
import com.squareup.picasso.RequestCreator;

import okhttp3.MediaType;

import app.dialog.ContentDialog;
import app.dialog.CustomDialog;
import app.dialog.ProgressDialogBuilder;

import app.callbacks.ResponseHandler2;

import id.weldelin.kbk3545a86.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.library.LibraryDatabase;
import app.library.RequestInterceptor;
import app.library.RoundedCornerTransform;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import actions.CopyTextCallback;

import app.ui.RefreshReceiver;

public class Reader extends AppCompatActivity {

    /**
     * Shared client from LibraryDatabase.getInstance, assigned in onCreate before any request
     * method runs; every request here goes through its postRequest, getRequest or httpClient.
     */
    public LibraryDatabase apiClient;
    public TextView title, warningText, progressText, percentageText, progressTitle, currentPage;
    public ImageView imageCover, iconPlay;
    public RelativeLayout progressContainer, btnPlay;
    public View progressLayout,warningLayout, discussionLayout, radarLayout, ttsContainer;
    public Button warningButton;
    public FloatingActionButton fabMenu;
    public ConstraintLayout mainContainer;

    public BottomSheetDialog menuSheet;
    public RecyclerView partnerList;
    public ImageButton btnCloseMenu;
    public ReadTimer countdownTimer,pendingTimer;
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public ProgressBar progressBar;

    /**
     * The citation strings, cover, ISBN and title come from parseContentInfo. language keeps "id"
     * unless the non-read-mode block there overwrites it, and readId stays null unless other code
     * assigns it.
     */
    public String readId = null, contentId, contentTitle, author, publisher, publicationYear, mlaStyle, chicagoStyle, turabianStyle, apaStyle, harvardStyle, ieeeStyle, coverFile, isbn, language = "id", annotationFileName, annotationFlag;
    public JSONObject contentJson;

    /**
     * discussionEnabled gates the search, night-mode and enter-discussion menu actions and changes
     * what Back does; editMode is set by applyAnnotationTool.
     */
    public boolean readMode, discussionEnabled = false, annotationsFound = false, editMode = false, nightMode = false;
    /**
     * lastPageIdx lets a direction-0 search run only once per page; because it starts at 0, page 0
     * counts as already searched. copyCitation must be 1 for a citation dialog to open. pageGoto
     * comes from the content JSON only when "page_goto" is present.
     */
    public int romanPageCount,lastPageIdx = 0,selectedIndex = 0,copyCitation = 0,pageGoto = 0;

    /**
     * Self-reference passed wherever a Context is needed, including from the static helpers that
     * receive a Reader.
     */
    public final Reader context = this;
    public BottomSheetDialog partnerSheet;

    // TTS
    public TextToSpeech tts;
    public TextView bookTitle, authorName;
    public MaterialButton btnTtsDone;
    public ImageView ttsCircle1, ttsCircle2, ttsCircle3;
    public Animation blinkAnim1, blinkAnim2, blinkAnim3;

    // Discussion
    public ReaderView readerView;
    public RelativeLayout readerContainer;
    public ImageView radarCircle1, radarCircle2, radarCircle3, radarCircle4;
    public Animation blinkAnim4;
    public boolean hasPendingAction = false;

    /**
     * Set to 1 when the content allows reading aloud; startReading then creates the TextToSpeech
     * engine and the TTS panel.
     */
    public int readAloud = 0;

    public MenuItem searchWordItem,readingModeItem, enterDiscussionItem, exitDiscussionItem;

    // Annotation
    public File localAnnotationFile;
    public BaseAnnot selectedAnnot;
    public boolean hasAnnotations = false;

    public boolean isActive = true;
    /**
     * Set by searchText to the possibly reversed query, or by parseContentInfo together with
     * page_goto.
     */
    public String keyword = "";
    /**
     * onDestroy unregisters receiver only when readMode, discussionEnabled and this flag are all
     * true.
     */
    public boolean hasDiscussed = false;

    /**
     * findingDialog holds the progress dialog of the latest search, so code that ends the search
     * can dismiss it; searchDialog is built once in onCreate and reused.
     */
    public AlertDialog findingDialog, searchDialog;
    public int searchPageCount = 0;
    public SearchInfo searchInfo;
    /**
     * Replaced on each searchText call; an earlier thread is not stopped here.
     */
    public Thread searchThread;

    /**
     * Raw list backing partnerAdapter; listItems below is the same object, so changes through
     * either name show in the partner sheet.
     */
    public final ArrayList partnerItems = new ArrayList<>();
    public FriendListAdapter partnerAdapter;
    public boolean shouldReturnBook = false;

    /**
     * Built with code 8 and this activity; onDestroy unregisters it only under the discussion
     * conditions noted above.
     */
    public final RefreshReceiver receiver = new RefreshReceiver(8, this);
    public int remainingCount = 0;
    public boolean finished = false;
    // other names for the views and lists above
    public View rootView, errorLayout;
    public TextView errorText, pageNumberText;
    public RelativeLayout ttsButton;
    public final ArrayList listItems = partnerItems;
    public FriendListAdapter listAdapter;

    // the annotation file is downloaded: it is imported on the first page change
    public final void onFinished() {
        // Copies the finished flag into annotationsFound, then takes the same next step
        // startReading takes when there are no annotations, so both paths meet at
        // requestReadToken.
        annotationsFound = finished;
        requestReadToken();
    }

    public static void openContent(Reader reader, String url) {
        // Thin entry point that starts the content GET.
        fetchContent(reader, url);
    }

    // MENU KLIK LISTENER ##############################################################################
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the menu between reading and discussion states. Entering hides search, reading
        // mode and enter-discussion and shows exit; exiting reverses all four. It returns true for
        // every id, unknown ones included, so each menu event counts as handled.
        int id = item.getItemId();
        if (id == R.id.exitDiscussion) {

            searchWordItem.setVisible(true);
            readingModeItem.setVisible(true);
            enterDiscussionItem.setVisible(true);
            exitDiscussionItem.setVisible(false);

            readerContainer.setVisibility(View.VISIBLE);
            discussionLayout.setVisibility(View.GONE);

        } else if (id == R.id.enterDiscussion) {

            // Entering discussion is allowed only when discussionEnabled; otherwise a short
            // snackbar anchored on the reader view explains why.
            if(discussionEnabled) {

                searchWordItem.setVisible(false);
                readingModeItem.setVisible(false);
                enterDiscussionItem.setVisible(false);
                exitDiscussionItem.setVisible(true);

                discussionLayout.setVisibility(View.VISIBLE);
                readerContainer.setVisibility(View.GONE);
            }else{
                Snackbar.make(readerView, getString(R.string.warning_enter_discussion), Snackbar.LENGTH_SHORT).show();
            }

        } else if (id == R.id.readingMode) {

            // The icon shows the mode the next tap switches to: a sun while night mode is on, a
            // moon while it is off. refreshLayout redraws the pages so the global PropertyManager
            // setting takes effect at once.
            if(discussionEnabled){

                // Handle night mode toggle
                if(!nightMode){
                    nightMode = true;
                    item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_sun));
                    PropertyManager.setEnableNightMode(true);
                    readerView.refreshLayout();
                }else{
                    nightMode = false;
                    item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_moon));
                    PropertyManager.setEnableNightMode(false);
                    readerView.refreshLayout();
                }
            }

        } else if (id == R.id.searchWord){

            // Search opens only in discussion-enabled mode; the dialog's callback is expected to
            // call searchText.
            if(discussionEnabled){
                searchDialog.show();
            }
        }

        return true;
    }

    /**
     * Shows a progress dialog first, then either dismisses it or hands it to a background
     * SearchRunnable through reader.findingDialog. An empty text or a null document falls through
     * to the dismiss at the end. Direction 0 skips the search when the current page equals
     * lastPageIdx. The text is not passed to the runnable, which gets the reader, so it travels
     * only through reader.keyword.
     */
    public static void searchText(int direction, Reader reader, String text) {

        ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(reader.context);

        progressBuilder.setMessage(reader.getString(R.string.finding_words));
        AlertDialog loadingDialog = progressBuilder.create();
        reader.findingDialog = loadingDialog;

        loadingDialog.show();

        PDFDocument pdfDocument = reader.readerView.getDocument();

        if(!text.isEmpty()) {

            if (pdfDocument != null) {

                // Reverse text if arabic
                for (char c : text.toCharArray()) {
                    // These decimal ranges are Arabic code-point blocks (for example 1536–1791 is
                    // U+0600–U+06FF). The whole string is reversed once at the first match, and
                    // break keeps a second Arabic character from reversing it back.
                    if (c >= 1536 && c <= 1791 || (c >= 1872 && c <= 1919) || (c >= 64336 && c <= 64575) || (c >= 65136 && c <= 65276)) {
                        text = new StringBuffer(text).reverse().toString();
                        break;
                    }
                }

                reader.keyword = text;
                // Example: the view is on page 5 and lastPageIdx is 5, so the dialog closes and
                // nothing runs. On page 6 the search runs and lastPageIdx becomes 6, so a repeat
                // on page 6 is skipped.
                if (direction == 0) {

                    int pageIdx = reader.readerView.getPageIdx();
                    int i = reader.lastPageIdx;
                    if (i != -1 && i == pageIdx) {
                        loadingDialog.dismiss();
                        return;
                    }
                    reader.lastPageIdx = pageIdx;
                }

                // The return skips the final dismiss, so the dialog stays open until code tied to
                // the search closes it.
                reader.searchThread = new Thread(new SearchRunnable(reader, direction, pdfDocument));
                reader.searchThread.start();
                return;
            }
        }
        // no search runs: nothing is left to wait for
        loadingDialog.dismiss();
    }

    /**
     * Indices 1 to 6 switch the viewer to edit gestures and pick text-select, highlight,
     * underline, strikeout, ink or note. editMode is set true first and cleared only in default,
     * so any other index (for example 0) leaves the viewer's tool unchanged and editMode false.
     */
    public static void applyAnnotationTool(Reader reader, int index) {

        reader.editMode = true;

        switch (index){

            case 1:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.TEXT_SELECT);
                break;

            case 2:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.HIGHLIGHT);
                break;

            case 3:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.UNDERLINE);
                break;

            case 4:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.STRIKEOUT);
                break;

            case 5:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.INK);
                break;

            case 6:

                reader.readerView.changeGestureType(BaseGestureProcessor.GestureType.EDIT);
                reader.readerView.setAnnotationTool(BaseAnnotTool.AnnotToolType.NOTE);
                break;

            default:

                reader.editMode = false;
                break;
        }
    }

    /**
     * Indices 12 to 17 pick MLA, Chicago, Turabian, Harvard, APA or IEEE. Any other index leaves
     * the title and message as empty strings. The lookup happens before the copyCitation check,
     * but the dialog opens only when copyCitation is 1; otherwise a snackbar says citing is not
     * allowed. Exceptions are printed and swallowed, so the screen stays as it was.
     */
    public static void showCitationDialog(Reader reader, int index) {

        try {

            String citationTitle = "";
            String citationMessage = "";

            switch (index) {

                case 12:

                    citationTitle = reader.getString(R.string.citation_mla);
                    citationMessage = reader.mlaStyle;
                    break;

                case 13:

                    citationTitle = reader.getString(R.string.citation_chicago);
                    citationMessage = reader.chicagoStyle;
                    break;

                case 14:

                    citationTitle = reader.getString(R.string.citation_turabian);
                    citationMessage = reader.turabianStyle;
                    break;

                case 15:

                    citationTitle = reader.getString(R.string.citation_harvard);
                    citationMessage = reader.harvardStyle;
                    break;

                case 16:

                    citationTitle = reader.getString(R.string.citation_apa);
                    citationMessage = reader.apaStyle;
                    break;

                case 17:

                    citationTitle = reader.getString(R.string.citation_ieee);
                    citationMessage = reader.ieeeStyle;
                    break;
            }

            if (reader.copyCitation == 1) {
                // DialogAction code 6 receives the same title and message that the dialog shows.
                new ContentDialog(reader.context, citationTitle, citationMessage, new DialogAction(6, reader,citationTitle,citationMessage)).create().show();
            } else {
                Snackbar.make(reader.mainContainer, reader.getString(R.string.citation_prohibited), Snackbar.LENGTH_SHORT).show();
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Indices 7 to 9 set horizontal, vertical or realistic paging and also store that mode as the
     * one after the thumbnail view. Index 10 shows thumbnails without storing, so the stored mode
     * stays the last of 7 to 9 chosen. Other indices do nothing.
     */
    public static void applyDisplayMode(Reader reader, int index) {

        switch (index){

            case 7:

                reader.readerView.setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode.HORIZONTAL);
                PropertyManager.setPageDisplayModeAfterThumbnail(BasePlugPDFDisplay.PageDisplayMode.HORIZONTAL);
                break;

            case 8:

                reader.readerView.setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode.VERTICAL);
                PropertyManager.setPageDisplayModeAfterThumbnail(BasePlugPDFDisplay.PageDisplayMode.VERTICAL);
                break;

            case 9:

                reader.readerView.setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode.REALISTIC);
                PropertyManager.setPageDisplayModeAfterThumbnail(BasePlugPDFDisplay.PageDisplayMode.REALISTIC);
                break;

            case 10:

                reader.readerView.setPageDisplayMode(BasePlugPDFDisplay.PageDisplayMode.THUMBNAIL);
                break;

            default:

                break;
        }
    }

    /**
     * Decides whether to upload annotations or simply close. annotationsFound is only ever set
     * true here, so a true value left by onFinished skips the meaning of the scan. With
     * annotations it exports XFDF, uploads it as multipart and leaves closing to ReaderCallback2
     * code 4. Without them it finishes at once. Any exception shows a toast and still finishes, so
     * a failed save never traps the user on the screen.
     */
    public static void saveAnnotations(Reader reader) {

        reader.progressText.setText(reader.getString(R.string.saving_annotation));
        try {

            // Stops at the first page with at least one annotation, so a document with annotations
            // on page 0 needs a single check.
            for (int a = 0; a < reader.readerView.getPageCount(); a++) {

                if (reader.readerView.getDocument().getAnnotCount(a) > 0) {

                    reader.annotationsFound = true;
                    break;
                }
            }

            if (reader.annotationsFound) {

                // Example: prefix "p_" and content id 42 give "p_42.xfdf" under the app's files
                // directory. An old copy is deleted first so the export writes a fresh file.
                String fileName = reader.apiClient.getFilePrefix() + reader.contentId + ".xfdf";
                File file = new File(reader.context.getFilesDir(), "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }

                reader.readerView.exportAnnotToXFDF(file.getPath());
                RequestBody fileBody = RequestBody.Companion.create(file, MediaType.get("application/vnd.adobe.xfdf"));

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("id_konten", reader.contentId);
                multipartBuilder.addFormDataPart("file_anotasi", file.getName(), fileBody);

                MultipartBody multipartBody = multipartBuilder.build();

                reader.apiClient.postRequest("https://library.example/api/wl/saveAnotasiUpload", multipartBody, new ReaderCallback2(reader,4), null);

            } else {
                reader.finish();
            }
        } catch (Exception e) {

            Log.e("[READER]", "ANNOTATION ERROR");
            Log.e("[READER]", String.valueOf(e.getMessage()));
            e.printStackTrace();
            Toast.makeText(reader.context, reader.getString(R.string.error_save_annotation), Toast.LENGTH_SHORT).show();
            reader.finish();
        }
    }

    /**
     * Replays one serialized annotation. "type" must equal an AnnotToolType name, and "pageIdx"
     * picks the page. On the page being shown, the annotation goes through the page view so it
     * appears at once; on any other page it is inserted into the document. Missing keys throw
     * JSONException to the caller, and unknown types are ignored.
     */
    public static void importAnnotation(Reader reader, String string) throws JSONException{

        JSONObject jSONObject = new JSONObject(string);
        String type = jSONObject.getString("type");
        int pageIdx = jSONObject.getInt("pageIdx");

        // Example:
        // {"type":"HIGHLIGHT","pageIdx":3,"rectf":[{"left":10,"top":20,"right":110,"bottom":40}]}
        // while page 3 is shown yields one RectF(10,20,110,40) added as a highlight.
        if (type.equals(BaseAnnotTool.AnnotToolType.HIGHLIGHT.name())) {

            JSONArray jSONArray = jSONObject.getJSONArray("rectf");
            RectF[] rectFArr = new RectF[jSONArray.length()];

            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                rectFArr[i] = new RectF((float) jSONObject2.getDouble("left"), (float) jSONObject2.getDouble("top"), (float) jSONObject2.getDouble("right"), (float) jSONObject2.getDouble("bottom"));
            }

            int a = ContextCompat.getColor(reader, R.color.colorAnnotHighlight);
            if (reader.readerView.getPageIdx() == pageIdx) {

                reader.readerView.getPlugPDFDisplay().getPageView().addTextMarkupAnnot(rectFArr, BaseAnnotTool.AnnotToolType.HIGHLIGHT, a);
            } else {
                // The document API takes separate 0–255 red, green and blue values, so the
                // resource color is split with Color.red, green and blue. The alpha is not passed
                // for text markup.
                reader.readerView.getDocument().insertTextMarkupAnnot(pageIdx, rectFArr, Color.red(a), Color.green(a), Color.blue(a), "Highlight");
            }

        } else if (type.equals(BaseAnnotTool.AnnotToolType.UNDERLINE.name())) {
            JSONArray jSONArray2 = jSONObject.getJSONArray("rectf");
            RectF[] rectFArr2 = new RectF[jSONArray2.length()];
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                rectFArr2[i2] = new RectF((float) jSONObject3.getDouble("left"), (float) jSONObject3.getDouble("top"), (float) jSONObject3.getDouble("right"), (float) jSONObject3.getDouble("bottom"));
            }

            int a2 = ContextCompat.getColor(reader, R.color.colorAnnotUnderline);
            if (reader.readerView.getPageIdx() == pageIdx) {

                reader.readerView.getPlugPDFDisplay().getPageView().addTextMarkupAnnot(rectFArr2, BaseAnnotTool.AnnotToolType.UNDERLINE, a2);
            } else {
                reader.readerView.getDocument().insertTextMarkupAnnot(pageIdx, rectFArr2, Color.red(a2), Color.green(a2), Color.blue(a2), "Underline");
            }

        } else if (type.equals(BaseAnnotTool.AnnotToolType.STRIKEOUT.name())) {

            JSONArray jSONArray3 = jSONObject.getJSONArray("rectf");
            RectF[] rectFArr3 = new RectF[jSONArray3.length()];

            for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                JSONObject jSONObject4 = jSONArray3.getJSONObject(i3);
                rectFArr3[i3] = new RectF((float) jSONObject4.getDouble("left"), (float) jSONObject4.getDouble("top"), (float) jSONObject4.getDouble("right"), (float) jSONObject4.getDouble("bottom"));
            }

            int a3 = ContextCompat.getColor(reader, R.color.colorAnnotStrike);
            if (reader.readerView.getPageIdx() == pageIdx) {

                reader.readerView.getPlugPDFDisplay().getPageView().addTextMarkupAnnot(rectFArr3, BaseAnnotTool.AnnotToolType.STRIKEOUT, a3);
            } else {
                reader.readerView.getDocument().insertTextMarkupAnnot(pageIdx, rectFArr3, Color.red(a3), Color.green(a3), Color.blue(a3), "StrikeOut");
            }
            
        } else if (type.equals(BaseAnnotTool.AnnotToolType.NOTE.name())) {

            // A note needs "title", "content" and a "point" object with x and y.
            String string2 = jSONObject.getString("title");
            String string3 = jSONObject.getString("content");
            JSONObject jSONObject5 = jSONObject.getJSONObject("point");
            PointF pointF = new PointF((float) jSONObject5.getDouble("x"), (float) jSONObject5.getDouble("y"));
            if (reader.readerView.getPageIdx() == pageIdx) {

                reader.readerView.getPlugPDFDisplay().getPageView().addNoteAnnot(pointF, string2, string3);
            } else {
                reader.readerView.getDocument().insertNoteAnnot(pageIdx, pointF, string2, string3);
            }
            
        } else if (type.equals(BaseAnnotTool.AnnotToolType.INK.name())) {

            // "gestures" is an array of strokes, and each stroke is an array of {x,y} points.
            // Empty strokes are dropped, so an input of three strokes with one empty gives two.
            JSONArray jSONArray4 = jSONObject.getJSONArray("gestures");
            ArrayList arrayList = new ArrayList();
            for (int i4 = 0; i4 < jSONArray4.length(); i4++) {

                JSONArray jSONArray5 = jSONArray4.getJSONArray(i4);
                if (jSONArray5.length() > 0) {

                    ArrayList arrayList2 = new ArrayList();
                    for (int i5 = 0; i5 < jSONArray5.length(); i5++) {
                        JSONObject jSONObject6 = jSONArray5.getJSONObject(i5);
                        arrayList2.add(new PointF((float) jSONObject6.getDouble("x"), (float) jSONObject6.getDouble("y")));
                    }
                    arrayList.add(arrayList2);
                }
            }
            
            int a4 = ContextCompat.getColor(reader, R.color.colorAnnotInk);
            if (reader.readerView.getPageIdx() == pageIdx) {

                // On the current page, the stroke lists go straight to the page view with width 1.
                reader.readerView.getPlugPDFDisplay().getPageView().addInkAnnot(a4, 1, arrayList);

            } else {

                // For other pages, each stroke list is turned into a PointF array. Unlike text
                // markup, the call also passes the color's alpha, with width 1.0.
                PointF[][] pointFArr = new PointF[arrayList.size()][];
                for (int i6 = 0; i6 < arrayList.size(); i6++) {
                    pointFArr[i6] = (PointF[]) ((ArrayList) arrayList.get(i6)).toArray(new PointF[0]);
                }

                reader.readerView.getDocument().insertInkAnnot(pageIdx, pointFArr, Color.red(a4), Color.green(a4), Color.blue(a4), Color.alpha(a4), 1.0F);
            }
        }
    }

    /**
     * Posts the content id, the read id and a fixed page index of "0". It swaps the reader for the
     * progress screen and leaves the outcome to ReaderCallback code 3.
     */
    public static void returnBook(Reader reader) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("id_konten", reader.contentId);
        formBuilder.add("id_baca", reader.readId);
        formBuilder.add("page_index", "0");
        FormBody formBody = formBuilder.build();

        reader.readerContainer.setVisibility(View.GONE);
        reader.progressLayout.setVisibility(View.VISIBLE);
        reader.progressText.setText(reader.getString(R.string.please_wait));

        reader.apiClient.postRequest("https://library.example/api/wl/bookReturn", formBody, new ReaderCallback(reader, 3), null);
    }

    /**
     * Plain GET on the shared OkHttp client, enqueued asynchronously; ReaderCallback code 1
     * handles the reply off the calling thread.
     */
    public static void fetchContent(Reader reader, String url) {

        reader.progressLayout.setVisibility(View.VISIBLE);
        reader.progressText.setText(reader.getString(R.string.getting_content));

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        reader.apiClient.httpClient.newCall(request).enqueue(new ReaderCallback(reader, 1));
    }

    // CONSTRUCTOR #####################################################################################
    public Reader() {
        new ArrayList();
    }

    // MENANGKAP PERISTIWA YANG DI BUAT OLEH PENEKANAN TOMBOL ##########################################
    @Override
    public final void onBackPressed() {

        // Any visibility other than GONE counts as the TTS panel being open, and Back then acts
        // like its done button instead of leaving.
        if(ttsContainer.getVisibility() == View.GONE) {

            if (discussionEnabled) {

                // In discussion mode, Back only asks for confirmation; the button labels are set
                // before create() and ReaderCallback2 code 3 handles the choice.
                CustomDialog customDialog = new CustomDialog(context, getString(R.string.confirmation), getString(R.string.done_reading_confirmation), new ReaderCallback2(this,3));

                customDialog.leftButton.setText(getString(R.string.done));
                customDialog.rightButton.setText(getString(R.string.not_yet));

                customDialog.create().show();

            } else if (readMode) {

                // cancel every running call that carries no tag
                Log.d("[READER]", "TRY TO CANCELL ALL REQUEST");
                try {
                    // The casts assume OkHttp's RealCall. Calls given a tag keep running. A
                    // failure here is only logged, and the screen still closes below.
                    Iterator iterator = apiClient.httpClient.dispatcher().runningCalls().iterator();
                    while (iterator.hasNext()) {
                        RealCall call = (RealCall) iterator.next();
                        if (call.request().tag() == null) {
                            Log.d("[READER]", "REQUEST CANCELLED");
                            call.cancel();
                        }
                    }
                } catch (Exception e) {
                    RequestBuilder.logError(e, "[READER]");
                }

                if (!shouldReturnBook) {
                    finish();
                } else {

                    // The local broadcast carries the read id so a receiver elsewhere can return
                    // the book after this screen closes.
                    Intent intent = new Intent("BROADCAST_RETURN_BOOK");
                    intent.putExtra("id_baca", readId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    finish();
                }

            } else {
                finish();
            }

        }else{
            btnTtsDone.performClick();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // ON CREATED ######################################################################################
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps view; it is set
        // before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_reader);

        apiClient = LibraryDatabase.getInstance(context);

        mainContainer = findViewById(R.id.mainContainer);
        rootView = mainContainer;

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.title);
        progressLayout = findViewById(R.id.progressLayout);
        View viewById = findViewById(R.id.warningLayout);
        warningLayout = viewById;
        warningText = viewById.findViewById(R.id.warningText);
        progressText = progressLayout.findViewById(R.id.progressText);
        warningButton = warningLayout.findViewById(R.id.btnWarning);
        errorLayout = warningLayout;
        errorText = warningText;
        readerView = findViewById(R.id.readerView);
        readerContainer = findViewById(R.id.readerContainer);
        fabMenu = findViewById(R.id.fabMenu);
        // ReaderClickListener codes 0 to 4 are spread over the warning button, the menu button,
        // the sheet's close button and the two TTS buttons.
        warningButton.setOnClickListener(new ReaderClickListener(this, 0));

        // progress bar container
        progressContainer = findViewById(R.id.progressContainer);
        progressBar = progressContainer.findViewById(R.id.progressBar);
        progressTitle = progressContainer.findViewById(R.id.progressTitle);
        percentageText = progressContainer.findViewById(R.id.percentageText);

        menuSheet = new BottomSheetDialog(context);
        menuSheet.setContentView(R.layout.reader_bottom_sheet);
        btnCloseMenu = menuSheet.findViewById(R.id.btnCloseMenu);

        fabMenu.setOnClickListener(new ReaderClickListener(this, 1));
        btnCloseMenu.setOnClickListener(new ReaderClickListener(this, 2));

        // TAB LAYOUT
        viewPager = menuSheet.findViewById(R.id.viewPager);
        tabLayout = menuSheet.findViewById(R.id.tabLayout);

        // tabTitles is filled before attach(), which configures the tabs through ReaderTabStrategy
        // right away; its order matches the annotation, citation, display and TTS tabs.
        tabTitles.add(getString(R.string.tools_annotation));
        tabTitles.add(getString(R.string.tools_citation));
        tabTitles.add(getString(R.string.tools_display));
        tabTitles.add(getString(R.string.text_to_speech));

        ReaderOptionsAdapter readerOptionsAdapter = new ReaderOptionsAdapter(this);
        viewPager.setAdapter(readerOptionsAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new ReaderTabStrategy(this));
        tabLayoutMediator.attach();

        // TTS CONTAINER
        ttsContainer = findViewById(R.id.ttsContainer);
        imageCover = ttsContainer.findViewById(R.id.imageCover);
        iconPlay = ttsContainer.findViewById(R.id.iconPlay);
        bookTitle = ttsContainer.findViewById(R.id.bookTitle);
        authorName = ttsContainer.findViewById(R.id.authorName);
        currentPage = ttsContainer.findViewById(R.id.currentPage);
        btnPlay = ttsContainer.findViewById(R.id.btnPlay);
        btnTtsDone = ttsContainer.findViewById(R.id.btnTTSDone);
        ttsCircle1 = ttsContainer.findViewById(R.id.circle1);
        ttsCircle2 = ttsContainer.findViewById(R.id.circle2);
        ttsCircle3 = ttsContainer.findViewById(R.id.circle3);
        ttsButton = btnPlay;
        pageNumberText = currentPage;
        blinkAnim1 = AnimationUtils.loadAnimation(context, R.anim.blink);
        blinkAnim2 = AnimationUtils.loadAnimation(context, R.anim.blink2);
        blinkAnim3 = AnimationUtils.loadAnimation(context, R.anim.blink3);
        blinkAnim4 = AnimationUtils.loadAnimation(context, R.anim.blink4);

        // DISCUSSION
        discussionLayout = findViewById(R.id.discussionLayout);
        radarLayout = discussionLayout.findViewById(R.id.radarLayout);
        radarCircle1 = radarLayout.findViewById(R.id.circle1);
        radarCircle2 = radarLayout.findViewById(R.id.circle2);
        radarCircle3 = radarLayout.findViewById(R.id.circle3);
        radarCircle4 = radarLayout.findViewById(R.id.circle4);
        // The radar animations start at creation, whether or not the discussion layout is shown.
        radarCircle1.startAnimation(blinkAnim1);
        radarCircle2.startAnimation(blinkAnim2);
        radarCircle3.startAnimation(blinkAnim3);
        radarCircle4.startAnimation(blinkAnim4);

        searchDialog = new ContentDialog(context, new ReaderAnnotationCallback(this, 1)).create();

        partnerAdapter = new FriendListAdapter(partnerItems, context,1, new ReaderAnnotationCallback(this, 4));
        listAdapter = partnerAdapter;
        
        partnerSheet = new BottomSheetDialog(context);
        partnerSheet.setContentView(R.layout.reading_partner_dialog);
        partnerList = partnerSheet.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        partnerList.setLayoutManager(linearLayoutManager);
        partnerList.setAdapter(partnerAdapter);

        try {

            // HANDLE SCHEME FOR ONE TIME LOGIN
            if (getIntent().getData() == null) {

                contentJson = new JSONObject(getIntent().getStringExtra("data"));
                readMode = getIntent().getBooleanExtra("read_mode", false);

                parseContentInfo();

                if (readMode) {
                    requestReadPermission();
                } else {
                    startReading();
                }

            } else {

                String otl;
                Uri uri = getIntent().getData();

                // Link launch: "id" gives the content id, and the PlugPDF engine is initialised
                // before any document is needed.
                contentId = uri.getQueryParameter("id");

                PlugPDF.init(context, "YOUR_PLUGPDF_LICENSE_KEY");
                PlugPDF.setUpdateCheckEnabled(false);

                otl = uri.getQueryParameter("t");
                // With a "t" parameter, the value is appended to the auto-login path and
                // ReaderCallback2 code 2 handles the reply; without it, the content detail is
                // fetched directly.
                if (otl != null) {

                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText(getString(R.string.please_wait));

                    apiClient.getRequest("https://library.example/api/wl/autoLogin/".concat(otl), new ReaderCallback2(this, 2), null);
                } else {

                    requestContentDetail();
                }
            }
        }catch (Exception e){
            RequestBuilder.logError(e, "[READER]");
        }
    }

    // MENU #########################################################################################
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu item fields are assigned here, and onOptionsItemSelected relies on them; both
        // discussion items start hidden until other code shows one.
        getMenuInflater().inflate(R.menu.reader_menu, menu);

        searchWordItem = menu.findItem(R.id.searchWord);
        readingModeItem = menu.findItem(R.id.readingMode);
        enterDiscussionItem = menu.findItem(R.id.enterDiscussion);
        exitDiscussionItem = menu.findItem(R.id.exitDiscussion);

        exitDiscussionItem.setVisible(false);
        enterDiscussionItem.setVisible(false);

        return true;
    }

    // TERPANGGIL SAAT AKTIVITAS INI DI HANCURKAN ######################################################
    @Override
    public final void onDestroy() {

        // Both timers are cancelled under the countdownTimer check.
        if(countdownTimer != null){

            countdownTimer.cancel();
            pendingTimer.cancel();
        }

        if(readMode) {

            // In read mode, a local broadcast announces the end of the session before the receiver
            // is unregistered.
            RequestBuilder.sendBroadcast("BROADCAST_TOTAL_READ", LocalBroadcastManager.getInstance(context));

            if(discussionEnabled) {
                if (hasDiscussed) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                }
            }
        }

        // stop() ends any speech in progress and shutdown() releases the engine before the
        // activity is torn down.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }
    
    // MEMPARSING INFORMASI KONTEN #####################################################################
    public final void parseContentInfo() throws JSONException {

        contentId = contentJson.getString("id");
        contentTitle = contentJson.getString("judul");
        author = contentJson.getString("penulis");
        publisher = contentJson.getString("penerbit");
        publicationYear = contentJson.getString("tahun_terbit");
        mlaStyle = contentJson.getString("mla_style");
        chicagoStyle = contentJson.getString("chicago_style");
        turabianStyle = contentJson.getString("turabian_style");
        apaStyle = contentJson.getString("apa_style");
        harvardStyle = contentJson.getString("harvard_style");
        ieeeStyle = contentJson.getString("ieee_style");
        coverFile = contentJson.getString("cover_file");
        isbn = contentJson.getString("isbn");
        romanPageCount = contentJson.getInt("halaman_romawi");

        title.setText(contentTitle);

        if(contentJson.has("page_goto")) {
            pageGoto = contentJson.getInt("page_goto");
            keyword = contentJson.getString("keyword");
        }

        // Reading Info
        if(!readMode) {

            contentJson.getInt("copyTextInfo");
            copyCitation = contentJson.getInt("copyDaftarPustaka");
            readAloud = contentJson.getInt("bacakan");
            language = contentJson.getString("bahasa");
            selectedIndex = 0;

            annotationFlag = contentJson.getString("nama_anotasi");
            annotationFileName = contentJson.getString("file_anotasi");
            // Any annotation name other than "0" counts as having annotations; for example, "0"
            // skips the download in startReading.
            hasAnnotations = !annotationFlag.equals("0");
        }
    }

    // MEMULAI PROSES PEMBACAAN #################################################################
    public final void startReading(){

        readerContainer.setVisibility(View.GONE);

        if(readAloud == 1){

            tts = new TextToSpeech(context, new ReaderTtsInitListener(this));
            loadCoverAndShowTts();
        }

        if (hasAnnotations) {

            progressLayout.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            localAnnotationFile = new File(context.getFilesDir(), "/" + annotationFlag);
            if (localAnnotationFile.exists()) {
                localAnnotationFile.delete();
            }

            downloadAnnotationFile();

        }else{
            progressLayout.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            requestReadToken();
        }
    }

    public final void requestReadPermission() {

        // The request body carries only the content id, and ReaderCallback code 0 handles the
        // server's answer.
        ArrayList arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList<>();
        FormBody formBody = new FormBody.Builder().add("id_konten", contentId).build();

        readerContainer.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.requesting_read_permission));

        apiClient.postRequest("https://library.example/api/wl/requestBaca", formBody, new ReaderCallback(this, 0), null);
    }

    /**
     * Resets the bar to 0 of 100 and "0%" before hiding its container, so the next time it is
     * shown it starts empty. ReaderCallback2 code 0 receives the token reply.
     */
    public final void requestReadToken() {

        progressTitle.setText(getString(R.string.getting_content));
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        percentageText.setText("0%");

        ArrayList arrayList3 = new ArrayList<>();
        ArrayList arrayList4 = new ArrayList<>();
        FormBody formBody = new FormBody.Builder().add("id_konten", contentId).build();

        progressContainer.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.requesting_token));

        apiClient.postRequest("https://library.example/api/wl/requestReadToken", formBody, new ReaderCallback2(this,0), null);
    }

    /**
     * Used on the link path without an auto-login parameter; ReaderAnnotationCallback code 3
     * handles the detail reply.
     */
    public final void requestContentDetail() {

        ArrayList arrayList3 = new ArrayList<>();
        ArrayList arrayList4 = new ArrayList<>();
        FormBody formBody = new FormBody.Builder().add("id_konten", contentId).build();

        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.content_check));

        apiClient.postRequest("https://library.example/api/wl/detailKonten", formBody, new ReaderAnnotationCallback(this, 3), null);
    }

    /**
     * Downloads the file at annotationFileName into localAnnotationFile, which startReading must
     * set first. The download uses its own OkHttp client whose RequestInterceptor (code 2) shares
     * the DownloadState, including the progress bar and percent text. The chain ResponseHandler2
     * code 18, then CopyTextCallback code 22, then ReaderAnnotationCallback code 0 carries the
     * result back.
     */
    public final void downloadAnnotationFile() {

        progressTitle.setText(getString(R.string.getting_annotation));
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        percentageText.setText("0%");

        ReaderAnnotationCallback annotationCallback = new ReaderAnnotationCallback(this, 0);

        // downloader state: target file, api client and progress views
        DownloadState fileDownloader = new DownloadState();
        fileDownloader.context = context;
        fileDownloader.file = localAnnotationFile;
        fileDownloader.database = LibraryDatabase.getInstance(context);
        if (progressBar != null) {
            fileDownloader.progressBar = progressBar;
            progressBar.setIndeterminate(false);
            ((ProgressBar) fileDownloader.progressBar).setMax(100);
        }
        if (percentageText != null) {
            fileDownloader.percentText = percentageText;
            percentageText.setText("0%");
        }
        fileDownloader.callback = new CopyTextCallback(fileDownloader, annotationCallback, 22);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        RequestInterceptor requestInterceptor = new RequestInterceptor(2, fileDownloader);
        clientBuilder.addInterceptor(requestInterceptor);
        fileDownloader.client = clientBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(annotationFileName);
        Request request = requestBuilder.build();
        ((OkHttpClient) fileDownloader.client).newCall(request).enqueue(new ResponseHandler2(18, fileDownloader));
    }

    // LOAD COVER
    public final void loadCoverAndShowTts() {

        // fit() waits for imageCover to be measured, then centerCrop and a 22 rounded-corner
        // transform shape the cover; the null callback means load errors are not reported here.
        RequestCreator requestCreator = apiClient.createPicasso().load(coverFile);
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.transform(new RoundedCornerTransform(22));
        requestCreator.into(imageCover, null);

        bookTitle.setText(contentTitle);
        authorName.setText(author);

        currentPage.setVisibility(View.GONE);
        iconPlay.setVisibility(View.VISIBLE);

        // The TTS play and done listeners are attached only here; onBackPressed triggers the done
        // listener through performClick.
        btnPlay.setOnClickListener(new ReaderClickListener(this,3));
        btnTtsDone.setOnClickListener(new ReaderClickListener(this,4));
    }
}
