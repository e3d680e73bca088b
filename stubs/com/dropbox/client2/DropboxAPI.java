// Stand-in for the Dropbox SDK (v1 API), whose service is gone: the account is a folder of this
// machine, named by the system property "dropbox.folder" (by default "dropbox" in the temporary
// folder). Calls do the real work on that folder; an unlinked session makes every call fail.
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class DropboxAPI {
	private final AndroidAuthSession session;

	public DropboxAPI(AndroidAuthSession session) {
		this.session = session;
	}

	public AndroidAuthSession getSession() {
		return session;
	}

	/** Metadata of a path, with its children when list is true and it is a folder. */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File f = existing(path);
		Entry e = entry(f);
		if (list && f.isDirectory()) {
			e.contents = new ArrayList();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names)
				e.contents.add(entry(new File(f, name)));
		}
		return e;
	}

	/** Writes the stream to the path, making its folders, and reports progress. */
	public Entry putFileOverwrite(String path, InputStream in, long length, ProgressListener listener)
			throws DropboxException {
		File f = file(path);
		if (f.isDirectory())
			throw new DropboxException("403 Forbidden: " + path + " is a folder");
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			copy(in, out, length, listener);
		} catch (IOException ex) {
			throw new DropboxException(ex.getMessage());
		}
		return entry(f);
	}

	/** Copies the file at the path to the stream and reports progress. */
	public DropboxFileInfo getFile(String path, String rev, OutputStream out, ProgressListener listener)
			throws DropboxException {
		File f = existing(path);
		if (f.isDirectory())
			throw new DropboxException("404 Not Found: " + path + " is a folder");
		try (InputStream in = new FileInputStream(f)) {
			copy(in, out, f.length(), listener);
		} catch (IOException ex) {
			throw new DropboxException(ex.getMessage());
		}
		return new DropboxFileInfo(entry(f));
	}

	public Entry createFolder(String path) throws DropboxException {
		File f = file(path);
		if (f.exists())
			throw new DropboxException("403 Forbidden: " + path + " already exists");
		if (!f.mkdirs())
			throw new DropboxException("Cannot create " + path);
		return entry(f);
	}

	private File file(String path) throws DropboxUnlinkedException {
		if (!session.isLinked())
			throw new DropboxUnlinkedException();
		File root = new File(System.getProperty("dropbox.folder",
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
		return new File(root, path);
	}

	private File existing(String path) throws DropboxException {
		File f = file(path);
		if (!f.exists())
			throw new DropboxException("404 Not Found: " + path);
		return f;
	}

	private Entry entry(File f) throws DropboxException {
		Entry e = new Entry();
		String root = file("/").getAbsolutePath();
		e.path = f.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/');
		if (!e.path.startsWith("/"))
			e.path = "/" + e.path;
		e.isDir = f.isDirectory();
		e.bytes = e.isDir ? 0 : f.length();
		CRC32 crc = new CRC32();
		try {
			if (!e.isDir)
				crc.update(Files.readAllBytes(f.toPath()));
		} catch (IOException ex) {
			throw new DropboxException(ex.getMessage());
		}
		e.rev = Long.toHexString(crc.getValue());
		return e;
	}

	private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[4096];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null)
				listener.onProgress(done, total);
		}
	}

	/** A file or folder of the account; rev changes when the content does. */
	public static class Entry {
		public String path;
		public boolean isDir;
		public long bytes;
		public String rev;
		public List contents;
	}

	public static class DropboxFileInfo {
		private final Entry metadata;

		DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}
	}
}
