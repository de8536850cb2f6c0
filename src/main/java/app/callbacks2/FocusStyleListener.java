package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AccountDetails;
import id.weldelin.kbk3545a86.main.BookRequest;
import id.weldelin.kbk3545a86.main.ForgotPassword;
import id.weldelin.kbk3545a86.main.SignUp;
import id.weldelin.kbk3545a86.main.SignUpEx;

// Highlights the form fields of several screens on focus changes; the mode selects the screen.
public final class FocusStyleListener implements View.OnFocusChangeListener
{
	public final int mode;
	public final AppCompatActivity activity;

	public FocusStyleListener(AppCompatActivity activity, int mode)
	{
		this.mode= mode;
		this.activity= activity;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		switch(mode)
		{
			case 0:
				if(hasFocus)
				{
					switch(view.getId())
					{
						case R.id.fullname:
							((AccountDetails) activity).fullnameContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).fullnameIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).fullnameText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						case R.id.password:
							((AccountDetails) activity).passwordContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).passwordIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).passwordToggleIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).passwordText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						case R.id.phone:
							((AccountDetails) activity).phoneContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).phoneIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).phoneText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;

						case R.id.retypePassword:
							((AccountDetails) activity).retypePasswordContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background_primary));
							((AccountDetails) activity).retypePasswordIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).retypeToggleIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							((AccountDetails) activity).retypeText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					switch(view.getId())
					{
						case R.id.fullname:
							((AccountDetails) activity).fullnameContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).fullnameIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).fullnameText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.password:
							((AccountDetails) activity).passwordContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).passwordIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).passwordToggleIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).passwordText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.phone:
							((AccountDetails) activity).phoneContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).phoneIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).phoneText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.darkGray));
							break;

						case R.id.retypePassword:
							((AccountDetails) activity).retypePasswordContainer.setBackground(i0.c.b(((AccountDetails) activity).context, R.drawable.cornered_background));
							((AccountDetails) activity).retypePasswordIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).retypeToggleIcon.setColorFilter(i0.d_2.a(((AccountDetails) activity).context, R.color.black));
							((AccountDetails) activity).retypeText.setTextColor(i0.d_2.a(((AccountDetails) activity).context, R.color.darkGray));
							break;
					}
				}
				break;
	

			case 1:	
				if(hasFocus)
				{
					switch(view.getId())
					{
						case R.id.bookTitle:
							((BookRequest) activity).bookTitleContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).titleText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).titleIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.authorName:
							((BookRequest) activity).authorContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).authorText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).authorIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.isbn:
							((BookRequest) activity).isbnContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).isbnText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).isbnIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							break;
							
						case R.id.publisherName:
							((BookRequest) activity).publisherContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).publisherText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).publisherIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							break;

						case R.id.yearPublished:
							((BookRequest) activity).yearContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background_primary));
							((BookRequest) activity).yearText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							((BookRequest) activity).yearIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					switch(view.getId())
					{
						case R.id.bookTitle:
							((BookRequest) activity).bookTitleContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).titleText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).titleIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.authorName:
							((BookRequest) activity).authorContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).authorText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).authorIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.isbn:
							((BookRequest) activity).isbnContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).isbnText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).isbnIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.publisherName:
							((BookRequest) activity).publisherContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).publisherText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).publisherIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							break;

						case R.id.yearPublished:
							((BookRequest) activity).yearContainer.setBackground(i0.c.b(((BookRequest) activity).context, R.drawable.cornered_background));
							((BookRequest) activity).yearText.setTextColor(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							((BookRequest) activity).yearIcon.setColorFilter(i0.d_2.a(((BookRequest) activity).context, R.color.darkGray));
							break;
					}
				}
				break;

			case 2:
				if(hasFocus)
				{
					((ForgotPassword) activity).emailContainer.setBackground(i0.c.b(((ForgotPassword) activity).self, R.drawable.cornered_background_primary));
					((ForgotPassword) activity).emailIcon.setColorFilter(i0.d_2.a(((ForgotPassword) activity).self, R.color.primary_dark_color));
				}

				else
				{
					((ForgotPassword) activity).emailContainer.setBackground(i0.c.b(((ForgotPassword) activity).self, R.drawable.cornered_background));
					((ForgotPassword) activity).emailIcon.setColorFilter(i0.d_2.a(((ForgotPassword) activity).self, R.color.black));
				}
				break;
				
			case 3:
				if(hasFocus)
				{
					switch(view.getId())
					{
						case R.id.fullname:
							((SignUp) activity).fullnameContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).fullnameIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).fullnameCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.email:
							((SignUp) activity).emailContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).emailIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).emailCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.phone:
							((SignUp) activity).phoneContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).phoneIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).phoneCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;


						case R.id.rdMale:
						case R.id.rdFemale:
							((SignUp) activity).genderCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.password:
							((SignUp) activity).passwordContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).passwordIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).togglePasswordButton.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).passwordCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;

						case R.id.retypePassword:
							((SignUp) activity).retypePasswordContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background_primary));
							((SignUp) activity).retypePasswordIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).retypeToggleButton.setColorFilter(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							((SignUp) activity).retypeCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.primary_dark_color));
							break;
					}
				}

				else
				{
					switch(view.getId())
					{
						case R.id.fullname:
							((SignUp) activity).fullnameContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).fullnameIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).fullnameCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.email:
							((SignUp) activity).emailContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).emailIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).emailCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.phone:
							((SignUp) activity).phoneContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).phoneIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).phoneCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.rdMale:
						case R.id.rdFemale:
							((SignUp) activity).genderCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.password:
							((SignUp) activity).passwordContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).passwordIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).togglePasswordButton.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).passwordCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;

						case R.id.retypePassword:
							((SignUp) activity).retypePasswordContainer.setBackground(i0.c.b(((SignUp) activity).activity, R.drawable.cornered_background));
							((SignUp) activity).retypePasswordIcon.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).retypeToggleButton.setColorFilter(i0.d_2.a(((SignUp) activity).activity, android.R.color.darker_gray));
							((SignUp) activity).retypeCaption.setTextColor(i0.d_2.a(((SignUp) activity).activity, R.color.black));
							break;
					}
				}
				break;

			default:
				if(hasFocus)
				{
					switch(view.getId())
					{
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
