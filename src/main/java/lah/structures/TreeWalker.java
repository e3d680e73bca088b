/*
 * Flattens a tree in pre-order into parallel lists of nodes and depths, and records the flat
 * positions that hold a last child.
 */
package lah.structures;

import java.util.List;
import java.util.Set;

public class TreeWalker {
	public static int collectNodes(TreeNode node, List nodes, List indentations, int currentIndentation, Set lastChildPositions, int nodeIndex){
		if(node != null){
			nodes.add(node);
			indentations.add(currentIndentation);
			nodeIndex++;
			currentIndentation++;
			int childCount = node.childCount();
			for(int i = 0; i < childCount; i++){
				if(i == childCount - 1){
					// nodeIndex is the position the next child takes. Starting from 0, a root with
					// two leaves records position 2.
					lastChildPositions.add(nodeIndex);
				}
				nodeIndex = collectNodes(node.getChild(i), nodes, indentations, currentIndentation, lastChildPositions, nodeIndex);
			}
			currentIndentation--;
		}
		return nodeIndex;
	}
}
