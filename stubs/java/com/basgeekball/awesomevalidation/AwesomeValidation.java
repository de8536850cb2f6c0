// Stand-in for AwesomeValidation (com.basgeekball:awesome-validation), which is not served: checks each added field against its pattern.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final ArrayList<EditText> fields = new ArrayList<>();
    private final ArrayList<Pattern> patterns = new ArrayList<>();
    private final ArrayList<String> messages = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) { }

    public void addValidation(EditText field, String regex, String errorMessage) {
        addValidation(field, Pattern.compile(regex), errorMessage);
    }

    public void addValidation(EditText field, Pattern pattern, String errorMessage) {
        fields.add(field);
        patterns.add(pattern);
        messages.add(errorMessage);
    }

    // BASIC style: every field that fails shows its message as the EditText's error.
    public boolean validate() {
        for (EditText field : fields) field.setError(null);
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            if (!patterns.get(i).matcher(field.getText()).matches()) {
                if (field.getError() == null) field.setError(messages.get(i));
                valid = false;
            }
        }
        return valid;
    }
}
