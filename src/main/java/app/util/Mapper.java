package app.util;

/**
 * A one-argument function over plain objects, such as PathParser's record-to-path conversion.
 */
public interface Mapper
{
	public Object apply(Object x);
}
