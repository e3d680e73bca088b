/*
 * Tests Google Drive storage against the local DriveServer returned by Host.drive. Accounts added
 * to the shadow AccountManager fill the chooser dialog, and the chosen name is stored under
 * "google_account_name"; only then does the browser list the server's files. The main test then
 * creates entries, opens and saves a file through the editor, and expects a DriveFile write with
 * false to throw. It also checks that a new process reuses the saved account. The second test
 * registers no accounts and expects a toast.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.EditText;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.Host;
import app.explorer.LaTeXEditingActivity;
import drive.DriveServer;
import lah.app.BaseDialog;
import lorvilix.resources.ViewIdRes;

/** Choose a Google account, browse Drive, open and save a file there, make files and folders. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
	@Before
	public void newProcess() throws Exception {
		Host.newProcess();
	}

	@Test
	public void chooseAccountBrowseOpenSaveAndCreate() throws Exception {
		DriveServer drive = Host.drive();
		// the folder comes on the second page of the root's listing
		for (int i = 0; i < 100; i++)
			drive.addFile(drive.rootId(), "filler" + i + ".tex", new byte[0]);
		// The 100 fillers come first, so the listing must follow the server's paging to reach this
		// folder.
		String folder = drive.addFolder(drive.rootId(), "drive-thesis");
		String paper = drive.addFile(folder, "paper.tex", "\\title{Drive}".getBytes());
		// A trashed file with the same name sits beside the live one; the rows must show it once
		// and reads go through the live file's id.
		drive.trash(drive.addFile(folder, "paper.tex", "trashed".getBytes()));
		// Two accounts give the chooser a second row to pick, which the item click below uses.
		for (String name : new String[] {"a@example.com", "b@example.com"})
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
		LaTeXEditingActivity activity = Host.start();
		FileSelectionDialog browser = Host.open(activity);
		Host.selectStorage(browser, 2);

		BaseDialog accounts = (BaseDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, accounts.listView.getAdapter().getCount());
		assertEquals("b@example.com", accounts.listView.getAdapter().getItem(1));
		// Confirming with no row chosen stores no account, so the browser lists nothing and the
		// preference stays null.
		Host.click(accounts.contentView, ViewIds.btn_done);
		assertFalse(Host.rows(browser).contains("drive-thesis"));
		assertNull(FileSelectionDialog.getPrefs(activity).getString("google_account_name", null));
		Host.click(browser.getView(), ViewIds.btn_refresh);
		accounts = (BaseDialog) ShadowDialog.getLatestDialog();
		accounts.listView.performItemClick(null, 1, 1);
		Host.click(accounts.contentView, ViewIds.btn_done);
		assertEquals("b@example.com", FileSelectionDialog.getPrefs(activity).getString("google_account_name", null));
		assertTrue(Host.rows(browser).contains("drive-thesis"));

		Host.clickRow(browser, "drive-thesis");
		// Inside the folder only ".." and the live paper.tex show: the trashed copy is left out.
		assertEquals(Arrays.asList("..", "paper.tex"), Host.rows(browser));
		Host.create(browser, "appendix.tex", ViewIds.rbtn_option_file);
		Host.create(browser, "figures", ViewIds.rbtn_option_folder);
		assertNotNull(drive.find(folder, "appendix.tex"));
		assertNotNull(drive.find(folder, "figures"));
		// Creating a name that already exists must leave that file's content as it was.
		Host.create(browser, "paper.tex", ViewIds.rbtn_option_file);
		assertEquals("\\title{Drive}", new String(drive.content(paper)));

		Host.clickRow(browser, "paper.tex");
		Host.click(browser.getView(), ViewIds.btn_done);
		EditText document = (EditText) activity.findViewById(ViewIdRes.document_area);
		assertEquals("\\title{Drive}", document.getText().toString());
		document.getText().append("\n\\maketitle");
		Host.click(activity.getWindow().getDecorView(), ViewIdRes.btn_save);
		assertEquals("\\title{Drive}\n\\maketitle", new String(drive.content(paper)));
		try {
			// A write to an existing Drive file with false as the second argument must throw
			// IOException, and the check after it shows the content unchanged.
			new DriveFile("/drive-thesis/paper.tex").writeBytes("lost".getBytes(), false, null);
			fail();
		} catch (IOException expected) {
		}
		assertEquals("\\title{Drive}\n\\maketitle", new String(drive.content(paper)));

		// the next start shows Drive, the storage used last, with the saved account at once
		Host.newProcess();
		browser = Host.open(Host.start());
		assertTrue(Host.rows(browser).contains("drive-thesis"));
	}

	@Test
	public void noGoogleAccountIsToasted() throws Exception {
		// With no Google account registered, choosing storage 2 ends in this toast instead of a
		// chooser.
		FileSelectionDialog browser = Host.open(Host.start());
		Host.selectStorage(browser, 2);
		assertEquals("You have no Google account or the app cannot access them!", ShadowToast.getTextOfLatestToast());
	}
}
