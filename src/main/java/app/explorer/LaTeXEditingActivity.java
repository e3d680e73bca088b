/*
 * Sets up the editor screen and moves a picked file through it. onCreate prepares the sync
 * service, the views, the outline adapter and the ads, and Open shows the storage browser with
 * this activity as its listener. onPathSelected reads the chosen file on a FileTask and hands the
 * text to open on the main thread, which builds the document, makes it the EditText's own text and
 * fills the outline; each change the document reports refills the outline. The document field
 * stays null until a file is opened, and Save does nothing until then.
 */
package app.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.CloudSyncService;
import app.storage.FileSelectionDialog;
import app.storage.FileTask;
import app.storage.SelectionListener;
import app.storage.StoragePath;
import lah.ads.AdController;
import lorvilix.resources.LayoutRes;
import lorvilix.resources.ViewIdRes;

/**
 * The editor screen: Open picks a file through the storage browser and shows it as a LaTeX
 * document beside its outline; Save writes it back and asks the sync service to upload what is
 * queued.
 */
public class LaTeXEditingActivity extends Activity implements SelectionListener, ChangeListener, View.OnClickListener {

	/**
	 * Public statics read in onCreate by CloudSyncService.initialize and AdController, so they
	 * must be set before the activity is created.
	 */
	public static String dropboxAppKey = "dropbox-app-key";
	public static String dropboxAppSecret = "dropbox-app-secret";
	public static String bannerUnitId = "banner-unit";
	public static String flurryKey = "flurry-key";

	EditText documentArea;
	ItemAdapter outline;
	AdController ads;
	FileSelectionDialog browser;
	LaTeXDocument document;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_latex_editing);
		// The sync service gets the app's files folder here, before any Save can start it.
		CloudSyncService.initialize(this, getFilesDir().getPath(), dropboxAppKey, dropboxAppSecret);
		documentArea = (EditText) findViewById(ViewIdRes.document_area);
		outline = new ItemAdapter(this);
		((ListView) findViewById(ViewIdRes.outline_listview)).setAdapter(outline);
		findViewById(ViewIdRes.btn_open).setOnClickListener(this);
		findViewById(ViewIdRes.btn_save).setOnClickListener(this);
		// the interstitial is served under the banner's unit id
		ads = new AdController(this, (ViewGroup) findViewById(ViewIdRes.advertisements_area), bannerUnitId, null, flurryKey);
		ads.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		ads.endSession();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIdRes.btn_open) {
			browser = FileSelectionDialog.newInstance();
			browser.listener = this;
			browser.show(getFragmentManager(), "browser");
		} else if (v.getId() == ViewIdRes.btn_save && document != null) {
			// Save writes the document, toasts the message of any failure, and starts the sync
			// service either way, so paths already queued are still offered for upload.
			try {
				document.save(false, document.document, null, null);
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			startService(new Intent(this, CloudSyncService.class));
		}
	}

	@Override
	public void onPathSelected(StoragePath path) {
		// The browser is dismissed before the null check, so both Done and Cancel close it; a null
		// path, as Cancel hands, leaves the open document as it was.
		browser.dismiss();
		if (path == null)
			return;
		// doInBackground runs off the main thread and keeps any read failure in error, and
		// onPostExecute, back on the main thread, either toasts that failure or opens the text.
		new FileTask(path) {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					return new String(entry.readBytes(null));
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object text) {
				if (error != null)
					Toast.makeText(LaTeXEditingActivity.this, "Cannot open " + entry + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
				else
					open((String) text, entry);
			}
		}.execute();
	}

	void open(String text, StoragePath path) {
		document = LaTeXDocument.create(this, text, path);
		document.setEditText(documentArea);
		// Registers the document as owner of the path's entry; in the outline test a later file's
		// \input of this one lists this file's headings under it.
		EditableText.getOrCreate(path, null, 2).owner = document;
		// the document is the EditText's own Editable
		documentArea.setEditableFactory(new Editable.Factory() {
			@Override
			public Editable newEditable(CharSequence source) {
				return document;
			}
		});
		// setText with BufferType.EDITABLE asks the factory set just above for its Editable, which
		// returns the document itself, so the view edits the document rather than a copy; the
		// factory must be in place before this call.
		documentArea.setText(document, TextView.BufferType.EDITABLE);
		outline.setDocument(document);
	}

	@Override
	public void onChanged() {
		outline.setDocument(document);
	}
}
