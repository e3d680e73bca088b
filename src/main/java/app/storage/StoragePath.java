package app.storage;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import app.io.ProgressCallback;
import app.io.Streams;
import app.json.JsonSource;
import app.util.PathUtils;

/**
 * <p>
 * An abstract class to abstract from storage file systems, such as local file system
 * (SD Card storage), Dropbox storage or Google Drive. This class represents
 * path to a file or directory of a storage.
 * */
abstract public class StoragePath implements Comparable, JsonSource {
	
	public static boolean verboseSession = false;
	public static boolean verboseAuth = false;
	public static boolean verboseCreate = false;
	public static boolean verboseRefresh = false;
	public static boolean verboseList = false;
	public static boolean verboseRead = false;
	public static boolean verboseWrite = false;
		
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	/**
	 * Orders by storage type first, then path. compareTo and equals use the path alone.
	 */
	public static final Comparator comparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			StoragePath p1 = (StoragePath) o1, p2 = (StoragePath) o2;
			int t1 = p1.storageType(),
					t2 = p2.storageType();
			return t1 == t2 ? 
					p1.absolutePath.compareTo(p2.absolutePath) : 
					(t1 - t2);
		}
	};
	
	protected boolean loaded;
	
	public boolean isFile;
	public String absolutePath;
	protected StoragePath[] children;
	protected File cachedFile;
	
	protected StoragePath() {}
	
	/**
	 * The path is normalized here, but not in the JSON constructor.
	 */
	protected StoragePath(String absolutePath, boolean isFile, boolean loaded) {
		this.absolutePath = PathUtils.normalize(absolutePath);
		this.isFile = isFile;
		this.loaded = loaded;
	}
	
	/**
	 * loaded stays false, so the first isFile() call refreshes from the store.
	 */
	protected StoragePath(JSONObject json) throws JSONException {
		this.absolutePath = json.getString("absolute_path");
		this.isFile = json.getBoolean("is_file");
	}
	
	abstract public StoragePath getParent();
	abstract public StoragePath child(String name);
	
	public int comparePath(StoragePath another) {
		return absolutePath.compareTo(another.absolutePath); 
	}
	
	/**
	 * Reads the whole file into memory and then writes it through writeBytesImpl.
	 */
	public void uploadFile(File file, boolean overwrite, ProgressCallback callback) throws IOException {
		writeBytes(Streams.readFile(file), overwrite, callback);
	}
	
	/**
	 * Always writes the local file at getFilePath and overwrites it, unlike the allowOverwrite
	 * overload, which uses this storage's writeBytesImpl.
	 */
	public void writeBytes(byte[] data, int offset, int count, ProgressCallback callback) throws IOException {
		new LocalFile(new File(getFilePath())).writeBytesImpl(data, offset, count, true, callback);
	}

	abstract public void writeBytesImpl(byte[] data, int offset, int count, boolean allowOverwrite, ProgressCallback callback) throws IOException;
	
	public void writeBytes(byte[] data, ProgressCallback callback) throws IOException {
		writeBytes(data, 0, data.length, callback);
	}
	
	public void writeBytes(byte[] data, boolean allowOverwrite, ProgressCallback callback) throws IOException {
		writeBytesImpl(data, 0, data.length, allowOverwrite, callback);
	}

	abstract public byte[] readBytes(ProgressCallback callback) throws IOException;
	
	/**
	 * Lists the children of this path.
	 * */
	abstract public StoragePath[] listChildren(boolean refresh) throws IOException;
	
	abstract public String getFilePath();
	
	/**
	 * Reads the local copy at getFilePath, not this storage's readBytes.
	 */
	public byte[] readAll(ProgressCallback callback) throws IOException {
		return new LocalFile(new File(getFilePath())).readBytes(callback);
	}

	abstract public int storageType();

	abstract public void create(String name, boolean isFile) throws IOException;
	
	@Override
	public int compareTo(Object o) {
		return comparePath((StoragePath) o);
	}

	/**
	 * Each storage path type should have its own JSON string name, in order to
	 * properly deserialize into a Java object.
	 * 
	 * NOTE: It is extremely important that every single {@link StoragePath} subclass
	 * has a consistent storage type name for proper serialization.
	 * */
	abstract protected String storageTypeName();
	
	/**
	 * Default JSON format for any underlying storage object has the form:
	 * 
	 * <code>{"storage_type":"storage-name", "absolute_path":"absolute/path/to/file", "is_file": true|false}</code>
	 * */
	@Override
	public Object toJsonValue() throws JSONException {
		return toJson();
	}
	
	@Override
	public boolean equals(Object o) {
		// Paths on different storages with the same absolutePath are equal.
		return o instanceof StoragePath ? absolutePath.equals(((StoragePath) o).absolutePath) : false;
	}
	
	abstract public void refresh() throws IOException;
	
	public JSONObject toJson() throws JSONException {
		JSONObject out = new JSONObject();
		out.put("storage_type", storageTypeName());
		out.put("absolute_path", absolutePath);
		out.put("is_file", isFile);
		return out;
	}
	
	/**
	 * Registers this path as cached in {@link CloudSyncService}.
	 * */
	public void addToCache() {
		CloudSyncService.addCached(this);
	}
	
	/**
	 * The File is built once, so later changes to getFilePath are not picked up.
	 */
	public File toFile() {
		if (cachedFile == null)
			cachedFile = new File(getFilePath());
		return cachedFile;
	}
	
	public String getName() {
		return PathUtils.fileName(absolutePath);
	}
	
	public String getParentPath() {
		return PathUtils.parentPath(absolutePath);
	}
	
	/**
	 * Check whether the current object represents a file rather than a folder, if the object 
	 * is a file or folder is not determined, the object's meta data would be refreshed from
	 * the underlying file store. 
	 * */
	public boolean isFile() throws IOException {
		if (!loaded)
			refresh();
		return isFile;
	}
	
	public void removeFromCache() {
		CloudSyncService.removeCached(this);
	}
	
	@Override
	public String toString() {
		return absolutePath;
	}
}
