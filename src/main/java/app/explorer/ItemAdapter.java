/*
 * Feeds a LaTeX document's outline to a list view: setDocument replaces the items with the outline
 * the document builds and redraws the list, and each row is the base adapter's TextView with its
 * typeface chosen by the node's level.
 */
package app.explorer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lah.list.BaseListAdapter;

public class ItemAdapter extends BaseListAdapter
{
	public ItemAdapter(Context context)
	{
		super(context, 0);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = (TextView) super.getItemView(position, convertView, parent);
		OutlineNode item = getNode(position);
		// Only level 7 rows are bold; the else branch resets the typeface on recycled views that
		// were bold before.
		if (item.level == 7)
		{
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		}
		else tv.setTypeface(Typeface.DEFAULT);
		return tv;
	}
	
	public OutlineNode getNode(int position)
	{
		return (OutlineNode) items.get(position);
	}
	
	public void setDocument(EditableText tex)
	{
		// Any other EditableText type leaves the current items and the view unchanged.
		if (tex instanceof LaTeXDocument)
		{
			setItems(((LaTeXDocument) tex).buildOutline(), true);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public Object getItem(int position)
	{
		// Rows come back as OutlineNode, so the items list must hold only those.
		return getNode(position);
	}
}
