/*
 * Represents a file or folder on Dropbox and performs its I/O through one static DropboxAPI client
 * shared by every instance. initSession must run first, since it alone builds that client, using
 * the stored token when one exists; startAuth and finishAuth run the interactive login and save
 * the new token under the same preference keys. Instance methods call refresh lazily to learn the
 * type and rev from server metadata, then list, upload or download, keep rev in step with the
 * server, and mirror the content into a local copy. Every checked failure is rethrown unchecked
 * through sneakyThrow.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.io.ProgressCallback;

/**
 * Implementing properties and methods of Dropbox based files.
 */
public class DropboxPath extends StoragePath
{
	/**
	 * The public constructor marks "/" as a loaded folder, so listing it skips the first metadata
	 * request.
	 */
	public static final DropboxPath ROOT = new DropboxPath("/");
	/**
	 * Assigned only in initSession; the auth and network methods all dereference it, so
	 * initSession must have run first.
	 */
	private static DropboxAPI api;
	private static AppKeyPair appKeys;

	/**
	 * True from startAuth until finishAuth, so a second startAuth in between does nothing.
	 */
	public static boolean authenticating;

	// The revision number for latest version on server
	public String rev;

	/**
	 * Construct the object based on its absolute path on Dropbox.
	 * @param path
	 */
	public DropboxPath(String path)
	{
		// Paths start as unloaded folders; refresh later sets isFile and rev from the server.
		this(path, false, false);
		if (absolutePath.equals("/"))
		{
			isFile = false;
			loaded = true; // root is always loaded
		}
	}

	/**
	 * Used where the type is already known from a listing or a creation, so the object starts
	 * loaded and skips refresh.
	 */
	private DropboxPath(String path, boolean isFile, boolean loaded)
	{
		super(path, isFile, loaded);
	}

	/**
	 * Read from a JSON record to deserialize the object.
	 * @param jo the record.
	 * @throws JSONException
	 */
	public DropboxPath(JSONObject jo) throws JSONException
	{
		super(jo);
		// A path with no revision yet, such as the root, is written without "rev".
		rev = jo.optString("rev", null);
	}

	/**
	 * Start the Dropbox authentication activity from the given activity,
	 * unless an authentication is already in progress.
	 */
	public static void startAuth(Activity parent)
	{
		if (!authenticating)
		{
			if (verboseAuth)
			{
				Log.v("Dropbox", "Start Dropbox authentication activity");
			}

			authenticating = true;
			AndroidAuthSession sess = (AndroidAuthSession) api.getSession();
			sess.startAuthentication(parent);
		}
	}

	/**
	 * Each call replaces the shared client. When both the stored key and secret are present, the
	 * session starts out holding that token pair; otherwise it holds none until startAuth and
	 * finishAuth complete.
	 */
	public static void initSession(Context ctx, String appKey, String appSecret)
	{
		appKeys = new AppKeyPair(appKey, appSecret);

		SharedPreferences sp = FileSelectionDialog.getPrefs(ctx);
		String key = sp.getString("dropbox_access_key", null);
		String secret = sp.getString("dropbox_access_secret", null);

		AndroidAuthSession session;
		if (key != null && secret != null)
		{
			if (verboseSession)
			{
				Log.v("Dropbox", "Attempt to authenticate Dropbox using previous token");
			}

			session = new AndroidAuthSession(
				appKeys, Session.AccessType.DROPBOX,
				new AccessTokenPair(key, secret));
		}
		else
		{
			session = new AndroidAuthSession(appKeys, Session.AccessType.DROPBOX);
		}

		api = new DropboxAPI(session);
		session = (AndroidAuthSession) api.getSession();
		session.isLinked();
	}

	/**
	 * Finish the authentication process when the callback to the parent
	 * activity is received, and store the access token.
	 */
	public static void finishAuth(Activity parent)
	{
		if (verboseAuth)
		{
			Log.v("Dropbox", "Dropbox API = " + api);
		}

		// Cleared first, even when the login failed, so startAuth can be tried again.
		authenticating = false;
		AndroidAuthSession sess = (AndroidAuthSession) api.getSession();
		if (sess != null && sess.authenticationSuccessful())
		{
			try
			{
				sess.finishAuthentication();
				AccessTokenPair tokens = sess.getAccessTokenPair();

				// The token is saved only when a parent is available for preferences, under the
				// keys initSession reads on the next start.
				if (parent != null)
				{
					FileSelectionDialog.getPrefs(parent).edit()
						.putString("dropbox_access_key", tokens.key)
						.putString("dropbox_access_secret", tokens.secret)
						.commit();
				}

				if (verboseAuth)
				{
					Log.v("Dropbox", "Dropbox access token received");
				}
			}
			catch (Exception e)
			{
				// Failures are only logged, and only when verboseAuth is on; the caller receives
				// no error.
				if (verboseAuth)
				{
					Log.e("Dropbox", "Couldn't authenticate with Dropbox:"
						+ e.getLocalizedMessage(), e);
				}
			}
		}
	}

	@Override
	public StoragePath getParent()
	{
		String path = getParentPath();
		// The top-level path has no parent path, so it yields null.
		return path == null ? null : new DropboxPath(path);
	}

	@Override
	public StoragePath child(String name)
	{
		return new DropboxPath(absolutePath + "/" + name);
	}

	@Override
	public void create(String name, boolean isFile)
	{
		try
		{
			// Loads this folder's own metadata before anything is created inside it.
			if (!loaded)
			{
				refresh();
			}

			if (isFile)
			{
				if (verboseCreate)
				{
					Log.v("Dropbox", "Create empty file [" + name + "] in " + this);
				}

				DropboxPath file = new DropboxPath(absolutePath + '/' + name, true, true);
				// A file of that name already on the server keeps its content.
				if (Arrays.asList(listChildren(true)).contains(file))
				{
					throw new IOException(file + " already exists");
				}
				// Uploads zero bytes with overwrite on, since existence was just checked against a
				// fresh listing.
				file.writeBytesImpl(EMPTY_BYTES, 0, 0, true, null);
			}
			else
			{
				Entry e = api.createFolder(absolutePath + '/' + name);
				if (verboseCreate)
				{
					Log.v("Dropbox", "Folder " + e.path + "/" + name + " is created.");
				}
			}
		}
		catch (Throwable t)
		{
			// The original exception is rethrown unchanged, so callers can get, for example, an
			// IOException that no throws clause declares.
			throw DropboxPath.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public void writeBytesImpl(byte[] data, int offset, int length,
		boolean overwrite, ProgressCallback pcb)
	{
		try
		{
			if (!loaded)
			{
				refresh();
			}
			// A rev means the file is on the server.
			if (!overwrite && rev != null)
			{
				throw new IOException(this + " already exists");
			}

			ByteArrayInputStream in = null;
			try
			{
				in = new ByteArrayInputStream(data, offset, length);
				// The server call always overwrites; the overwrite flag is enforced only by the
				// rev check above. A listener is wrapped only when a callback was given.
				Entry e = api.putFileOverwrite(absolutePath, in, length,
					pcb == null ? null : new DropboxProgressListener(pcb));
				// Keeping the returned rev makes a later non-overwrite write to this path fail.
				rev = e.rev;
				if (pcb != null)
				{
					// A final report where done equals all, for example 2048 of 2048, whatever the
					// listener last sent.
					pcb.onProgress((int) e.bytes, (int) e.bytes);
				}
				if (verboseWrite)
				{
					Log.v("Dropbox", "File " + this + " is created or updated; rev = " + rev);
				}

				try
				{
					// Mirrors the data locally; if that fails the cache entry is dropped, but the
					// finished upload still counts as success.
					writeBytes(data, offset, length, null);
					addToCache();
				}
				catch (Exception cacheEx)
				{
					removeFromCache();
				}
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
			}
		}
		catch (Throwable t)
		{
			throw DropboxPath.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public byte[] readBytes(ProgressCallback pcb)
	{
		try
		{
			if (!loaded)
			{
				refresh();
			}

			ByteArrayOutputStream out = null;
			try
			{
				out = new ByteArrayOutputStream();
				// The whole file is buffered in memory before it is returned.
				DropboxAPI.DropboxFileInfo dl = api.getFile(absolutePath, null, out,
					pcb == null ? null : new DropboxProgressListener(pcb));
				Entry e = dl.getMetadata();
				rev = e.rev;
				if (pcb != null)
				{
					pcb.onProgress((int) e.bytes, (int) e.bytes);
				}
				if (verboseRead)
				{
					Log.v("Dropbox", "File " + this + " is retrieved; rev = " + rev);
				}

				byte[] data = out.toByteArray();
				try
				{
					// The local copy reuses pcb, so the callback sees a second round of progress.
					// A caching failure only drops the cache entry, and the data is still
					// returned.
					writeBytes(data, 0, data.length, pcb);
					CloudSyncService.addCached(this);
				}
				catch (Exception cacheEx)
				{
					CloudSyncService.removeCached(this);
				}
				return data;
			}
			finally
			{
				if (out != null)
				{
					out.close();
				}
			}
		}
		catch (Throwable t)
		{
			throw DropboxPath.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public StoragePath[] listChildren(boolean refresh)
	{
		try
		{
			if (!loaded)
			{
				refresh();
			}

			// Cached children are reused unless a refresh is asked.
			if (!refresh && children != null)
			{
				return children;
			}
			else if (!isFile)
			{
				// Asks for the folder's entries, unlike refresh, which requests metadata alone.
				Entry e = api.metadata(absolutePath, 0, null, true, null);
				if (verboseList)
				{
					Log.v("Dropbox", "Listing items in " +
						(e.isDir ? "directory " : "file ") + e.path);
				}
				if (e.isDir && e.contents != null)
				{
					DropboxPath[] items = new DropboxPath[e.contents.size()];
					if (verboseList)
					{
						Log.v("Dropbox", items.length + " items found");
					}
					for (int i=0; i<items.length; i++)
					{
						Entry item = (Entry) e.contents.get(i);
						if (verboseList)
						{
							Log.v("Dropbox", (item.isDir ? "Folder " : "File ") + item.path);
						}
						// Each entry arrives with its type and rev, so it is built loaded and its
						// rev lets writeBytesImpl detect existing files without another call.
						items[i] = new DropboxPath(item.path, !item.isDir, true);
						items[i].rev = item.rev;
					}
					// Stored so later calls that do not ask for a refresh reuse this array.
					return children = items;
				}
			}
			// A file, or a folder whose reply has no contents, yields null.
			return null;
		}
		catch (Throwable t)
		{
			throw DropboxPath.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public String getFilePath()
	{
		// For example, "/notes/a.tex" maps to dropboxRoot followed by "/notes/a.tex".
		return CloudSyncService.dropboxRoot + absolutePath;
	}

	@Override
	public int storageType()
	{
		return 1;
	}

	/**
	 * This is the string PathParser.parse maps back to DropboxPath.
	 */
	@Override
	protected String storageTypeName()
	{
		return "dropbox";
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality depends on the absolute path alone, ignoring rev and load state, and create's
		// contains check relies on this.
		return (obj instanceof DropboxPath) &&
			(absolutePath.equals(((DropboxPath) obj).absolutePath));
	}


	@Override
	public void refresh()
	{
		try
		{
			if (verboseRefresh)
			{
				Log.v("Dropbox", "Get metadata for " + this);
			}
			// This is the call that sets isFile and loaded for paths that did not come from a
			// listing.
			Entry e = api.metadata(absolutePath, 0, null, false, null);
			rev = e.rev;
			isFile = !e.isDir;
			loaded = true;
			if (verboseRefresh)
			{
				Log.v("Dropbox", this + (e.isDir ? " is folder" : " is file"));
			}
		}
		catch (Throwable t)
		{
			throw DropboxPath.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jo = super.toJson();
		jo.put("rev", rev);
		return jo;
	}

	@Override
	public String toString()
	{
		// An empty absolute path is shown as the root.
		return (absolutePath.isEmpty() ? "/" : absolutePath) + " on Dropbox";
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T) t;
	}
}
