/*
 * Asks for a name and a file-or-folder choice, then on confirm starts a CreateFileTask in the
 * directory shown by the owner's browser, using the parent directory when the browser points at a
 * file.
 */
package app.storage;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;

import lah.app.BaseDialog;

class CreateFileDialog extends BaseDialog {
	
	final FileSelectionDialog owner;
	
	public CreateFileDialog(FileSelectionDialog owner, Context context) {
		super(context, 0, LayoutIds.dialog_create_new_file_folder);
		this.owner = owner;
		setTitle("Create new");
	}
	
	@Override
	protected void onConfirmed(BaseDialog dialog) {
		RadioGroup choiceGroup = (RadioGroup) dialog.contentView
				.findViewById(ViewIds.rgp_file_or_folder);
		EditText fileNameEdit = (EditText) dialog.contentView
				.findViewById(ViewIds.path_name);
		StoragePath baseDir = owner.browser.getPath();
		if (baseDir.isFile)
			baseDir = baseDir.getParent();
		String name = fileNameEdit.getText().toString();
		// Any checked state other than the file option, including nothing checked, creates a
		// folder.
		boolean isFile = choiceGroup
				.getCheckedRadioButtonId() == ViewIds.rbtn_option_file;
		
		new CreateFileTask(owner, baseDir, name, isFile).execute();
	}
	
}
