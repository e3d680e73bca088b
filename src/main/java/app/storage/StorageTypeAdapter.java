/*
 * Spinner adapter whose items are the storage icons: getView and the drop-down both show each
 * drawable in an ImageView, reusing the given view only when it already is one. Selecting item n
 * calls the owner's selectStorage(n), so the icon order must match the storage type indices.
 */
package app.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Simply wrapper class to customize behavior of ArrayAdapter for the spinner
 * used to select class of storage.
 * */
class StorageTypeAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener {

	final FileSelectionDialog owner;
	
	StorageTypeAdapter(FileSelectionDialog owner, Context context,
			int resource, Drawable[] icons) {
		super(context, resource, icons);
		this.owner = owner;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(owner.getActivity());
		image.setImageDrawable((Drawable) getItem(position));
		return image;
	}

	@Override
	public void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
		owner.selectStorage(position);
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) { }
	
}
