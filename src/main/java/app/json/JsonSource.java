/*
 * Produces the JSON value that represents this object's state.
 */
package app.json;

import org.json.JSONException;

public interface JsonSource
{
	public Object toJsonValue() throws JSONException;
}
