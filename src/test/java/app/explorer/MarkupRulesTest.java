/*
 * Tests the markup scanner on documents created with no activity and no path. Edits that split,
 * join and replace lines, and the undos that follow them, must leave the same line starts and
 * spans as a fresh scan of the resulting text. Further cases pin brace matching, command-name
 * ends, where each kind of math span ends, and uncommenting up to an empty last line.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The markup rules the jobs rest on: rescans after edits, braces, command names, span ends. */
@RunWith(RobolectricTestRunner.class)
public class MarkupRulesTest {
	/** Each line as "start: spans", the start found by goToLine. */
	private static String lines(LaTeXDocument doc) {
		StringBuilder out = new StringBuilder();
		String text = doc.toString();
		int start = 0;
		for (int line = 1; ; line++) {
			int end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
			doc.goToLine(line);
			out.append(doc.getSelectionStart()).append(": ").append(TextModelJobsTest.spans(doc, start, end)).append('\n');
			if (end == text.length())
				return out.toString();
			start = end + 1;
		}
	}

	private static void assertScannedAfresh(LaTeXDocument doc) {
		assertEquals(lines(LaTeXDocument.create(null, doc.toString(), null)), lines(doc));
	}

	@Test
	public void editsThatSplitOrJoinLinesLeaveTheMarkupAsAFreshScan() {
		String original = "\\section{A} % c\n$x$ \\emph{b}\n\\item end";
		LaTeXDocument doc = LaTeXDocument.create(null, original, null);
		// Inserting at 11 splits "\section{A} % c" just after the closing brace, so the comment
		// moves to a new line starting at 12 and every later span shifts by one.
		doc.insert(11, "\n");
		assertEquals("0: 1@0-8 3@8-9 3@10-11\n12: 2@13-16\n17: 3@17-18 4@17-20 3@19-20 1@21-26 3@26-27 3@28-29\n"
				+ "30: 1@30-35\n", lines(doc));
		doc.delete(29, 30);
		assertScannedAfresh(doc);
		doc.replace(15, 19, "d$\n% y");
		assertScannedAfresh(doc);
		doc.undo();
		doc.undo();
		doc.undo();
		assertEquals(lines(LaTeXDocument.create(null, original, null)), lines(doc));
	}

	@Test
	public void findClosingBraceCountsNestingAndStopsAfterTheLineBreak() {
		LaTeXDocument doc = LaTeXDocument.create(null, "{a{b}} {c\nd} x", null);
		// In "{a{b}}" the search from the brace at 0 skips the inner pair at 2 to 4 and returns 6,
		// one past the outer brace at 5; from the brace at 7, the line break at 9 ends the search
		// at 10, before the brace at 11.
		assertEquals(6, doc.findClosingBrace(0));
		assertEquals(10, doc.findClosingBrace(7));
		assertEquals(12, doc.findClosingBrace(13));
		assertEquals(14, doc.findClosingBrace(14));
	}

	@Test
	public void endOfCommandNameCoversTheLettersOrOneSymbol() {
		LaTeXDocument doc = LaTeXDocument.create(null, "\\emph{x} \\% \\", null);
		assertEquals(5, doc.endOfCommandName(0));
		assertEquals(11, doc.endOfCommandName(9));
		assertEquals(13, doc.endOfCommandName(12));
	}

	@Test
	public void spanEndsFollowEachKind() {
		LaTeXDocument doc = LaTeXDocument.create(null, "$$a$$ \\[b\\] \\(c\\$d\\) $e % f\n% g\nh % i", null);
		// In "\(c\$d\)" the escaped dollar at 15 does not end the math span; the lone $ at 21 has
		// no partner, so its span runs to the line break at 27, and the % inside it still starts a
		// comment.
		assertEquals("0: 3@0-2 4@0-5 3@3-5 0@6-8 4@6-11 0@9-11 0@12-14 4@12-20 0@15-17 0@18-20 3@21-22 4@21-27 2@24-27\n"
				+ "28: 2@28-31\n32: 2@34-37\n", lines(doc));
	}

	@Test
	public void uncommentingUpToAnEmptyLastLine() {
		LaTeXDocument doc = LaTeXDocument.create(null, "% a\n% b\n", null);
		doc.select(0, doc.length());
		doc.uncommentSelection();
		assertEquals("a\nb\n", doc.toString());
	}
}
