package app.explorer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text snippet with a cursor offset. */
public class EditorState
{
	public int cursor;
	public String content;


	public EditorState( String content , int cursor )
	{
		this.content = content;
		// Clamps the cursor into the content: -3 becomes 0, and 9 on "abc" becomes 3.
		this.cursor = Math.min( content.length( ) , Math.max( cursor , 0 ) );
	}


	/**Reads the content and cursor from a JSON object; the cursor defaults
	 * to the end of the content.
	 */
	public EditorState( JSONObject jsonValue ) throws JSONException
	{
		this.content = jsonValue.getString( "content" );
		try
		{
			// getInt fails on a missing or non-numeric cursor. A value that is read is not
			// clamped.
			this.cursor = jsonValue.getInt( "cursor" );
		} catch( JSONException ex )
		{
			this.cursor = this.content.length( );
		}
	}


	public JSONObject toJson( ) throws JSONException
	{
		JSONObject jsonValue = new JSONObject( );
		jsonValue.put( "content" , this.content );
		jsonValue.put( "cursor" , this.cursor );
		return jsonValue;
	}


	@Override
	public String toString( )
	{
		return content;
	}
}
