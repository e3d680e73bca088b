/*
 * Each test opens a document through the started activity, which makes it the EditText's text, and
 * exercises one job of the text model. These jobs are colouring the markup, undo and redo around a
 * save, find and selection edits, commenting lines, snippets and completion, and the outline with
 * its markers. open writes the text to a real file so the path exists, and spans renders the
 * markup as "kind@start-end" strings for the assertions to compare.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.Host;
import app.storage.LocalFile;
import lorvilix.resources.ViewIdRes;

/** Each job of the text model once, on documents the started app opens as it opens a picked file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextModelJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LaTeXEditingActivity activity;

	/**
	 * JUnit makes a new instance for each test, so activity is null when each test starts and its
	 * first open starts the app; later opens in the same test reuse it, as the outline test needs
	 * ch1 still open when main is opened.
	 */
	private LaTeXDocument open(String name, String text) throws Exception {
		if (activity == null)
			activity = Host.start();
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes());
		activity.open(text, new LocalFile(file));
		Host.settle();
		return activity.document;
	}

	/** "kind@start-end" of each markup span that getSpans gives for the range. */
	static String spans(Spanned text, int start, int end) {
		StringBuilder out = new StringBuilder();
		// Every CharacterStyle span found is cast to StructureSpan, so the string lists only the
		// document's markup, in the order getSpans returns it.
		for (Object span : text.getSpans(start, end, CharacterStyle.class))
			if (span != null)
				out.append(((StructureSpan) span).kind).append('@').append(text.getSpanStart(span))
						.append('-').append(text.getSpanEnd(span)).append(' ');
		return out.toString().trim();
	}

	@Test
	public void markupIsSpannedByKindAndDrawnInItsColour() throws Exception {
		LaTeXDocument doc = open("markup.tex", "\\section{A} $x^2$ % note\n\\begin{itemize} \\textbf{b}");
		TextView area = activity.documentArea;
		assertSame(doc, area.getText());
		// In "\section{A} $x^2$ % note" the dollars at 12 and 16 bound a math span 12 to 17 that
		// holds the ^ at 14, and the comment runs from the % at 18 to the line break at 24.
		assertEquals("1@0-8 3@8-9 3@10-11 3@12-13 4@12-17 3@14-15 3@16-17 2@18-24", spans(doc, 0, 24));
		assertEquals("1@25-31 3@31-32 3@39-40 0@41-48 3@48-49 3@50-51", spans(doc, 25, 51));

		// On the screen the comment " note" is grey, "\section" blue and "{" orange.
		area.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
		// Measuring and laying out the view by hand at 1400 by 400 gives it a layout from which
		// character positions can be read.
		area.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		area.layout(0, 0, 1400, 400);
		Bitmap picture = Bitmap.createBitmap(1400, 400, Bitmap.Config.ARGB_8888);
		area.draw(new Canvas(picture));
		assertTrue(drawnIn(area, picture, 19, 24, LaTeXDocument.commentColor));
		assertTrue(drawnIn(area, picture, 1, 8, LaTeXDocument.environmentColor));
		assertTrue(drawnIn(area, picture, 8, 9, LaTeXDocument.markupColor));
		assertFalse(drawnIn(area, picture, 1, 8, LaTeXDocument.commentColor));
	}

	/** Whether some pixel of the characters from start to end on the first line has colour. */
	private static boolean drawnIn(TextView area, Bitmap picture, int start, int end, int colour) {
		Layout layout = area.getLayout();
		// The columns come from the layout's horizontal positions of start and end and the rows
		// from the first line's top and bottom, both shifted by the padding; one pixel of the
		// exact colour is enough because glyph edges are blended.
		int left = area.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(start);
		int right = area.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(end);
		int top = area.getTotalPaddingTop() + layout.getLineTop(0);
		int bottom = area.getTotalPaddingTop() + layout.getLineBottom(0);
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (picture.getPixel(x, y) == colour)
					return true;
		return false;
	}

	@Test
	public void typingThenUndoAndRedoRestoreEachText() throws Exception {
		String original = "\\section{A}\nfirst line\nlast line";
		LaTeXDocument doc = open("undo.tex", original);
		Editable text = activity.documentArea.getText();
		assertFalse(doc.isModified());
		// Two separate edits go through the EditText's text, which is the document: "new " at 12,
		// the start of the second line, then the closing "line" replaced by "word".
		text.insert(12, "new ");
		String inserted = "\\section{A}\nnew first line\nlast line";
		text.replace(text.length() - 4, text.length(), "word");
		String typed = "\\section{A}\nnew first line\nlast word";
		assertEquals(typed, doc.toString());
		assertTrue(doc.isModified());
		activity.findViewById(ViewIdRes.btn_save).performClick();
		// Save clears the modified flag at once, with no settle, and leaves the undo history in
		// place.
		assertFalse(doc.isModified());

		// Each edit is its own undo step; undoing past the saved text marks the document modified
		// again, and a third undo fails at the opened text.
		assertTrue(doc.undo());
		assertEquals(inserted, doc.toString());
		assertTrue(doc.isModified());
		assertTrue(doc.undo());
		assertEquals(original, doc.toString());
		assertFalse(doc.undo());
		doc.redo();
		assertEquals(inserted, doc.toString());
		doc.redo();
		assertEquals(typed, text.toString());
	}

	@Test
	public void findAndSelectionEditsActOnTheRightPlaces() throws Exception {
		LaTeXDocument doc = open("find.tex", "x = a1 + b22\ny = a1 * c333\nz = #INS# d4444 end");
		doc.setCursor(0);
		assertTrue(doc.find("a1", false));
		assertEquals("a1", doc.getSelectedText());
		assertEquals(4, doc.getSelectionStart());
		// Find continues from the current selection and does not wrap: from 0 "a1" is found at 4,
		// then at 17, then not at all, and the selection stays at 17.
		assertTrue(doc.find("a1", false));
		assertEquals(17, doc.getSelectionStart());
		assertFalse(doc.find("a1", false));
		assertEquals(17, doc.getSelectionStart());
		doc.setCursor(0);
		// "a1 *" passes over the "a1 +" at 4; the regex passes over b22, which has only two
		// digits, and takes c333 and then d4444.
		assertTrue(doc.find("a1 *", false));
		assertEquals(17, doc.getSelectionStart());
		doc.setCursor(0);
		assertTrue(doc.find("[a-z]\\d{3,}", true));
		assertEquals("c333", doc.getSelectedText());
		assertTrue(doc.find("[a-z]\\d{3,}", true));
		assertEquals("d4444", doc.getSelectedText());

		doc.goToLine(1);
		assertEquals(0, doc.getSelectionEnd());
		doc.goToLine(3);
		assertEquals(27, doc.getSelectionEnd());
		doc.selectInsertMarker();
		assertEquals("#INS#", doc.getSelectedText());
		doc.replaceSelection("e5");
		// A selection given backwards, 19 to 17, still selects "a1".
		doc.select(19, 17);
		assertEquals("a1", doc.getSelectedText());
		doc.deleteSelection();
		assertEquals("x = a1 + b22\ny =  * c333\nz = e5 d4444 end", doc.toString());
	}

	@Test
	public void commentingSelectedLinesAndUncommentingThem() throws Exception {
		String original = "\\begin{document}\nfirst\nsecond\n}\n\\end{document}";
		LaTeXDocument doc = open("comment.tex", original);
		// 17 to 31 runs from "first" to the break after "}", so those three lines get "% " while
		// the \begin and \end lines stay as they were.
		doc.select(17, 31);
		doc.commentSelection();
		assertEquals("\\begin{document}\n% first\n% second\n% }\n\\end{document}", doc.toString());
		doc.uncommentSelection();
		assertEquals(original, doc.toString());

		// the selection ends on the empty last line at the end of the text
		doc = open("uncomment.tex", "% first\n% second\n");
		doc.select(0, doc.length());
		doc.uncommentSelection();
		assertEquals("first\nsecond\n", doc.toString());
	}

	@Test
	public void snippetsAndCompletion() throws Exception {
		// The snippet text is "\begin{figure}", a line break, an empty line, a line break and
		// "\end{figure}"; cursor 15 is the start of the empty line.
		LaTeXDocument.snippets.put("\\fig", new EditorState(new JSONObject(
				"{\"content\": \"\\\\begin{figure}\\n\\n\\\\end{figure}\", \"cursor\": 15}")));
		LaTeXDocument.commandNames = new String[] { "\\sec", "\\section", "\\subsection", "\\emph" };
		LaTeXDocument doc = open("snippets.tex", "Intro\n\\sec\nsee \\fig");

		// At 10, the end of "\sec", the only name offered is "\section"; neither "\sec" itself nor
		// "\subsection" nor "\emph" appears.
		List<EditAction> offered = doc.getCompletions(10);
		assertEquals("[\\section]", String.valueOf(offered));
		offered.get(0).apply();
		assertEquals("Intro\n\\section\nsee \\fig", doc.toString());
		// The command that starts at 6 now ends at 6 + 8 = 14, where the cursor is left.
		assertEquals(14, doc.getSelectionEnd());
		doc.undo();
		assertEquals("Intro\n\\sec\nsee \\fig", doc.toString());
		// 11 is the start of "see", with no command before it.
		assertNull(doc.getCompletions(11));

		doc.setCursor(doc.length());
		assertFalse(doc.expandSnippet());
		assertEquals("Intro\n\\sec\nsee \\begin{figure}\n\n\\end{figure}", doc.toString());
		// "\fig" at 15 is replaced by the snippet, and the cursor lands at 15 plus the snippet's
		// own cursor of 15.
		assertEquals(15 + 15, doc.getSelectionStart());
	}

	@Test
	public void outlineNestsHeadingsAndMergesOpenInputs() throws Exception {
		open("ch1.tex", "\\section{One}\n\\subsection{Two}\n");
		LaTeXDocument doc = open("main.tex", "\\section{Intro}\n\\subsection{Goal}\n\\paragraph{Skip}\n"
				+ "\\begin{frame}{Slide}\n\\end{frame}\n\\section{Body}\n\\input{ch1}\n\\include{ch2}\n"
				+ "\\bibliography{refs}\n\\includegraphics{fig.png}\n");

		ListView list = (ListView) activity.findViewById(ViewIdRes.outline_listview);
		ListAdapter rows = list.getAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			TextView row = (TextView) rows.getView(i, null, list);
			shown.add(row.getPaddingLeft() + ":" + row.getText());
		}
		// Left padding is 8 plus 24 per level, so 8, 32, 56 and 80 are levels 0 to 3; \paragraph
		// gets no row, and ch1's headings sit under its \input row because ch1 is open, while ch2
		// has none.
		assertEquals("[8:Intro, 32:Goal, 56:Slide, 8:Body, 32:ch1, 56:One, 80:Two, 32:ch2, 32:refs, 32:fig.png]",
				shown.toString());

		List<String> markers = new ArrayList<>();
		for (DocumentNode node : doc.getMarkers())
			markers.add(node.type + ":" + node.path.getName());
		// The names from \input and \include gain ".tex" and the one from \bibliography gains
		// ".bib"; the \includegraphics name is kept as written.
		assertEquals("[2:ch1.tex, 2:ch2.tex, 0:refs.bib, 1:fig.png]", markers.toString());

		// commands still being typed at the end of the text have empty arguments
		doc = open("typing.tex", "\\section{A}\n\\input\n\\section");
		assertEquals("", doc.getHeadingTitle(doc.length() - "\\section".length()));
		// The \input with no argument still gives one marker.
		assertEquals(1, doc.getMarkers().length);
	}
}
