/*
 * Checks the two gap lists and the outline walk. The values helpers read through get, so the gap
 * never shows; inserts, growth past the first capacity and gap moves must keep the logical order.
 * The traces also show that moveGap(from, to) drops the entries in [from, to). GapIntList's offset
 * is added only to values after the gap. collectNodes fills parallel preorder lists of nodes and
 * depths and records where each last child landed.
 */
package lah.structures;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.explorer.DocumentNode;

/** The gap lists that hold line ends and markup, and the walk that lists the outline. */
@RunWith(RobolectricTestRunner.class)
public class GapStructuresTest {
	private static String values(GapIntList list) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			out.add(list.get(i));
		return out.toString();
	}

	/**
	 * GapBuffer exposes its element count as the count field.
	 */
	private static String values(GapBuffer buffer) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < buffer.count; i++)
			out.add(buffer.get(i));
		return out.toString();
	}

	@Test
	public void gapIntListKeepsValuesAndOffsetThroughGrowthAndMoves() {
		GapIntList list = new GapIntList(4);
		for (int i = 0; i < 4; i++)
			list.insert(i, 10 * i);
		list.moveGap(2, 2);
		// Inserting at 2 in [0, 10, 20, 30] gives five values, past the capacity of 4, so the list
		// grows; the gap now follows index 2.
		list.insert(2, 15);
		// Only 20 and 30, which lie after the gap, gain the offset, giving 120 and 130.
		list.offset += 100;
		assertEquals("[0, 10, 15, 120, 130]", values(list));
		// An index past the end reads as -1 rather than throwing.
		assertEquals(-1, list.get(5));
		// findIndex returns the first index whose value is at least the argument: 16 gives 3, and
		// 131, above every value, gives the size, 5.
		assertEquals(2, list.findIndex(15));
		assertEquals(3, list.findIndex(16));
		assertEquals(4, list.findIndex(121));
		assertEquals(5, list.findIndex(131));

		// A move of empty range changes no values, so the offset stays applied to the same
		// entries.
		list.moveGap(4, 4);
		assertEquals("[0, 10, 15, 120, 130]", values(list));
		// This drops indices 1 and 2, leaving [0, 120, 130]; with the gap then at 0, the new
		// offset 5 applies to every value.
		list.moveGap(1, 3);
		list.moveGap(0, 0);
		list.offset += 5;
		assertEquals("[5, 125, 135]", values(list));
		assertEquals(0, list.findIndex(5));
		assertEquals(1, list.findIndex(6));
	}

	@Test
	public void gapBufferKeepsValuesThroughGrowthAndMoves() {
		GapBuffer buffer = new GapBuffer(4);
		for (int i = 0; i < 4; i++)
			buffer.insert(i, i + 1);
		// Drops index 1, the value 2, and the two inserts fill that place, growing the buffer to
		// five values.
		buffer.moveGap(1, 2);
		buffer.insert(1, 7);
		buffer.insert(2, 8);
		assertEquals("[1, 7, 8, 3, 4]", values(buffer));
		assertEquals(-1, buffer.get(5));
		// Drops 4 and then 1, leaving [7, 8, 3].
		buffer.moveGap(4, 5);
		buffer.moveGap(0, 1);
		assertEquals("[7, 8, 3]", values(buffer));
	}

	private static DocumentNode node(String name, DocumentNode... children) {
		DocumentNode node = new DocumentNode(null, name, 0, null);
		node.children = children;
		return node;
	}

	@Test
	public void collectNodesRecordsTheListPositionOfEachLastChild() {
		DocumentNode root = node("root", node("a", node("a1"), node("a2")), node("b"));
		List<Object> nodes = new ArrayList<>();
		List<Object> depths = new ArrayList<>();
		TreeSet<Object> lastChildren = new TreeSet<>();
		// The return value is the number of nodes listed, root included, with depths starting at
		// the 0 passed in.
		assertEquals(5, TreeWalker.collectNodes(root, nodes, depths, 0, lastChildren, 0));
		assertEquals("[root, a, a1, a2, b]", nodes.toString());
		assertEquals("[0, 1, 2, 2, 1]", depths.toString());
		// Positions 3 and 4 are a2 and b, the last children of a and of root; root has no parent
		// and is not recorded.
		assertEquals("[3, 4]", lastChildren.toString());
	}
}
