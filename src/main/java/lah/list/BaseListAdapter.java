package lah.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lah.structures.TreeNode;
import lah.structures.TreeWalker;

/**
 * Lists the nodes of a tree in pre-order, each row a TextView indented by its depth.
 */
public class BaseListAdapter extends BaseAdapter {
	protected final Context context;
	/** Row layout; 0 takes the platform's single-line row. */
	protected final int resource;
	protected List items = new ArrayList();
	protected List indentations = new ArrayList();

	public BaseListAdapter(Context context, int resource) {
		this.context = context;
		this.resource = resource;
	}

	/**
	 * A null root empties the list. With skipRoot the root gets no row and its children are the
	 * top level.
	 */
	public void setItems(TreeNode root, boolean skipRoot) {
		items = new ArrayList();
		indentations = new ArrayList();
		TreeWalker.collectNodes(root, items, indentations, skipRoot ? -1 : 0, new HashSet(), 0);
		if (skipRoot && !items.isEmpty()) {
			items.remove(0);
			indentations.remove(0);
		}
	}

	public View getItemView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: (TextView) LayoutInflater.from(context).inflate(
						resource == 0 ? android.R.layout.simple_list_item_1 : resource, parent, false);
		tv.setText(String.valueOf(items.get(position)));
		int indent = (Integer) indentations.get(position) * 24;
		tv.setPadding(indent + 8, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
		return tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
