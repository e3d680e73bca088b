/*
 * Tests Save after the activity opens text for a path directly. A local file is written and the
 * sync service is started, with the PDF and log placed beside the source. A local-only save leaves
 * the Dropbox copy alone and queues the path, and a failed upload keeps the local copy, queues the
 * path, warns, and the queue survives a reload of the sync state. One test writes without
 * overwrite onto an existing file.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.Host;
import app.storage.CloudSyncService;
import app.storage.DropboxPath;
import app.storage.LocalFile;
import lorvilix.resources.ViewIdRes;

/** Save on the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	LaTeXEditingActivity activity;

	@Before
	public void start() throws Exception {
		// pathsToSync is static, and the runner keeps statics between tests, so each test starts
		// from an empty queue.
		CloudSyncService.pathsToSync.clear();
		activity = Host.start();
	}

	@After
	public void remote() {
		// localOnly is static as well; resetting it keeps a test that sets it from changing the
		// tests after it.
		EditableText.localOnly = false;
	}

	void typeAndSave(String text) {
		activity.document.insert(0, text);
		activity.findViewById(ViewIdRes.btn_save).performClick();
		Host.settle();
	}

	@Test
	public void saveWritesTheLocalFileAndAsksForSync() throws Exception {
		File file = folder.newFile("main.tex");
		activity.open("\\section{A}\n", new LocalFile(file));
		typeAndSave("% edited\n");
		assertEquals("% edited\n\\section{A}\n", new String(Files.readAllBytes(file.toPath())));
		assertFalse(activity.document.isModified());
		assertEquals(CloudSyncService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// The outputs share the source's folder and base name, so main.tex gives main.pdf and
		// main.log.
		assertEquals(new File(file.getParent(), "main.pdf"), activity.document.getPdfFile());
		assertEquals(new File(file.getParent(), "main.log"), activity.document.getLogFile());
		assertEquals(new File(file.getParent(), "main.pdf").getPath(), activity.document.getPdfDocument().getFilePath());
	}

	@Test
	public void localOnlyWritesOnlyTheLocalCopy() throws Exception {
		EditableText.localOnly = true;
		File dropbox = new File(System.getProperty("dropbox.folder"), "paper.tex");
		Files.write(dropbox.toPath(), "old".getBytes());
		DropboxPath path = new DropboxPath("/paper.tex");
		activity.open("text", path);
		typeAndSave("new ");
		// getFilePath names the local copy of the Dropbox entry, while the file in the folder Host
		// made for the account keeps "old", so only the local side was written.
		assertEquals("new text", new String(Files.readAllBytes(new File(path.getFilePath()).toPath())));
		assertEquals("old", new String(Files.readAllBytes(dropbox.toPath())));
		assertEquals("Only local copy is updated", ShadowToast.getTextOfLatestToast());
		assertTrue(CloudSyncService.pathsToSync.contains(path));
	}

	@Test
	public void failedRemoteSaveKeepsLocalCopyQueuesAndWarns() throws Exception {
		// not signed in to Dropbox: the write to the server fails
		DropboxPath path = new DropboxPath("/signed-out.tex");
		activity.open("text", path);
		typeAndSave("more ");
		assertEquals("more text", new String(Files.readAllBytes(new File(path.getFilePath()).toPath())));
		assertTrue(CloudSyncService.pathsToSync.contains(path));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot write /signed-out.tex on Dropbox to server"));
		assertFalse(activity.document.isModified());

		// the queued path, which has no revision yet, is kept for the next start
		CloudSyncService.saveSyncState();
		// After saveSyncState has written the queue out, clearing it and calling initialize again
		// reads it back, as a new start would.
		CloudSyncService.pathsToSync.clear();
		CloudSyncService.initialize(activity, activity.getFilesDir().getPath(), "key", "secret");
		assertTrue(CloudSyncService.pathsToSync.contains(path));
	}

	@Test
	public void writeWithoutOverwriteKeepsAnExistingFile() throws Exception {
		File file = folder.newFile("kept.tex");
		Files.write(file.toPath(), "kept".getBytes());
		try {
			// With overwrite false, writing onto an existing file must throw IOException; fail is
			// reached only if the write returns.
			new LocalFile(file).writeBytes("lost".getBytes(), false, null);
			fail();
		} catch (IOException expected) {
		}
		assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
	}
}
