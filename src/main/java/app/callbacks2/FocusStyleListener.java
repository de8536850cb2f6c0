/*
 * Recolors form rows on several activity classes as their input views gain or lose focus. The
 * stored mode picks the class the activity is cast to, then the view id picks the row: gaining
 * focus sets the primary cornered drawable and primary_dark_color tints, and losing focus sets the
 * plain cornered drawable and neutral colors. The default branch styles nothing and instead clicks
 * a field when it gains focus. All state is the two final fields set at construction, so each
 * screen needs its own instance with the matching mode.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.ForgotPassword;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.SignUp;
import id.weldelin.kbk3545a86.main.SignUpEx;

// Highlights the form fields of several screens on focus changes; the mode selects the screen.
public final class FocusStyleListener implements View.OnFocusChangeListener
{
	/**
	 * Selects the screen: 0 AccountDetails, 1 BookRequest, 2 ForgotPassword, 3 SignUp, 5 Login,
	 * and every other value, including 4, SignUpEx. A mode that does not match the real activity
	 * class throws ClassCastException at the first focus change, not at construction.
	 */
	public final int mode;
	/**
	 * Cast to the class chosen by mode on each call, and the public view fields it exposes are
	 * read at every focus change, so they must be assigned before any registered field can take
	 * focus.
	 */
	public final AppCompatActivity activity;

	/**
	 * Nothing here checks that mode matches activity; the pairing is only tested when the cast
	 * runs.
	 */
	public FocusStyleListener(AppCompatActivity activity, int mode)
	{
		this.mode= mode;
		this.activity= activity;
	}
	
	/**
	 * Runs on both focus gain and focus loss for each view this listener is set on. The two
	 * branches of a mode must stay in step row by row, or a row would keep its highlight after
	 * losing focus.
	 */
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// The mode is tested first and the view id second, so one listener serves all fields of a
		// screen.
		switch(mode)
		{
			case 0:
				// AccountDetails supplies its own context field as the Context for every drawable
				// and color lookup.
				if(hasFocus)
				{
					// An id with no case here leaves every row unchanged.
					switch(view.getId())
					{
						// Fullname changes three views: the container background, the icon tint
						// and the caption text color.
						case R.id.fullname:
							((AccountDetails) activity).fullnameContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).fullnameIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).fullnameText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						// Password also tints passwordToggleIcon, so four views change; without
						// that line the toggle would keep its old color.
						case R.id.password:
							((AccountDetails) activity).passwordContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).passwordIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).passwordToggleIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).passwordText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						// Phone, like fullname, has no toggle icon and changes three views.
						case R.id.phone:
							((AccountDetails) activity).phoneContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).phoneIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).phoneText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						// The retype row pairs retypePasswordIcon with its own retypeToggleIcon,
						// matching the four changes of the password row.
						case R.id.retypePassword:
							((AccountDetails) activity).retypePasswordContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).retypePasswordIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).retypeToggleIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).retypeText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					// Loss mirrors gain for each id, using the plain cornered_background, black
					// icons and toggles, and darkGray text.
					switch(view.getId())
					{
						case R.id.fullname:
							((AccountDetails) activity).fullnameContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).fullnameIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).fullnameText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.password:
							((AccountDetails) activity).passwordContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).passwordIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).passwordToggleIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).passwordText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.phone:
							((AccountDetails) activity).phoneContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).phoneIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).phoneText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.retypePassword:
							((AccountDetails) activity).retypePasswordContainer.setBackground(ContextCompat.getDrawable(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).retypePasswordIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).retypeToggleIcon.setColorFilter(ContextCompat.getColor(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).retypeText.setTextColor(ContextCompat.getColor(((AccountDetails) activity).context, R.color.darkGray));
							break;
					}
				}
				// Without this break, mode 0 would run on into case 1 and the BookRequest cast
				// would throw.
				break;
	

			// BookRequest rows have no toggle, and on loss both the text and the icon go darkGray,
			// unlike the black icons of mode 0.
			case 1:	
				if(hasFocus)
				{
					// Five rows are handled: title, author, ISBN, publisher and year; any other id
					// is ignored.
					switch(view.getId())
					{
						// The bookTitle id drives bookTitleContainer but titleText and titleIcon,
						// so the field names do not follow the id.
						case R.id.bookTitle:
							((BookRequest) activity).bookTitleContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).titleText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).titleIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.authorName:
							((BookRequest) activity).authorContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).authorText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).authorIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.isbn:
							((BookRequest) activity).isbnContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).isbnText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).isbnIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							break;
							
						case R.id.publisherName:
							((BookRequest) activity).publisherContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).publisherText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).publisherIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.yearPublished:
							((BookRequest) activity).yearContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).yearText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).yearIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					// Loss restores the same five rows to cornered_background with darkGray text
					// and icon.
					switch(view.getId())
					{
						case R.id.bookTitle:
							((BookRequest) activity).bookTitleContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).titleText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).titleIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.authorName:
							((BookRequest) activity).authorContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).authorText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).authorIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.isbn:
							((BookRequest) activity).isbnContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).isbnText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).isbnIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.publisherName:
							((BookRequest) activity).publisherContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).publisherText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).publisherIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.yearPublished:
							((BookRequest) activity).yearContainer.setBackground(ContextCompat.getDrawable(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).yearText.setTextColor(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).yearIcon.setColorFilter(ContextCompat.getColor(((BookRequest) activity).context, R.color.darkGray));
							break;
					}
				}
				// This break keeps mode 1 out of the ForgotPassword branch and its cast.
				break;

			// ForgotPassword has one row and no id check, so any view this listener is set on
			// recolors the email container and icon. No caption changes here, and the self field
			// supplies the Context.
			case 2:
				if(hasFocus)
				{
					((ForgotPassword) activity).emailContainer.setBackground(ContextCompat.getDrawable(((ForgotPassword) activity).self, R.drawable.cornered_background_primary));
					((ForgotPassword) activity).emailIcon.setColorFilter(ContextCompat.getColor(((ForgotPassword) activity).self, R.color.primary_dark_color));
				}

				else
				{
					((ForgotPassword) activity).emailContainer.setBackground(ContextCompat.getDrawable(((ForgotPassword) activity).self, R.drawable.cornered_background));
					((ForgotPassword) activity).emailIcon.setColorFilter(ContextCompat.getColor(((ForgotPassword) activity).self, R.color.black));
				}
				break;
				
			// SignUp takes its Context from its activity field. On loss it uses the platform
			// darker_gray for icons and toggles and black for captions.
			case 3:
				if(hasFocus)
				{
					// Seven ids covering six rows are handled; unlisted ids are skipped.
					switch(view.getId())
					{
						case R.id.fullname:
							((SignUp) activity).fullnameContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).fullnameIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).fullnameCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.email:
							((SignUp) activity).emailContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).emailIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).emailCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.phone:
							((SignUp) activity).phoneContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).phoneIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).phoneCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;


						// Both gender radio buttons share genderCaption, and only that caption
						// changes because there is no container or icon. Moving focus between the
						// two buttons therefore sets the same caption once on loss and once on
						// gain.
						case R.id.rdMale:
						case R.id.rdFemale:
							((SignUp) activity).genderCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						// Password here uses togglePasswordButton as its toggle, next to the icon,
						// container and caption.
						case R.id.password:
							((SignUp) activity).passwordContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).passwordIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).togglePasswordButton.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).passwordCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						// Retype uses toggleRetypeButton as its toggle, so four views change, as
						// for password.
						case R.id.retypePassword:
							((SignUp) activity).retypePasswordContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).retypePasswordIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).toggleRetypeButton.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).retypeCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					// Loss covers the same seven ids with cornered_background, darker_gray icons
					// and toggles, and black captions.
					switch(view.getId())
					{
						case R.id.fullname:
							((SignUp) activity).fullnameContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).fullnameIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).fullnameCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.email:
							((SignUp) activity).emailContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).emailIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).emailCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.phone:
							((SignUp) activity).phoneContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).phoneIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).phoneCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.rdMale:
						case R.id.rdFemale:
							((SignUp) activity).genderCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.password:
							((SignUp) activity).passwordContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).passwordIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).togglePasswordButton.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).passwordCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.retypePassword:
							((SignUp) activity).retypePasswordContainer.setBackground(ContextCompat.getDrawable(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).retypePasswordIcon.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).toggleRetypeButton.setColorFilter(ContextCompat.getColor(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).retypeCaption.setTextColor(ContextCompat.getColor(((SignUp) activity).activity, R.color.black));
							break;
					}
				}
				// Without this break, SignUp would run on into case 5 and the Login cast would
				// throw.
				break;

			// Login uses one ternary path instead of an id switch, so any id other than username
			// is treated as password. Example: username gaining focus sets usernameContainer to
			// cornered_background_primary and usernameIcon and emailCaption to primary_dark_color.
			// Password losing focus sets passwordContainer to cornered_background, passwordIcon to
			// darker_gray and passwordCaption to black.
			case 5:
				// The Login activity itself serves as the Context for the lookups.
				Login login = (Login) activity;
				// True only for the username id. The three statements below pick the username or
				// password row from it, and the caption paired with username is emailCaption.
				boolean user = view.getId() == R.id.username;
				(user ? login.usernameContainer : login.passwordContainer).setBackground(ContextCompat.getDrawable(login, hasFocus ? R.drawable.cornered_background_primary : R.drawable.cornered_background));
				(user ? login.usernameIcon : login.passwordIcon).setColorFilter(ContextCompat.getColor(login, hasFocus ? R.color.primary_dark_color : android.R.color.darker_gray));
				(user ? login.emailCaption : login.passwordCaption).setTextColor(ContextCompat.getColor(login, hasFocus ? R.color.primary_dark_color : R.color.black));
				break;

			// Reached for mode 4 and for any value other than 0, 1, 2, 3 and 5. The activity is
			// cast to SignUpEx, and no colors change.
			default:
				// Only gaining focus acts, by calling performClick on the matching field so its
				// click handling runs; losing focus does nothing.
				if(hasFocus)
				{
					switch(view.getId())
					{
						// Each id clicks its own field, and other ids are ignored.
						case R.id.occupation:
							((SignUpEx) activity).occupationField.performClick();
							break;

						case R.id.idcardType:
							((SignUpEx) activity).idCardTypeField.performClick();
							break;

						case R.id.education:
							((SignUpEx) activity).educationField.performClick();
							break;
					}
				}
				break;
		}
	}

}
