/*
 * Creates a file and a folder from the storage browser at the top of external storage. Each result
 * is checked both on disk and among the browser's rows. A name whose parent is an existing plain
 * file must fail with a toast.
 */
package app.storage;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.Host;

/** Make a file or a folder from the storage browser. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {
	@Before
	public void newProcess() {
		Host.newProcess();
	}

	@Test
	public void newMakesAFileAndAFolder() throws Exception {
		File top = Environment.getExternalStorageDirectory();
		Files.write(new File(top, "notes.tex").toPath(), "notes".getBytes());
		FileSelectionDialog browser = Host.open(Host.start());

		// The last argument picks the file or folder option of the create dialog; the same name
		// checks below use the folder option.
		Host.create(browser, "paper.tex", ViewIds.rbtn_option_file);
		assertTrue(new File(top, "paper.tex").isFile());
		assertTrue(Host.rows(browser).contains("paper.tex"));
		Host.create(browser, "figures", ViewIds.rbtn_option_folder);
		assertTrue(new File(top, "figures").isDirectory());
		assertTrue(Host.rows(browser).contains("figures"));

		// notes.tex was written as a plain file, so nothing can be created under it; only the
		// toast's start is matched because its end names the folder.
		Host.create(browser, "notes.tex/inner.tex", ViewIds.rbtn_option_file);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Cannot create notes.tex/inner.tex in "));
	}
}
