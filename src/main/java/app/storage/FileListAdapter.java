/*
 * Shows a storage folder's entries in a list: each row is a TextView with the name in bold above a
 * storage icon and the parent path, and a first ".." row stands for the parent folder. setPath()
 * and reload() start a ListFilesTask that lists the folder in the background. When it finishes,
 * the task replaces entries and redraws the list, and clicks on folders feed back into setPath().
 * The callback field has to be set before any listing, since list() calls its onStart(), handle(),
 * onError() and onFinish().
 */
package app.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileListAdapter extends ArrayAdapter implements Html.ImageGetter, AdapterView.OnItemClickListener {
	private final LayoutInflater inflater;
	private List entries;
	private final Drawable sdcardIcon, dropboxIcon, driveIcon;
	/**
	 * The browsed path: a folder, or a file chosen in its listed folder.
	 */
	private StoragePath path;
	/**
	 * Parent of the listed folder, shown as the first row "..", or null at the top.
	 */
	private StoragePath up;
	private EditText pathView;
	private ListFilesTask task;
	PathListener callback;
	public FileListAdapter(Context context, int resource, List objects) {
		super(context, resource);
		inflater = LayoutInflater.from(context);
		dropboxIcon = context.getResources().getDrawable(DrawableIds.dropbox);
		driveIcon = context.getResources().getDrawable(DrawableIds.drive);
		sdcardIcon = context.getResources().getDrawable(DrawableIds.sdcard);
		for (Drawable d : new Drawable[] {dropboxIcon, driveIcon, sdcardIcon}) {
			// The icons need bounds to show inside the Html text; each is drawn at 32 by 32
			// pixels.
			d.setBounds(0, 0, 32, 32);
		}
		entries = objects;
	}
	/**
	 * Nothing is listed until setPath or reload.
	 */
	public FileListAdapter(Context context, int resource, StoragePath path, EditText pathView) {
		this(context, resource, (List) null);
		this.pathView = pathView;
		this.path = path;
		pathView.setText(path.toString());
	}
	public StoragePath getPath() {
		return path;
	}
	public void setPath(StoragePath path) {
		this.path = path;
		pathView.setText(path.toString());
		list(false);
	}
	public void reload() {
		list(true);
	}
	/**
	 * AsyncTask does not call onPostExecute() for a cancelled task, so a cancelled listing leaves
	 * entries as they were.
	 */
	public void cancel() {
		if (task != null)
			task.cancel(true);
	}
	/**
	 * Lists the browsed folder off the UI thread. An error goes to the callback's handler, with
	 * reload as the retry; one it does not handle is reported through onError.
	 */
	private void list(boolean refresh) {
		// Any task still running is cancelled first, so only the latest listing updates entries.
		cancel();
		// For a chosen file, its parent folder is listed.
		final StoragePath folder = path.isFile ? path.getParent() : path;
		callback.onStart();
		task = new ListFilesTask(folder, refresh) {
			@Override
			protected void onPostExecute(Object result) {
				if (error != null) {
					try {
						callback.handle(error, new Runnable() {
							@Override
							public void run() {
								reload();
							}
						});
					} catch (Exception unhandled) {
						callback.onError(folder, unhandled);
					}
				} else {
					// up is reset with each listing, so getView() can spot the ".." row by
					// identity.
					up = folder.getParent();
					entries = new ArrayList();
					if (up != null)
						entries.add(up);
					if (result != null)
						entries.addAll(Arrays.asList((StoragePath[]) result));
					notifyDataSetChanged();
				}
				// onFinish() runs after both the error path and the success path.
				callback.onFinish();
			}
		};
		task.execute();
	}
	private String getIconKey(StoragePath p) {
		String pString = p.storageTypeName();
		// "local" maps to "sdcard"; "gdrive" and any other name pass through unchanged as the
		// image key for getDrawable().
		return pString.equals("local") ? "sdcard" : pString;
	}
	public StoragePath getEntry(int pos) {
		return (StoragePath) entries.get(pos);
	}
	@Override
	public int getCount() {
		// Stays zero until the first listing finishes when the adapter was built with a null list.
		return entries == null ? 0 : entries.size();
	}
	@Override
	public Object getItem(int pos) {
		return getEntry(pos);
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; otherwise simple_list_item_1 is inflated and used as the
		// row's TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		StoragePath entry = getEntry(pos);
		// Compared by reference, so only the exact up instance shows as "..", and not another
		// entry that equals it.
		if (entry == up) {
			textView.setText("..");
			return textView;
		}
		// The name and parent path are HTML-escaped so that characters such as < or & show
		// literally; the img tag's src is resolved by this adapter's getDrawable().
		textView.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(entry.getName()) + "</b><br /><img src=\"" + getIconKey(entry) + "\" />" + TextUtils.htmlEncode(entry.getParentPath()), FileListAdapter.this, null));
		return textView;
	}
	@Override
	public Drawable getDrawable(String key) {
		// Keys other than the three storage names get null.
		return key.equals("sdcard") ? sdcardIcon :
			   key.equals("dropbox") ? dropboxIcon :
				   key.equals("gdrive") ? driveIcon : null;

	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		StoragePath entry = getEntry(position);
		// A file becomes the chosen path and its folder stays listed; a folder is listed.
		if (entry.isFile) {
			path = entry;
			pathView.setText(path.toString());
		} else
			setPath(entry);
	}
}
