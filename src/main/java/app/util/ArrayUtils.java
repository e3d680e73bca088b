package app.util;

public class ArrayUtils
{
	/**
	 * Maps b.length elements, so a must be at least that long; a null a returns null.
	 */
	public static Object[] mapInto(Object[] a, Mapper f, Object[] b)
	{
		if (a == null)
		{
			b = null;
		}
		else
		{
			for (int i=0; i<b.length; i++)
			{
				b[i] = f.apply(a[i]);
			}
		}
		return b;
	}
}
