/*
 * Rebuilds the matching StoragePath subclass from a JSON record by its "storage_type" string, so
 * it can serve as the Mapper that JsonUtils.fillCollection uses.
 */
package app.storage;

import org.json.JSONObject;

import app.util.Mapper;

public class PathParser implements Mapper
{
	/**
	 * Shares DriveFile's root object.
	 */
	public static final StoragePath ROOT = DriveFile.ROOT;
	
	@Override
	public Object apply(Object x)
	{
		// The input must be a JSONObject, or the cast throws.
		return parse((JSONObject) x);
	}

	public StoragePath parse(JSONObject jo)
	{
		try
		{
			StoragePath sp;
	    	String type = jo.getString("storage_type");
	    	if (type.equals("local"))
	    	{
	    		sp = new LocalFile(jo);
	    	}
	    	else if (type.equals("dropbox"))
	    	{
	    		sp = new DropboxPath(jo);
	    	}
	    	else if (type.equals("gdrive"))
	    	{
	    		sp = new DriveFile(jo);
	    	}
	    	else
	    	{
	    		// Unknown types, like missing keys, reach the caller unchecked through
	    		// sneakyThrow.
	    		throw new Exception("Unidentified path type");
	    	}
	    	return sp;
		}
		catch (Exception e)
		{
			throw PathParser.<RuntimeException>sneakyThrow(e);
		}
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
