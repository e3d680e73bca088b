/*
 * Converts between JSON arrays and collections, element by element, through JsonSource on the way
 * out and a Mapper on the way in.
 */
package app.json;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.Mapper;

public class JsonUtils
{
	public static JSONArray toJsonArray(Iterable i)
		throws JSONException
	{
		JSONArray a = new JSONArray();
		int index = 0;
		// Every element must be a JsonSource, or next() fails with a cast error.
		Iterator<JsonSource> it = i.iterator();
		while (it.hasNext())
		{
			JsonSource js = it.next();
			a.put(index++, js.toJsonValue());
		}
		return a;
	}

	public static void fillCollection(JSONArray jsonArray, Collection c, Mapper m)
		throws JSONException
	{
		int n = jsonArray.length();
		for (int i=0; i<n; i++)
		{
			// For example, PathParser rebuilds StoragePath objects from stored records.
			c.add(m.apply(jsonArray.get(i)));
		}
	}
}
