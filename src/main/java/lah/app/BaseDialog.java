/*
 * Builds an AlertDialog around an inflated layout and routes clicks to two overridable hooks,
 * onConfirmed and onCancelled. Layout views whose ids come from getButtonIds call a hook and then
 * dismiss the dialog. The AlertDialog's own positive and negative buttons call only the hook, when
 * this object is their listener. The choice-list setters fill a ListView from the layout and keep
 * it in listView so subclasses can read selections.
 */
package lah.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lah.R;

public class BaseDialog extends AlertDialog implements
		DialogInterface.OnClickListener, View.OnClickListener {
	public View contentView;
	public ListView listView;

	public BaseDialog(Context context, int theme, int layout) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(layout, null);
		setView(contentView);
		
		// This runs from the constructor, so a subclass override executes before that subclass's
		// fields are initialized. Ids missing from the layout, or a null array, are skipped.
		int[] buttonIds = getButtonIds();
		if(buttonIds != null){
			for(int id : buttonIds){
				View button = contentView.findViewById(id);
				if(button != null){
					button.setOnClickListener(this);
				}
			}
		}
		
		setCanceledOnTouchOutside(false);
	}
	
	public BaseDialog(Context context, int theme, int layout, int title) {
		this(context, theme, layout);
		setTitle(context.getString(title)); 
	}
	
	public void setSingleChoiceItems(int listViewId, Object[] labels) {
		listView = (ListView) contentView.findViewById(listViewId);
		listView.setAdapter(new ArrayAdapter(getContext(),
				android.R.layout.simple_list_item_single_choice, labels));
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	}

	public void setMultiChoiceItems(int listViewId, Object[] labels,
			boolean[] checked) {
		listView = (ListView) contentView.findViewById(listViewId);
		listView.setAdapter(new ArrayAdapter(getContext(),
				android.R.layout.simple_list_item_multiple_choice, labels));
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		// A null array leaves all items unchecked; otherwise only the first checked.length items
		// are set.
		if (checked != null) {
			for (int i = 0; i < checked.length; i++) {
				listView.setItemChecked(i, checked[i]);
			}
		}
	}
	
	protected void onConfirmed(BaseDialog dialog) {
	}

	protected void onCancelled(BaseDialog dialog) {
	}
	
	public int[] getButtonIds(){
		return new int[]{
				R.id.btn_cancel,
				R.id.btn_done
		};
	}
	
	public ListView getListView(){
		return listView;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case BUTTON_NEGATIVE:
			onCancelled(this);
			break;
		case BUTTON_POSITIVE:
			onConfirmed(this);
			break;
		}
	}

	/**
	 * Unlike the DialogInterface path, layout buttons also dismiss the dialog once the hook
	 * returns.
	 */
	public void onClick(View button) {
		int id = button.getId();
		if (id == R.id.btn_cancel) {
			onCancelled(this);
			dismiss();
		} else if (id == R.id.btn_done) {
			onConfirmed(this);
			dismiss();
		}
	}
}
