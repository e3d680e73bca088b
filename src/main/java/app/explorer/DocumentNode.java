/*
 * Tree node for the explorer: it holds a storage path, a display name, a type code and the owning
 * EditableText, and exposes its children array through the TreeNode interface.
 */
package app.explorer;

import app.storage.StoragePath;

public class DocumentNode implements lah.structures.TreeNode
{
	public StoragePath path;
	public String name;
	public int type;
	public EditableText owner;
	public DocumentNode[] children;
	
	public DocumentNode(StoragePath path, String name, int type, EditableText owner)
	{
		this.path = path;
		this.name = name;
		this.type = type;
		this.owner = owner;
	}
	
	@Override
	public int childCount()
	{
		// A null children array is a leaf with zero children.
		return children == null ? 0 : children.length;
	}
	
	@Override
	public lah.structures.TreeNode getChild(int index)
	{
		// Throws if the node has no children array or the index is outside it.
		return children[index];
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
