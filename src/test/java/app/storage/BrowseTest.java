/*
 * Drives the storage browser over the emulated external storage through Host's clicks. It covers
 * the top listing with its ".." row and folder icon, going into and out of a folder, refresh
 * picking up a new file, and Done opening the picked file in the editor. Reopening shows the last
 * folder, and Cancel leaves the text alone. A last folder that vanished between openings is
 * reported by a toast.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.Host;
import app.explorer.LaTeXEditingActivity;
import lorvilix.resources.ViewIdRes;

/** Browse the device's storage and pick a file. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Before
	public void newProcess() {
		// Resets the statics the runner keeps between tests, so each test begins as a new process.
		Host.newProcess();
	}

	@Test
	public void browseAndPickAFile() throws Exception {
		File top = Environment.getExternalStorageDirectory();
		File papers = new File(top, "papers");
		papers.mkdirs();
		Files.write(new File(papers, "thesis.tex").toPath(), "\\section{Intro}".getBytes());
		Files.write(new File(top, "notes.tex").toPath(), "notes".getBytes());
		LaTeXEditingActivity activity = Host.start();

		FileSelectionDialog browser = Host.open(activity);
		assertEquals("..", Host.rows(browser).get(0));
		// Only the first row's place is fixed; the other rows are compared as a set, so their
		// order is not tested.
		assertEquals(new HashSet<>(Arrays.asList("..", "notes.tex", "papers")), new HashSet<>(Host.rows(browser)));
		ListView list = (ListView) browser.getView().findViewById(ViewIds.object_listview);
		int papersRow = Host.rows(browser).indexOf("papers");
		Spanned row = (Spanned) ((TextView) list.getAdapter().getView(papersRow, null, list)).getText();
		ImageSpan icon = row.getSpans(0, row.length(), ImageSpan.class)[0];
		// The folder row carries an ImageSpan whose source is "sdcard" and whose drawable has a
		// width greater than zero.
		assertEquals("sdcard", icon.getSource());
		assertTrue(icon.getDrawable().getBounds().width() > 0);

		Host.clickRow(browser, "papers");
		assertEquals(Arrays.asList("..", "thesis.tex"), Host.rows(browser));
		Host.clickRow(browser, "..");
		assertTrue(Host.rows(browser).contains("notes.tex"));
		Host.clickRow(browser, "papers");
		Files.write(new File(papers, "draft.tex").toPath(), new byte[0]);
		// The file written after the listing shows up only once refresh lists the folder again.
		Host.click(browser.getView(), ViewIds.btn_refresh);
		assertTrue(Host.rows(browser).contains("draft.tex"));

		Host.clickRow(browser, "thesis.tex");
		Host.click(browser.getView(), ViewIds.btn_done);
		assertEquals("\\section{Intro}", ((TextView) activity.findViewById(ViewIdRes.document_area)).getText().toString());
		// onPathSelected dismissed the browser, so no fragment is left under its tag.
		assertNull(activity.getFragmentManager().findFragmentByTag("browser"));

		// opened again, it shows the last folder; Cancel hands nothing
		browser = Host.open(activity);
		assertTrue(Host.rows(browser).contains("draft.tex"));
		Host.click(browser.getView(), ViewIds.btn_cancel);
		assertNull(activity.getFragmentManager().findFragmentByTag("browser"));
		assertEquals("\\section{Intro}", ((TextView) activity.findViewById(ViewIdRes.document_area)).getText().toString());

		// a listing started with no parameters runs as well
		ListFilesTask task = new ListFilesTask(new LocalFile(papers), true);
		task.execute();
		// The two entries are thesis.tex and draft.tex; get returns at once because Host runs
		// background tasks inline.
		assertEquals(2, ((StoragePath[]) task.get()).length);
	}

	@Test
	public void aFolderThatCannotBeListedIsToasted() throws Exception {
		File gone = new File(Environment.getExternalStorageDirectory(), "gone");
		gone.mkdirs();
		LaTeXEditingActivity activity = Host.start();
		FileSelectionDialog browser = Host.open(activity);
		Host.clickRow(browser, "gone");
		Host.click(browser.getView(), ViewIds.btn_cancel);
		// gone stays as the browser's last folder and is then removed, so the next Open tries to
		// list a missing folder.
		gone.delete();

		Host.open(activity);
		assertEquals("Error listing " + gone.getPath() + ": not a readable folder", ShadowToast.getTextOfLatestToast());
	}
}
