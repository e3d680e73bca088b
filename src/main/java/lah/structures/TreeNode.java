/*
 * Minimal tree shape read by TreeWalker: a child count and indexed child access.
 */
package lah.structures;

public interface TreeNode {
	public int childCount();
	public TreeNode getChild(int index);
}
