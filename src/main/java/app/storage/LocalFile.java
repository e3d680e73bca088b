/*
 * Wraps a java.io.File for paths on the device, keeping it in cachedFile and reading, writing,
 * listing and creating through java.io. The File constructor marks each instance loaded and reads
 * isFile when it is built, so no refresh() is needed before use. ROOT is the external storage
 * directory.
 */
package app.storage;

import android.os.Environment;
import android.util.Log;

import app.io.ProgressCallback;
import app.io.Streams;
import app.util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalFile extends StoragePath {
	public static final LocalFile ROOT = new LocalFile(Environment.getExternalStorageDirectory());
	public LocalFile(File f) {
		super(f.getAbsolutePath(), f.isFile(), true);
		cachedFile = f;
	}
	public LocalFile(String fullPath) {
		// The path is normalized by PathUtils.normalize() before the File is built.
		this(new File(PathUtils.normalize(fullPath)));
	}
	public LocalFile(JSONObject obj) throws JSONException {
		super(obj);
	}
	@Override
	public StoragePath getParent() {
		String pPath = getParentPath();
		// Always returns a new instance, or null when getParentPath() has no parent.
		return pPath == null ? null : new LocalFile(pPath);
	}
	@Override
	public StoragePath child(String c) {
		return new LocalFile(absolutePath + "/" + c);
	}
	@Override
	public void refresh() {
		// Rebuilds cachedFile from absolutePath and re-reads isFile, so a file created or deleted
		// since construction is seen again.
		cachedFile = new File(absolutePath);
		if (cachedFile != null) {
			absolutePath = cachedFile.getAbsolutePath();
			isFile = cachedFile.isFile();
			loaded = true;
		}
	}
	@Override
	public byte[] readBytes(ProgressCallback onProgress) throws IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(cachedFile);
			// The file length is cast to int for Streams.readBytes(); the stream is closed in
			// finally whether or not reading fails.
			byte[] buffer = Streams.readBytes(fis, (int) cachedFile.length(), onProgress);
			if (verboseRead) {
				Log.v("LocalFileSystem", buffer.length + " bytes read from " + this);
			}
			return buffer;
		}
		finally {
			if (fis != null) {
				fis.close();
			}
		}
	}
	@Override
	public byte[] readAll(ProgressCallback onProgress) throws IOException {
		// Same as readBytes(): the whole file is taken in one read.
		return readBytes(onProgress);
	}
	@Override
	public StoragePath[] listChildren(boolean refresh) throws IOException {
		if (verboseList) {
			Log.v("LocalFileSystem", "Attempt to list " + this);
		}
		// Children are cached, and refresh false reuses the array from the last listing.
		if (refresh || children == null) {
			LocalFile[] files;
			File[] temp = cachedFile.listFiles();
			
			if (verboseList) {
				Log.v("LocalFileSystem", (temp == null ? 0 : temp.length) + " items found");
			}
			// null for a file, a missing path or a folder that cannot be read
			if (temp == null)
				throw new IOException("not a readable folder");
			files = new LocalFile[temp.length];
			for (int i = 0; i < temp.length; i++) {
				files[i] = new LocalFile(temp[i]);
				if (verboseList) {
					Log.v("LocalFileSystem", (temp[i].isFile() ? "File " : "Folder ") + files[i]);
				}
			}
			return children = files;
		}
		else {
			return children;
		}
	}
	@Override
	public void create(String n, boolean isFile) throws IOException {
		// create parent directories at first
		new File(absolutePath, "").mkdirs();
		if (isFile) {
			new File(absolutePath, n).createNewFile();
		}
		else {
			new File(absolutePath, n + "/").mkdirs();
		}
	}
	@Override
	public void writeBytes(byte[] buffer, int offset, int count, ProgressCallback onProgress) throws IOException {
		// Plain writes pass override true, so they replace an existing file.
		writeBytesImpl(buffer, offset, count, true, onProgress);
	}
	@Override
	public void writeBytesImpl(byte[] buffer, int offset, int count, boolean override, ProgressCallback onProgress)
			throws IOException {
		// Missing parent folders are made before the stream is opened.
		cachedFile.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			if (verboseWrite) {
				Log.v("LocalFileSystem", "Write " + count + " to " + this);
			}
			// An existing file is kept unless override allows replacing it. Opening without append
			// mode truncates the file, so it ends up holding exactly count bytes.
			if (!override && cachedFile.exists())
				throw new IOException(this + " already exists");
			fos = new FileOutputStream(absolutePath);
			Streams.writeBytes(buffer, offset, count, fos, onProgress);
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	@Override
	public String getFilePath() {
		return absolutePath;
	}
	@Override
	public int storageType() {
		// 0 is the storage type returned for local paths; DriveFile returns 2.
		return 0;
	}
	@Override
	protected String storageTypeName() {
		// FileListAdapter maps this name to the sdcard icon.
		return "local";
	}
}
