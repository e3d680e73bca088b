package lah.app;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import lah.R;

/**
 * Both accessors look up views by id in dialog_text_input, through contentView, so they work
 * before the dialog is shown.
 */
public class TextInputDialog extends BaseDialog {

	public TextInputDialog(Context context, int theme) {
		super(context, theme, R.layout.dialog_text_input);
	}

	/**
	 * Reads the field on each call, so it returns what is typed at that moment.
	 */
	public String getInputText() {
		return ((EditText) contentView.findViewById(R.id.input_edittext)).getText().toString();
	}

	public void setHint(CharSequence hint) {
		((TextView) contentView.findViewById(R.id.input_hint)).setText(hint);
	}

}
