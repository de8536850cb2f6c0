/*
 * Sets up the book request form. onCreate binds five inputs with their containers, captions and
 * icons, and gives all five one focus listener. Submit goes to BookRequestClickListener with kind
 * 1, and the close and warning buttons go to kind 0. No validation or request appears in this
 * class. The listeners receive this activity and reach the views through its public fields.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.BookRequestClickListener;
import app.callbacks2.FocusStyleListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

/**
 * Asks the library for a book it does not hold (title, author, publisher, year, ISBN).
 * The form's inputs go by two names (Input / Field, notesField = the ISBN) because their callers use both.
 */
public class BookRequest extends AppCompatActivity {
    /**
     * Both names point at this activity.
     */
    public Context activity, context;
    public LibraryDatabase apiClient;
    /**
     * Each Input and Field pair is assigned the same EditText in onCreate, so reading either name
     * gives the same text.
     */
    public EditText titleInput, authorInput, publisherInput, yearInput, isbnInput, titleField, authorField, publisherField, yearField, notesField;
    /**
     * rootView and submitLayout are assigned the same main container.
     */
    public View rootView, submitLayout, progressLayout, warningLayout, bookTitleContainer, authorContainer, isbnContainer, publisherContainer, yearContainer;
    public TextView warningText, titleText, authorText, isbnText, publisherText, yearText;
    public ImageView titleIcon, authorIcon, isbnIcon, publisherIcon, yearIcon;
    public Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_request);
        activity = context = this;
        apiClient = LibraryDatabase.getInstance(this);
        rootView = submitLayout = findViewById(R.id.mainContainer);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = findViewById(R.id.warningText);
        titleInput = titleField = findViewById(R.id.bookTitle);
        authorInput = authorField = findViewById(R.id.authorName);
        publisherInput = publisherField = findViewById(R.id.publisherName);
        yearInput = yearField = findViewById(R.id.yearPublished);
        isbnInput = notesField = findViewById(R.id.isbn);
        bookTitleContainer = findViewById(R.id.bookTitleContainer);
        authorContainer = findViewById(R.id.authorContainer);
        isbnContainer = findViewById(R.id.isbnContainer);
        publisherContainer = findViewById(R.id.publisherContainer);
        yearContainer = findViewById(R.id.yearContainer);
        titleText = findViewById(R.id.titleCaption);
        authorText = findViewById(R.id.authorCaption);
        isbnText = findViewById(R.id.isbnCaption);
        publisherText = findViewById(R.id.publisherCaption);
        yearText = findViewById(R.id.yearCaption);
        titleIcon = findViewById(R.id.titleIcon);
        authorIcon = findViewById(R.id.authorIcon);
        isbnIcon = findViewById(R.id.isbnIcon);
        publisherIcon = findViewById(R.id.publisherIcon);
        yearIcon = findViewById(R.id.yearIcon);
        submitButton = findViewById(R.id.btnSubmit);
        // Kind 1 is passed as given; AccountDetails passes kind 0 to the same listener class.
        FocusStyleListener focus = new FocusStyleListener(this, 1);
        // All five inputs share the one listener instance.
        for (EditText input : new EditText[]{titleInput, authorInput, publisherInput, yearInput, isbnInput}) input.setOnFocusChangeListener(focus);
        submitButton.setOnClickListener(new BookRequestClickListener(this, 1));
        // Close and warning retry both get kind 0, so both buttons lead to the same branch.
        findViewById(R.id.btnClose).setOnClickListener(new BookRequestClickListener(this, 0));
        findViewById(R.id.btnWarning).setOnClickListener(new BookRequestClickListener(this, 0));
    }
}
