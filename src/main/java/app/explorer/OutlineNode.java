/*
 * Holds one heading of a document outline: the owning LaTeXDocument, the heading's start offset,
 * its section level and an optional link to a file node. Children are kept in a list created on
 * the first addChild or addChildren call, so childCount returns 0 until then. toString reads the
 * heading title while holding the document's lock.
 */
package app.explorer;

import java.util.ArrayList;
import java.util.List;

import lah.structures.TreeNode;

public class OutlineNode implements TreeNode {
	public final LaTeXDocument document;
	public byte level;
	public int position;
	public DocumentNode link;
	List children;

	public OutlineNode(final LaTeXDocument owner, final int start, final byte level) {
		this.document = owner;
		this.position = start;
		this.level = level;
	}

	@Override
	public int childCount() {
		return this.children == null ? 0 : this.children.size();
	}

	public OutlineNode getChildAt(final int num) {
		return (OutlineNode) this.children.get(num);
	}

	@Override
	public TreeNode getChild(final int num) {
		return this.getChildAt(num);
	}

	public void addChildren(List that) {
		if (that == null)
			return;
		if (this.children == null)
			this.children = new ArrayList();
		this.children.addAll(that);
	}

	public void addChild(OutlineNode that) {
		if (this.children == null)
			this.children = new ArrayList();
		this.children.add(that);
	}

	@Override
	public String toString() {
		synchronized (document) {
			String heading = null;
			// The root node uses position -1, so its title stays null.
			if (this.position >= 0)
				heading = document.getHeadingTitle(this.position);
			return heading;
		}
	}

}
