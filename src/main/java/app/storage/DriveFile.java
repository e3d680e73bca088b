/*
 * Maps slash-separated paths onto Google Drive files and folders through the Drive API client, and
 * resolves each path to a Drive file id by listing its parent folder. The authentication state and
 * the Drive service are static and shared by every instance. selectAccount() builds driveService,
 * so it has to run before refresh(), listChildren(), create(), readBytes() or writeBytesImpl()
 * make requests. refresh() fills fileId, etag and isFile and sets loaded, and the other operations
 * call it first when loaded is false. Uploads and downloads also hand their bytes to the inherited
 * writeBytes().
 */
package app.storage;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.io.ProgressCallback;
import app.io.Streams;

import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveFile extends StoragePath {
	
	/**
	 * Created once, on the first selectAccount() call, and reused for every later account change.
	 */
	private static GoogleAccountCredential credential;
	/**
	 * Last account chosen; refresh() of the root path throws NoAccountException while this is
	 * null.
	 */
	private static String accountName;
	/**
	 * Flipped on every startAuth() call, so the activity is launched on the first, third and fifth
	 * calls, while the calls in between only reset the flag.
	 */
	private static boolean authStarted = false;
	private static final List SCOPES = Arrays.asList(
			com.google.api.services.drive.DriveScopes.DRIVE
	);
	
	/**
	 * Rebuilt in selectAccount() each time the account changes; it stays null until the first
	 * change.
	 */
	private static Drive driveService;
	/**
	 * refresh() assigns this shared instance as the parent of every top-level path, so the root id
	 * is looked up once, although its children are listed again on each refresh().
	 */
	public static final DriveFile ROOT = new DriveFile("/");
	/**
	 * fileId stays null until refresh() finds a child of this name. writeBytesImpl() takes null to
	 * mean the file is not on Drive yet and inserts a new one.
	 */
	private String fileId, etag;
	/**
	 * Set by refresh(), or by listChildren() on the entries it creates; getParent() returns it
	 * once the instance is loaded.
	 */
	private DriveFile parent;
	/**
	 * An unresolved path, with isFile and loaded both false, so its first operation calls
	 * refresh().
	 */
	public DriveFile(String fullPath) {
		super(fullPath, false, false);
	}
	private DriveFile(String fullPath, DriveFile parent) {
		super(fullPath, false, false);
		this.parent = parent;
	}
	/**
	 * Used by listChildren() for entries that already carry an id and etag from the listing, so
	 * they start loaded and need no refresh().
	 */
	private DriveFile(String fullPath, boolean isFile, boolean loaded, DriveFile parent, String id, String etag) {
		super(fullPath, isFile, loaded);
		this.parent = parent;
		this.fileId = id;
		this.etag = etag;
	}
	/**
	 * Restores the id and etag written by toJson(); a missing key leaves the field null.
	 */
	public DriveFile(JSONObject obj) throws JSONException {
		super(obj);
		this.fileId = obj.optString("id", null);
		this.etag = obj.optString("etag", null);
	}
	
	public static void startAuth(Activity act, Intent authIntent) {
		authStarted = !authStarted;
		if (authStarted) {
			if (verboseAuth) {
				Log.v("GDrive", "Start Google Drive authentication activity");
			}
			act.startActivityForResult(authIntent, 0);
		}
	}
	/**
	 * Nothing changes when accountName is null or equals the current name, so repeating the call
	 * with the same name keeps the existing driveService and preference.
	 */
	public static void selectAccount(Activity act, String accountName) {
		if (verboseAuth) {
			Log.v("GDrive", "Select Google account: " + accountName);
		}
		if (credential == null) {
			credential = GoogleAccountCredential.usingOAuth2(act.getApplicationContext(), SCOPES);
		}
		if (accountName != null && !accountName.equals(DriveFile.accountName)) {
			DriveFile.accountName = accountName;
			credential.setSelectedAccountName(DriveFile.accountName);
			// save the selected account name
			FileSelectionDialog.getPrefs(act).edit().putString("google_account_name", DriveFile.accountName).commit();

			// build google drive service instance using the selected account (name); the setting
			// drive.root.url points it at another server
			driveService = new Drive.Builder(new NetHttpTransport(), new AndroidJsonFactory(), credential)
					.setRootUrl(System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL)).build();
		}
	}
	@Override
	public StoragePath getParent() {
		String pPath = getParentPath();
		// A loaded instance returns the parent stored by refresh() or listChildren(); an unloaded
		// one gets a new, unresolved DriveFile for the parent path.
		return pPath == null ? null : (loaded ? parent : new DriveFile(pPath));
	}
	@Override
	public StoragePath child(String c) {
		// The child is unresolved; its id is looked up by refresh() on first use.
		return new DriveFile(absolutePath + "/" + c);
	}
	@Override
	public void create(String n, boolean isFile) throws IOException {
		if (!loaded) {
			refresh();
		}
		if (isFile) {
			if (verboseCreate) {
				Log.v("GDrive", "Create empty file [" + n + "] in " + this);
			}
			// The child gets this instance as its parent, so writeBytesImpl() can read the parent
			// id without another lookup. A file of that name already there is not overwritten.
			DriveFile df = new DriveFile(absolutePath + '/' + n, this);
			df.writeBytesImpl(EMPTY_BYTES, 0, 0, false, null);
		}
		else {
			// A folder is a Drive file with the folder MIME type and no content, inserted under
			// this folder's fileId.
			File dirMetadata = new File();
			dirMetadata.setTitle(n);
			dirMetadata.setMimeType("application/vnd.google-apps.folder");
			List<ParentReference> parents = new ArrayList<ParentReference>();
			parents.add(new ParentReference().setId(fileId));
			dirMetadata.setParents(parents);
			File f = driveService.files().insert(dirMetadata).execute();
			if (verboseCreate) {
				Log.v("GDrive", "New folder created on Google Drive: " + f);
			}
		}
	}
	@Override
	public void writeBytesImpl(final byte[] buffer, final int offset, final int count, boolean override, ProgressCallback onProgress)
			throws IOException {
		if (!loaded) {
			refresh();
		}
		// upload content backed by the given part of the buffer
		AbstractInputStreamContent mediaContent = new AbstractInputStreamContent("application/octet-stream") {
			@Override
			public InputStream getInputStream() throws IOException {
				return new ByteArrayInputStream(buffer, offset, count);
			}

			@Override
			public long getLength() throws IOException {
				return count;
			}

			@Override
			public boolean retrySupported() {
				return false;
			}
		};
		
		if (fileId == null) {
			if (verboseWrite) {
				Log.v("GDrive", "Create " + this + " and put " + count + " bytes to it");
			}
			File fileMetadata = new File();
			fileMetadata.setTitle(getName());
			fileMetadata.setMimeType("application/octet-stream");
			List<ParentReference> parents = new ArrayList<ParentReference>();
			// The new file goes under the fileId of the parent returned by getParent(), which
			// after refresh() is the parent that refresh() set.
			parents.add(new ParentReference().setId(((DriveFile) getParent()).fileId));
			fileMetadata.setParents(parents);
			File f = driveService.files().insert(fileMetadata, mediaContent).execute();
			fileId = f.getId();
			etag = f.getEtag();
		}
		else {
			// For an existing file, the upload is refused unless override is true; with override,
			// the content is replaced and the metadata just fetched is sent back unchanged.
			if (!override)
				throw new IOException(this + " already exists");
			if (verboseWrite) {
				Log.v("GDrive", "Overwrite content of " + this + " with " + count + " bytes");
			}
			File fileMetadata = getFileMetadata();
			File f = driveService.files().update(fileId, fileMetadata, mediaContent).execute();
			// The id and etag are taken from the response, so later writes and toJson() carry the
			// new revision's etag.
			fileId = f.getId();
			etag = f.getEtag();
		}
		if (verboseWrite && fileId != null && etag != null) {
			Log.v("GDrive", this + " is uploaded successfully!");
		}
		// A failure while writing the local copy is not rethrown: the entry is dropped from the
		// cache and the upload still stands.
		try {
			writeBytes(buffer, offset, count, null);
			addToCache();
			if (verboseWrite) {
				Log.v("GDrive", "Successfully update local copy for " + this);
			}
		}
		catch (Exception ioe) {
			removeFromCache();
		}
	}
	@Override
	public byte[] readBytes(ProgressCallback onProgress) throws IOException {
		try {
			if (!loaded) {
				refresh();
			}

			// Metadata is fetched on every read for the download URL and size, and the size is
			// narrowed to int for Streams.readBytes().
			File file = getFileMetadata();
			GenericUrl url = new GenericUrl(file.getDownloadUrl());
			HttpResponse resp = driveService.getRequestFactory().buildGetRequest(url).execute();
			InputStream is = resp.getContent();
			int len = file.getFileSize().intValue();
			if (verboseRead) {
				Log.v("GDrive", "Download file " + this + " (" + len + " bytes) using URL " + file.getDownloadUrl());
			}
			byte[] buffer = Streams.readBytes(is, len, onProgress);
			if (verboseRead) {
				Log.v("GDrive", "File content:\n" + new String(buffer));
			}
			// The downloaded bytes go through writeBytes() before they are returned.
			writeBytes(buffer, 0, buffer.length, null);
			return buffer;
		}
		catch (Exception e) {
			if (verboseRead) {
				Log.e("GDrive", "File reading exception", e);
			}
			throw e;
		}
	}
	File getFileMetadata() throws IOException {
		return driveService.files().get(fileId).execute();
	}
	@Override
	public void refresh() throws IOException {
		if (verboseRefresh) {
			Log.v("GDrive", "Initialize Google Drive path " + absolutePath);
		}
		if (absolutePath.equals("/")) {
			if (accountName == null) {
				// no Google account has been selected yet
				throw DriveFile.<RuntimeException>sneakyThrow(new NoAccountException());
			}
			// The root's id comes from the about resource rather than from a parent listing.
			fileId = driveService.about().get().execute().getRootFolderId();
			isFile = false;
		}
		else {
			String ppath = getParentPath();
			if (ppath == null) {
				parent = null;
			}
			else {
				// Parent paths "/" and "" both map to the shared ROOT.
				if (!(ppath.equals("/") || ppath.equals(""))) {
					parent = new DriveFile(ppath);
				}
				else {
					parent = ROOT;
				}
			}
			// The parent is listed afresh, then all of its children are scanned. If two entries
			// share the name, the later one wins. If none matches, fileId, etag and isFile keep
			// their old values, e.g. a null fileId for a file not yet uploaded.
			parent.listChildren(true);
			String n = getName();
			for (DriveFile df : (DriveFile[]) parent.children) {
				if (df.getName().equals(n)) {
					fileId = df.fileId;
					etag = df.etag;
					isFile = df.isFile;
					
				}
			}
		}
		if (verboseRefresh) {
			Log.v("GDrive", "Drive " + (isFile ? "file " : "folder ") + absolutePath + ": id = " + fileId + "; etag = " + etag);
		}
		// loaded is set even when no child matched, so later calls skip refresh().
		loaded = true;
	}
	@Override
	public StoragePath[] listChildren(boolean refresh) throws IOException {
		if (!loaded) {
			refresh();
		}
		if (refresh || children == null) {
			DriveFile[] fileArray;
			if (verboseList) {
				Log.v("GDrive", "Attempt to list files in " + this);
			}
			// Trashed items are left out, and every page of the listing is read.
			Drive.Files.List request = driveService.files().list().setQ("'" + fileId + "' in parents and trashed = false");
			List<File> files = new ArrayList<File>();
			// The loop stops at the first page whose next-page token is null or empty.
			do {
				FileList fl = request.execute();
				files.addAll(fl.getItems());
				request.setPageToken(fl.getNextPageToken());
			} while (request.getPageToken() != null && request.getPageToken().length() > 0);
			fileArray = new DriveFile[files.size()];
			if (verboseList) {
				Log.v("GDrive", files.size() + " items found");
			}
			int index = 0;
			for (File f : files) {
				// Entries are created loaded, with this folder as parent and the id and etag from
				// the listing; any MIME type other than the folder type counts as a file.
				fileArray[index] = new DriveFile(absolutePath + '/' + f.getTitle(),
						!f.getMimeType().equals("application/vnd.google-apps.folder"),
						true, this, f.getId(), f.getEtag());
				if (verboseList) {
					Log.v("GDrive", (fileArray[index].isFile ? "File " : "Folder ") + fileArray[index]);
				}
				index++;
			}
			// Stored in children, so later calls with refresh false return this array without a
			// request.
			return children = fileArray;
		}
		else {
			return children;
		}
	}
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// A null id or etag, as on a path not yet resolved, leaves its key out.
		json.put("id", fileId);
		json.put("etag", etag);
		return json;
	}
	@Override
	public String getFilePath() {
		// No separator is added between CloudSyncService.gdriveRoot and absolutePath.
		return CloudSyncService.gdriveRoot + absolutePath;
	}
	@Override
	public int storageType() {
		// 2 is the storage type returned for Drive paths; LocalFile returns 0.
		return 2;
	}
	@Override
	protected String storageTypeName() {
		// FileListAdapter uses this name as the image key for driveIcon.
		return "gdrive";
	}
	@Override
	public String toString() {
		return (absolutePath.equals("") ? "/" : absolutePath) + " on Google Drive";
	}
	@Override
	public boolean equals(Object o) {
		// Two instances are equal when their paths match, whatever their ids, etags or loaded
		// state.
		return o instanceof DriveFile ? absolutePath.equals(((DriveFile) o).absolutePath) : false;
	}
	// throws a checked exception that the calling method does not declare
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original exception object is thrown. With T
		// chosen as RuntimeException at the call, the compiler asks for no throws clause. The
		// return type lets the caller write throw, although the method never returns.
		throw (T) thrown;
	}
}
