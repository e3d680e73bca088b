/*
 * Serializes an object as one JSON object. Subclasses supply the streams and the conversion; load
 * reads the whole input as text, parses it and hands it to accept, while save writes toJsonValue's
 * text.
 */
package app.json;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.io.Streams;

/**
 * Implement serialization of an object through JSON.
 */
public abstract class JsonDocument implements JsonSink, JsonSource
{
	public abstract InputStream openInput() throws FileNotFoundException;
	public abstract OutputStream openOutput() throws FileNotFoundException;
	
	public void load() throws IOException, InterruptedException, JSONException
	{
		readFrom(openInput());
	}
	
	public void readFrom(InputStream in)
		throws IOException, InterruptedException, JSONException
	{
		try
		{
			// The entire stream is read into memory before parsing starts.
			JSONObject jo = new JSONObject(Streams.readString(in));
			accept(jo);
		}
		finally
		{
			// The stream is closed whether parsing succeeds or fails.
			Streams.closeQuietly(in);
		}
	}

	public void save() throws IOException, JSONException
	{
		writeTo(openOutput());
	}
	
	public void writeTo(OutputStream out)
		throws IOException, JSONException
	{
		try
		{
			// toJsonValue must return a JSONObject here, or the cast throws.
			JSONObject jo = (JSONObject) toJsonValue();
			// Uses the platform default charset, the same one the read path relies on.
			out.write(jo.toString().getBytes());
		}
		finally
		{
			Streams.closeQuietly(out);
		}
	}
}
