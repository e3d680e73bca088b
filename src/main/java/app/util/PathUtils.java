/*
 * String utilities for slash-separated paths: taking the last name, taking the parent, and
 * normalizing by collapsing slashes, "." segments and "name/.." pairs.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing utilities for file paths.
 */
public class PathUtils
{
	private static final Pattern DOT_SEGMENT    = Pattern.compile("/\\.(?=/)");
	private static final Pattern MULTI_SLASH    = Pattern.compile("/+");
	private static final Pattern PARENT_REF     = Pattern.compile("/(([^\\.][^/]*)|(\\.[^\\./]*))/\\.\\./");
	
	public static String fileName(String path)
	{
		// With no slash, lastIndexOf gives -1, so the whole string is returned; "/a/b.tex" gives
		// "b.tex".
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}
	
	public static String parentPath(String path)
	{
		String p;
		if (path == null || path.equals("/"))
		{
			p = null;
		}
		else
		{
			int i = path.lastIndexOf('/');
			// "/a" gives "/" and "/a/b" gives "/a"; the path needs at least one '/'.
			p = (i == 0 ? "/" : path.substring(0, i));
		}
		return p;
	}
	
	public static String normalize(String path)
	{
		String path2 = MULTI_SLASH.matcher(path).replaceAll("/");
		// "/." is dropped before each "/", so "/a/././b" becomes "/a/b".
		path2 = DOT_SEGMENT.matcher(path2).replaceAll("");
		// Each pass removes one "/name/../" pair until none is left, so "/a/b/../c" becomes
		// "/a/c". A trailing "/.." with no following slash is kept, and ".." itself never counts
		// as a name.
		while (true)
		{
			Matcher m = PARENT_REF.matcher(path2);
			if (m.find())
			{
				path2 = m.replaceFirst("/");
			}
			else break;
		}
		return path2;
	}
}
