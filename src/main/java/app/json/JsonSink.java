/*
 * Takes a parsed JSON value and loads the object's state from it.
 */
package app.json;

import org.json.JSONException;

public interface JsonSink
{
	public void accept(Object json) throws JSONException;
}
