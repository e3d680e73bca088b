/*
 * Tests Dropbox storage through the browser and the editor; the Dropbox account is the folder
 * named by the "dropbox.folder" property, which DropboxAPI reads and writes. Choosing storage 1
 * and then leaving and returning to the activity stores an access key and secret, and later
 * processes start signed in on Dropbox. The main test then lists, opens, edits and saves a file,
 * checks the local copy under CloudSyncService.dropboxRoot, expects a write with false to fail,
 * and creates entries. The second test shows that nothing is listed or toasted before signing in.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.Host;
import app.explorer.LaTeXEditingActivity;
import lorvilix.resources.ViewIdRes;

/** Sign in to Dropbox, browse it, open and save a file there, and make files and folders. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
	@Before
	public void newProcess() {
		Host.newProcess();
	}

	@Test
	public void signInBrowseOpenSaveAndCreate() throws Exception {
		LaTeXEditingActivity activity = Host.start();
		FileSelectionDialog browser = Host.open(activity);
		Host.selectStorage(browser, 1);
		// Sign-in completes only when the activity is left and resumed; the key and secret checks
		// below depend on it.
		Host.leaveAndComeBack(activity);
		SharedPreferences prefs = FileSelectionDialog.getPrefs(activity);
		assertNotNull(prefs.getString("dropbox_access_key", null));
		assertNotNull(prefs.getString("dropbox_access_secret", null));

		// the next start is signed in and shows Dropbox, the storage used last
		Host.newProcess();
		activity = Host.start();
		File dropbox = new File(System.getProperty("dropbox.folder"));
		browser = Host.open(activity);
		// These entries are made after the browser opened, so only the refresh lists them; they
		// come sorted because DropboxAPI.metadata sorts the names.
		new File(dropbox, "chapters").mkdir();
		Files.write(new File(dropbox, "paper.tex").toPath(), "\\title{Cloud}".getBytes());
		Host.click(browser.getView(), ViewIds.btn_refresh);
		assertEquals(Arrays.asList("chapters", "paper.tex"), Host.rows(browser));

		Host.clickRow(browser, "paper.tex");
		Host.click(browser.getView(), ViewIds.btn_done);
		EditText document = (EditText) activity.findViewById(ViewIdRes.document_area);
		assertEquals("\\title{Cloud}", document.getText().toString());
		// Opening a Dropbox file also keeps a copy under dropboxRoot, the local copy the sync
		// service uploads from.
		assertEquals("\\title{Cloud}", new String(Files.readAllBytes(new File(CloudSyncService.dropboxRoot, "paper.tex").toPath())));
		document.getText().append("\n\\maketitle");
		Host.click(activity.getWindow().getDecorView(), ViewIdRes.btn_save);
		assertEquals("\\title{Cloud}\n\\maketitle", new String(Files.readAllBytes(new File(dropbox, "paper.tex").toPath())));
		try {
			// Writing an existing Dropbox path with false as the second argument must throw, and
			// specifically an IOException; the content check after it shows nothing was
			// overwritten.
			new DropboxPath("/paper.tex").writeBytes("lost".getBytes(), false, null);
			fail();
		} catch (Exception expected) {
			assertTrue(expected instanceof IOException);
		}
		assertEquals("\\title{Cloud}\n\\maketitle", new String(Files.readAllBytes(new File(dropbox, "paper.tex").toPath())));

		// opened again, the browser lists the folder of the file chosen last
		browser = Host.open(activity);
		// The browser reopens on the root, the folder holding paper.tex, so the rows match the
		// earlier listing.
		assertEquals(Arrays.asList("chapters", "paper.tex"), Host.rows(browser));
		Host.create(browser, "appendix.tex", ViewIds.rbtn_option_file);
		Host.create(browser, "figures", ViewIds.rbtn_option_folder);
		assertTrue(new File(dropbox, "appendix.tex").isFile());
		assertTrue(new File(dropbox, "figures").isDirectory());
		assertTrue(Host.rows(browser).containsAll(Arrays.asList("appendix.tex", "figures")));
		// Creating a name that exists leaves the saved text in place.
		Host.create(browser, "paper.tex", ViewIds.rbtn_option_file);
		assertEquals("\\title{Cloud}\n\\maketitle", new String(Files.readAllBytes(new File(dropbox, "paper.tex").toPath())));
	}

	@Test
	public void signedOutListsNothingUntilSignedIn() throws Exception {
		LaTeXEditingActivity activity = Host.start();
		Files.write(new File(System.getProperty("dropbox.folder"), "paper.tex").toPath(), new byte[0]);
		FileSelectionDialog browser = Host.open(activity);
		Host.selectStorage(browser, 1);
		Host.click(browser.getView(), ViewIds.btn_refresh);
		// Before sign-in the refresh lists nothing and shows no toast, so the unlinked session's
		// failures stay silent.
		assertFalse(Host.rows(browser).contains("paper.tex"));
		assertNull(ShadowToast.getTextOfLatestToast());
		// Choosing Dropbox alone stores no key.
		assertNull(FileSelectionDialog.getPrefs(activity).getString("dropbox_access_key", null));

		Host.leaveAndComeBack(activity);
		Host.click(browser.getView(), ViewIds.btn_refresh);
		// After the sign-in the same browser lists the file written at the start.
		assertEquals(Arrays.asList("paper.tex"), Host.rows(browser));
	}
}
