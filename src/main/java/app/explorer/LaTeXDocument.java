package app.explorer;

import android.text.Selection;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.storage.StoragePath;
import lah.structures.GapBuffer;
import lah.structures.GapIntList;

/**Represents the text of a LaTeX file, with markup and completion. */
public class LaTeXDocument extends EditableText
{
	/**
	 * Completion candidates searched by getCompletions, which iterates over this array, so it has to
	 * be set before completion is asked for.
	 */
	public static String[ ] commandNames;


// Text Colors ============================================================
	public static int commandColor = 0xFF0055FF;
	public static int environmentColor = 0xFF0055FF;
	public static int commentColor = 0xFFA0A0A0; // RGB(160,160,160).
	public static int markupColor = 0xFFCC8000;
	public static int mathColor = 0x4499CC00;
	public static int errorColor = 0xFFFF0000;

	/**
	 * Maps a trigger word to the EditorState that expandSnippet puts in its place.
	 */
	public static Map snippets = new TreeMap( );
	
	/**Math style flag stored for each markup character, and the positions
	 * of the markup characters. */
	private final GapBuffer markupStyles = new GapBuffer( 1024 );
	private final GapIntList markupPositions = new GapIntList( 1024 );

	/** Number of markup spans on each line. */
	private final GapBuffer lineMarkers = new GapBuffer( 1024 );

	/** Start positions of section title and file commands, for outlines. */
	private final GapIntList commandOffsets = new GapIntList( 4 );
	/** Start positions of file commands. */
	private final GapIntList inputOffsets = new GapIntList( 4 );

	/**
	 * Shared by every document. getSpans fills its result with span objects acquired here and
	 * releases the ones it no longer needs.
	 */
	private final static ItemPool spanPool = new ItemPool( );

	/** Constructs a LaTeXDocument and scans the markup of its content. */
	protected LaTeXDocument( ChangeListener editor , CharSequence content , StoragePath file )
	{
		super( editor , content , file );
		markupPositions.clear( );
		markupStyles.clear( );
		lineMarkers.clear( );
		this.scanMarkup( 0 , content.length( ) , 0 , 0 , 0 , 0 );
	}


	public static LaTeXDocument create( ChangeListener editor , String content ,
			StoragePath file )
	{
		return new LaTeXDocument( editor , content , file );
	}


	/**
	 * Records line ends, markup characters and command positions between
	 * from and bound, inserting them at the given indices of the buffers.
	 */
	private void scanMarkup( final int from , final int bound , int line ,
			int fromMarkup , int fromCommand , int fromInput )
	{
		int pos = from;
		int i = fromMarkup ; // Index in the gapbuffer of markup or \ commands.
		int n = 0 ; // Number of markup or \ commands in the current line. 
		// Math state carried across lines: 1 inside math, 0 outside. A rescan always starts
		// outside math.
		byte style = 0;
		
		while( pos < bound )
		{
			switch( charAt( pos ) )
			{
			case '\n' :
				// The line end goes to index line of lineBreaks and the count of the finished line
				// goes to lineMarkers, so later lines keep their order when a range is spliced in.
				lineBreaks.insert( line , pos );
				lineMarkers.insert( line , n );
				n = 0;
				line += 1;
				pos += 1;
				break;
			case '$' :
				this.markupPositions.insert( i , pos );
				n += 1;
				// Each '$' toggles math. An opening one counts twice because getSpans makes two
				// spans for it: the dollar and the math highlight. Example: "$x$" gives n = 3.
				style = (byte)( ( style != 0 ) ? 0 : 1 );
				this.markupStyles.insert( i , style );
				i += 1;
				if( style != 0 ) n += 1;
				pos += 1;
				// A "$$" pair is recorded as one marker.
				if( pos < bound && charAt( pos ) == '$' ) pos += 1;
				break;
			case '%' :
				this.markupPositions.insert( i , pos );
				this.markupStyles.insert( i , style );
				i += 1;
				n += 1;
				// The line break is not consumed, so the next pass records it as a line end.
				do{ // Skip characters to next new line or end of file.
					pos += 1;
					if( pos >= bound ) break;
				} while( charAt( pos ) != '\n' );
				break;
			case '\\' :
				this.markupPositions.insert( i , pos );
				n += 1;
				if( isSectionCommand( pos ) )
				{
					this.commandOffsets.insert( fromCommand , pos );
					fromCommand += 1;
				}
				if( isFileCommand( pos ) )
				{
					this.inputOffsets.insert( fromInput , pos );
					fromInput += 1;
				}
				// The character after a backslash is consumed, so an escaped "\$", "\%" or "\{"
				// never counts as markup of its own.
				pos += 1;
				if( pos < bound )
				{
					switch( charAt( pos ) )
					{
					case '\n' :
						break; // Leave the line break for the next pass.
					case '[' : // Opening \[ and \( start math.
					case '(' :
						pos += 1;
						// Counts the extra math highlight span that getSpans makes for "\[" and
						// "\(".
						n += 1;
						style = 1;
						break;
					case ']' : // Closing \] and \) end math.
					case ')' :
						pos += 1;
						style = 0;
						break;
					default :
						pos += 1;
						break;
					}
				}
				
				// Stored after the following character is read, so "\]" and "\)" carry style 0 and
				// "\[" and "\(" carry 1.
				this.markupStyles.insert( i , style );
				i += 1;
				break;
			case '#' :
			case '^' :
			case '_' :
			case '~' :
			case '&' :
			case '{' :
			case '}' :
				this.markupPositions.insert( i , pos );
				this.markupStyles.insert( i , style );
				i += 1;
				n += 1;
				pos += 1;
				break;
			default :
				pos += 1;
				break;
			}
		}
		// The text after the last line break gets its count too, so lineMarkers holds one more
		// entry than lineBreaks holds line ends.
		lineMarkers.insert( line , n );
	}


	private boolean matchesAt( int pos , String match )
	{
		final int bound = this.length( );
		final int length = match.length( );
		// False when the match would run past the end of the text.
		if( pos + length > bound ) return false;
		for( int i = 0 ; i < length ; pos++ , i++ )
		{
			if( charAt( pos ) != match.charAt( i ) ) return false;
		}
		return true;
	}


	/**
	 * Reads the first braced argument after pos and may search across lines. Example: for
	 * "\input{a}" at 0, '{' is at 6 and findClosingBrace returns 9, so the text from 7 to 8 is
	 * "a". With no brace, or a brace that ends the text, it returns "".
	 */
	private String readBraceArg( int pos )
	{
		final int bound = this.length( );
		while( pos < bound && charAt( pos ) != '{' )
		{
			pos += 1;
		}
		int close = this.findClosingBrace( pos );
		if( close <= pos + 1 ) return "";
		return TextUtils.substring(this , pos + 1 , close - 1 );
	}


	/**
	 * Like readBraceArg, but returns "" when a line break comes before the opening brace.
	 */
	private String readArgument( int pos )
	{
		final int bound = this.length( );
		while( pos < bound && charAt( pos ) != '{' )
		{
			if( charAt( pos ) == '\n' ) return "";
			pos += 1;
		}
		int close = this.findClosingBrace( pos );
		if( close <= pos + 1 ) return "";
		return TextUtils.substring(this , pos + 1 , close - 1 );
	}


	/**
	 * Outline depth of the command at pos: 0 to 5 for part down to subsubsubsection, 6 for a
	 * frame, 7 for file commands, -1 otherwise. "\paragraph" is recorded in commandOffsets but
	 * gets -1 here.
	 */
	private byte sectionLevel( int pos )
	{
		byte sectionLevel = -1;

		if( matchesAt( pos , "\\part" ) == true )
			sectionLevel = 0;
		else if( matchesAt( pos , "\\chapter" ) == true )
			sectionLevel = 1;
		else if( matchesAt( pos , "\\section" ) == true )
			sectionLevel = 2;
		else if( matchesAt( pos , "\\subsection" ) == true )
			sectionLevel = 3;
		else if( matchesAt( pos , "\\subsubsection" ) == true )
			sectionLevel = 4;
		else if( matchesAt( pos , "\\subsubsubsection" ) == true )
			sectionLevel = 5;
		else if( matchesAt( pos , "\\input" ) == true
				|| matchesAt( pos , "\\include" ) == true
				|| matchesAt( pos , "\\bibliography" ) == true
				|| matchesAt( pos , "\\includegraphics" ) == true )
			sectionLevel = 7;
		else if( matchesAt( pos , "\\begin{frame}" ) == true )
			sectionLevel = 6;
		return sectionLevel;
	}


	/**
	 * The boundary checks keep longer names apart. For "\includegraphics" the "include" test fails
	 * because 'g' follows, and the "includegraphics" test matches.
	 */
	private boolean isFileCommand( int pos )
	{
		if( pos == this.length( ) ) return false;
		if( this.charAt( pos ) != '\\' ) return false;
		pos += 1;
		if( matchesAt( pos , "input" ) && this.isBoundary( pos + 5 ) )
		{
		}
		else if( matchesAt( pos , "bibliography" )
				&& this.isBoundary( pos + 12 ) )
		{
		}
		else if( matchesAt( pos , "include" ) && this.isBoundary( pos + 7 ) )
		{
		}
		else if( matchesAt( pos , "includegraphics" )
				&& this.isBoundary( pos + 15 ) )
		{
		}
		else
			return false;
		return true;
	}


	/**
	 * True at the end of the text and at any character that is not an ASCII letter, so "\section*"
	 * and "\section{" both end at the name.
	 */
	private boolean isBoundary( int pos )
	{
		if( pos == this.length( ) ) return true;
		char c = this.charAt( pos );
		if( c >= 'A' && c <= 'Z' ) return false;
		if( c >= 'a' && c <= 'z' ) return false;
		return true;
	}


	private boolean isSectionCommand( int pos )
	{
		if( pos == this.length( ) ) return false;
		if( this.charAt( pos ) != '\\' ) return false;
		pos += 1;
		if( matchesAt( pos , "section" ) && this.isBoundary( pos + 7 ) )
		{
		}
		else if( matchesAt( pos , "subsection" ) && this.isBoundary( pos + 10 ) )
		{
		}
		else if( matchesAt( pos , "subsubsection" ) && this.isBoundary( pos + 13 ) )
		{
		}
		else if( matchesAt( pos , "subsubsubsection" ) && this.isBoundary( pos + 16 ) )
		{
		}
		else if( matchesAt( pos , "chapter" ) && this.isBoundary( pos + 7 ) )
		{
		}
		else if( matchesAt( pos , "part" ) && this.isBoundary( pos + 4 ) )
		{
		}
		else if( matchesAt( pos , "paragraph" ) && this.isBoundary( pos + 9 ) )
		{
		}
		else if( matchesAt( pos , "begin{frame}" ) )
		{
		}
		else if( matchesAt( pos , "input" ) && this.isBoundary( pos + 5 ) )
		{
		}
		else if( matchesAt( pos , "bibliography" )
				&& this.isBoundary( pos + 12 ) )
		{
		}
		else if( matchesAt( pos , "include" ) && this.isBoundary( pos + 7 ) )
		{
		}
		else if( matchesAt( pos , "includegraphics" )
				&& this.isBoundary( pos + 15 ) )
		{
		}
		else
			return false;
		return true;
	}


	/**
	 * Decides between kind 1 and kind 0 in getSpans. pos is the backslash, and only the listed
	 * names qualify.
	 */
	private boolean isEnvironmentCommand( int pos )
	{
		final int bound = this.length( );
		pos += 1;
		if( pos < bound )
		{
			switch( charAt( pos ) )
			{
			case 'b' :
				if( matchesAt( pos , "begin" ) && isBoundary( pos + 5 ) ) break;
				return false;
			case 'e' :
				if( ( matchesAt( pos , "end" ) && isBoundary( pos + 3 ) )
						|| ( matchesAt( pos , "emph" ) && isBoundary( pos + 4 ) ) ) break;
				return false;
			case 'i' :
				if( ( matchesAt( pos , "input" ) && isBoundary( pos + 5 ) )
						|| ( matchesAt( pos , "item" ) && isBoundary( pos + 4 ) ) ) break;
				return false;
			case 'l' :
				if( matchesAt( pos , "label" ) && isBoundary( pos + 5 ) ) break;
				return false;
			case 'r' :
				if( matchesAt( pos , "ref" ) && isBoundary( pos + 3 ) ) break;
				return false;
			case 's' :
				if( matchesAt( pos , "section" ) && isBoundary( pos + 7 ) ) break;
				return false;
			default :
				return false;
			}
		} else
		{
			return false;
		}
		return true;
	}


	@Override
	public List<EditAction> getCompletions( int pos )
	{
		if( pos > this.length( ) ) return null;
		// Back out of commands, spaces, tabs and environment matchers:
		char c = '\0';
		int a = pos - 1;
		while( a >= 0 )
		{
			c = charAt( a );
			if( c == ' ' || c == '\t' || c == '\n' || c == '\\' || c == ')'
					|| c == '}' || c == ']' ) break;
			a -= 1;
		}
		// A backslash is included in the prefix, other delimiters are not.
		if( a == -1 )
			a += 1;
		else if( c != '\\' ) a += 1;
		// Nothing to complete right after a delimiter.
		if( a == pos ) return null;
		String prefix = TextUtils.substring( this , a , pos );
		List<EditAction> list = new ArrayList<EditAction>( );
		for( String command : commandNames )
		{
			// Exact matches are left out. Each action replaces the text from a to pos with the
			// full command and puts the cursor after it.
			if( command.startsWith( prefix ) && ( command.equals( prefix ) != true ) )
			{
				list.add( new EditAction( this , a , pos , command , a + command.length( ) ) );
			}
		}
		return list.isEmpty( ) ? null : list;
	}


	/**Replaces characters and rescans the markup of the changed lines.
	 */
	@Override
	protected EditableText replaceRecorded( int start, int bound, CharSequence rep,
		int repStart, int repEnd, boolean withSave )
	{
		// Change in length. Replacing 3 characters with 5 gives 2.
		final int shift = ( repEnd - repStart ) - ( bound - start );
		// The line range and the buffer indices are taken before the replace, while positions
		// still refer to the old text.
		int line0 = this.lineBreaks.findIndex( start );
		int line1 = this.lineBreaks.findIndex( bound );
		final int len = this.lineBreaks.size( );
		// The update will start at the line containing the start
		// position and will go through the line containing the end
		// position, or to the end of the document.
		int bufPos0 = ( line0 == 0 ) ? 0 : this.lineBreaks.get( line0 - 1 ) + 1;
		// With no line end after bound, the rescan runs to the end of the text.
		int bufPos1 =  ( line1 == len ) ? this.length(): this.lineBreaks.get( line1 ); 

		int i = this.markupPositions.findIndex( bufPos0 );
		final int j = this.markupPositions.findIndex( bufPos1 );
		int i1 = this.commandOffsets.findIndex( bufPos0 );
		final int j1 = this.commandOffsets.findIndex( bufPos1 );
		int i2 = this.inputOffsets.findIndex( bufPos0 );
		final int j2 = this.inputOffsets.findIndex( bufPos1 );

		super.replaceRecorded(start, bound, rep, repStart, repEnd, withSave);

		// The entries of the old range are moved aside and later ones are shifted by shift, so
		// scanMarkup can insert fresh entries from index i.
		this.markupPositions.moveGap( i , j );
		this.markupPositions.offset += shift;
		this.markupStyles.moveGap( i , j );

		this.lineBreaks.moveGap( line0 , line1 );
		this.lineBreaks.offset += shift;
		
		// line1 + 1, because lineMarkers has one more entry than lineBreaks.
		this.lineMarkers.moveGap( line0 , line1 + 1 );
		this.commandOffsets.moveGap( i1 , j1 );
		this.commandOffsets.offset += shift;
		this.inputOffsets.moveGap( i2 , j2 );
		this.inputOffsets.offset += shift;
		// bufPos1 + shift is the end of the same range in the new text.
		this.scanMarkup( bufPos0 , bufPos1 + shift , line0 , i , i1 , i2 );
		
		if( this.listener != null ) this.listener.onChanged( );

		return this;
	}


	/**Comments out selected text.
	 */
	@Override
	public void commentSelection( )
	{
		// Get the selection.
		int start = Selection.getSelectionStart( this );
		int bound = Selection.getSelectionEnd( this );
		// The selection anchor may lie after the cursor.
		if( start > bound )
		{
			int swap = start;
			start = bound;
			bound = swap;
		}
		// A negative start means there is no selection.
		if( start < 0 || start > bound ) return;
		int i = this.lineBreaks.findIndex( start );
		int line1 = this.lineBreaks.findIndex( bound );
		// Inside a line, a space keeps the comment marker apart from the text before it.
		if( start == 0 || this.charAt( start - 1 ) == '\n' )
			this.insert( start , "% " );
		else
			this.insert( start , " % " );

		// Each line break inside the selection gets "% " after it, so every selected line becomes
		// a comment.
		while( i < line1 )
		{
			int bufPos0 = this.lineBreaks.get( i );
			if( bufPos0 != start ) this.insert( bufPos0 + 1 , "% " );
			i += 1;
		}
		
	}


	/**Replaces a snippet trigger before the insertion point by its snippet. */
	@Override
	public boolean expandSnippet( )
	{
		int start = this.getSelectionStart( );
		int bound = this.getSelectionEnd( );
		int len = this.length( );
		// Check for a range of selected characters.
		if( start != bound ) return false;
		// Check for the insertion point within the document range.
		if( start < 0 || start > len ) return false;

		// Walks back from the cursor to the character after the nearest delimiter. A backslash is
		// not a delimiter, so it stays in the trigger.
		start -= 1;
		while( start >= 0 )
		{
			char c = this.charAt( start );

			if( c == '\n' || c == ' ' || c == '\t' || c == '$' || c == '^'
					|| c == '_' || c == '#' || c == '&' || c == '*' || c == '/'
					|| c == '+' || c == '-' || c == '<' || c == '>' || c == '{'
					|| c == '}' || c == '[' || c == ']' || c == '(' || c == ')'
					|| c == '.' || c == ',' || c == ';' || c == ':' || c == '?' )
			{
				start += 1;
				break;
			}
			start -= 1;
		}
		// With no delimiter before the cursor, the trigger starts at the beginning of the text.
		if( start < 0 ) start = 0;
		String snippetTrigger = TextUtils.substring( this , start , bound );

		EditorState snippet = (EditorState)snippets.get( snippetTrigger );
		if( snippet != null )
		{
			this.replace( start , bound , snippet.content );
			// The snippet cursor is relative to the start of the inserted text.
			this.setCursor( snippet.cursor + start );
		}
		// Always false, whether or not a snippet was inserted.
		return false;
	}


	/**Returns the position after the brace matching the one at pos, or after
	 * the end of the line if that comes first. */
	public int findClosingBrace( int pos )
	{
		int bound = this.length( );
		if( pos < bound )
		{
			if( charAt( pos ) != '{' )
			{
				// Without an opening brace at pos, returns pos - 1.
				pos -= 1;
			} else
			{
				// Counts nesting. Example: "{a{b}}" at 0 returns 6. An unclosed brace stops after
				// the line break.
				int level = 1;
				pos += 1;
				for( ; pos < bound && level > 0 ; pos++ )
				{
					switch( charAt( pos ) )
					{
					case '\n' :
						pos += 1;
						return pos;
					case '{' :
						level += 1;
						break;
					case '}' :
						level -= 1;
						break;
					default :
						break;
					}
				}
			}
		}
		return pos;
	}

	@Override
	public DocumentNode[ ] getMarkers( )
	{
		// One node per file command. Paths are resolved from the folder of this file.
		DocumentNode[ ] array = new DocumentNode[ this.inputOffsets.count ];
		for( int i = 0 ; i < array.length ; i++ )
		{
			int start = this.inputOffsets.get( i );
			String subPath = readBraceArg( start );
			// 1: image, 2: LaTeX input, 0: bibliography.
			int type = -1;
			// As in buildOutline, only the part after the last '/' is checked for an extension.
			int substart = Math.max( subPath.lastIndexOf( '/' ) , 0 );
			// "\includegraphics" is tested first, because "\include" is a prefix of it.
			if( matchesAt( start , "\\includegraphics" ) )
			{
				type = 1;
			} else if( matchesAt( start , "\\input" )
					|| matchesAt( start , "\\include" ) )
			{
				type = 2;
				// An extension is added only when the file name has no dot, so "ch1" becomes
				// "ch1.tex".
				if( subPath.indexOf( '.' , substart ) < 0 )
				{
					subPath += ".tex";
				}
			} else if( matchesAt( start , "\\bibliography" ) )
			{
				type = 0;
				if( subPath.indexOf( '.' , substart ) < 0 )
				{
					subPath += ".bib";
				}
			}
			DocumentNode node = EditableText.getOrCreate( this.document.getParent( ).child( subPath ) , subPath , type );
			array[ i ] = node;
		}
		return array;
	}


	/**
	 * Returns the end of the command name that starts at the backslash token. With no letters, the
	 * span covers the backslash and one more character: "\%" at 0 ends at 2.
	 */
	public int endOfCommandName( int token )
	{
		final int bound = length( );
		int end = token + 1;
		// Count alphabetic characters in the command name.
		while( end < bound )
		{
			char c = charAt( end );
			if( ( 'A' <= c && c <= 'Z' ) ||
				( 'a' <= c && c <= 'z' ) )
				end += 1;
			else
				break;
		}
		// The range may not be empty, but include the command symbol.
		if( end == bound || end > token + 1 )
		{
		}
		else
		{
			end = token + 2;
		}
		return end;
	}


	/** Returns the first curly braces argument or frame title for editor navigation. */
	public String getHeadingTitle( int pos )
	{
		// pos + 11 lies past the brace of "{frame}", so the next braced argument on the line, the
		// frame title, is read.
		if( matchesAt( pos , "\\begin{frame}" ) )
			return readArgument( pos + 11 );
		else
			return readArgument( pos );
	}


	// Spanning code using GapBuffer 
	// =========================================================
	@Override
	public int getSpanEnd( Object tag )
	{
		// Ends by kind: for 2 the comment runs to the line end, for 3 one markup character or a
		// run of dollars, for 4 math up to its closing delimiter on the same line, for 0 and 1 the
		// command name, and for 6 the empty sentinel.
		if( tag instanceof StructureSpan )
		{
			StructureSpan span = (StructureSpan)tag;
			int pos = span.position;
			int bound = this.length( );
			// A position past the end gives an empty span.
			if( pos > bound ) return 0;
			switch( span.kind )
			{
			case 2 : // Line comment.
				int i = lineBreaks.findIndex( pos );
				int bufPos1 = lineBreaks.get( i );
				// Without a following line end, the comment runs to the end of the text.
				if( bufPos1 >= 0 ) pos = bufPos1;
				else pos = bound;
				break;
			case 3 :
				if( charAt( pos ) == '$' )
				{
					do
					{
						pos += 1;
					}while( pos < bound && charAt( pos ) == '$' );
				} else
				{
					pos += 1;
				}
				break;
			case 4 : // Math markup.
				char c = charAt( pos ); // Character starting the span.
				switch( c )
				{
				case '$' :
					pos += 1;
					// Skip the opening dollars.
					while( pos < bound && charAt( pos ) == '$' )
					{
						pos += 1;
					}
					break;
				case '\\' : // Skip over
					pos += 1;
					if( pos < bound )
					{
						c = charAt( pos );
						pos += 1;
					}
					break;
				}
				// Match for close of $$ or \[ \( markup on this line.
				boolean run = true;
				// A backslash also skips the next character, so "\$" inside math does not close
				// it.
				while( run && pos < bound )
				{
					c = charAt( pos );
					switch( c )
					{
					case '%' :
						while( pos < bound && charAt( pos ) != '\n' )
						{
							pos += 1;
						}
						run = false;
						break;
					case '$' :
						pos += 1;
						while( pos < bound && charAt( pos ) == '$' )
						{
							pos += 1;
						}
						run = false;
						break;
					case '\\' :
						pos += 1;
						if( pos == bound )
						{
							run = false;
							break;
						}
						c = charAt( pos );
						// Stop after a closing markup character.
						switch( c )
						{
						case ')' :
						case ']' :
							pos += 1;
							run = false;
							break;
						default :
							pos += 1;
							break;
						}
						break;
					case '\n' : // Stop at the end of the line.
						run = false;
						break;
					default :
						pos += 1;
						break;
					}
				}
				break;
			case 0 :
			case 1 :
				pos = endOfCommandName( pos );
				break;
			case 6 :
				pos = 0;
				break;
			default :
				pos += 1;
				break;
			}
			return pos;
		} else
		{
			return super.getSpanEnd( tag );
		}
	}


	@Override
	public int getSpanStart( Object tag )
	{
		return ( tag instanceof StructureSpan ) ? ( (StructureSpan)tag ).position : super.getSpanStart( tag );
	}


	@Override
	public Object[ ] getSpans( int queryStart , int queryEnd , Class kind )
	{
		// Only markup spans are generated here. Other span kinds go to the stored spans.
		if( kind == MetricAffectingSpan.class || kind == CharacterStyle.class )
		{
			// Markup spans are computed below.
		} else
		{
			return super.getSpans( queryStart , queryEnd , kind );
		}

		// Only the line that holds queryEnd is covered.
		int line = lineBreaks.findIndex( queryEnd );

		int start0 = ( line == 0 ) ? 0 : lineBreaks.get( line - 1 ) + 1;

		final int bound = this.length( );
		// The count must match the tokens written below. An opening '$', "\[" or "\(" gives two
		// spans each, as scanMarkup counted.
		final int count = lineMarkers.get( line );
		final StructureSpan[ ] tokens = spanPool.arrayFor( count );

		// Fill from the first markup character of the line.
		int i = this.markupPositions.findIndex( start0 );
		int k = 0;
		while( k < count )
		{
			int pos = this.markupPositions.get( i );
			int style = this.markupStyles.get( i );

			// Stops at positions that no longer lie in the text.
			if( pos < 0 || pos >= bound ) break;

			char c = charAt( pos );

			if( tokens[ k ] == StructureSpan.NONE )
			{
				tokens[ k ] = spanPool.acquire( );
			}

			switch( c )
			{
			case '$' :
				tokens[ k ].position = pos;
				tokens[ k ].kind = 3;
				// Style 1 marks an opening dollar, which also starts the math highlight.
				if( style != 0 )
				{
					k += 1;
					if( tokens[ k ] == StructureSpan.NONE )
					{
						tokens[ k ] = spanPool.acquire( );
					}
					tokens[ k ].position = pos;
					tokens[ k ].kind = 4;
				}
				break;
			case '\\' :
				tokens[ k ].position = pos;
				tokens[ k ].kind = ( isEnvironmentCommand( pos ) ) ? (byte)1
						: (byte)0;
				if( ( pos + 1 ) < bound )
				{
					c = charAt( pos + 1 );
					switch( c )
					{
					case '(' :
					case '[' :
						k += 1;
						if( tokens[ k ] == StructureSpan.NONE )
						{
							tokens[ k ] = spanPool.acquire( );
						}
						tokens[ k ].position = pos;
						tokens[ k ].kind = 4;
						break;
					}
				}
				break;
			case '%' :
				tokens[ k ].position = pos;
				tokens[ k ].kind = 2;
				break;
			default :
				tokens[ k ].position = pos;
				tokens[ k ].kind = 3;
				break;
			}
			k += 1;
			i += 1;
		}
		// Clear the remaining items in the pool.
		while( k < tokens.length && tokens[ k ] != StructureSpan.NONE )
		{
			// Stops at the first NONE, the end of what an earlier call filled.
			spanPool.release( tokens[ k ] );
			tokens[ k ] = StructureSpan.NONE;
			k += 1;
		}

		return tokens;
	}


	@Override
	public int nextSpanTransition( int start , int limit , Class kind )
	{
		// Markup kinds report no transition before limit, since getSpans covers the whole line at
		// once.
		return ( kind == MetricAffectingSpan.class || kind == CharacterStyle.class ) ? limit : super.nextSpanTransition( start , limit , kind );
	}

	/**Removes the comment markers at the starts of the selected lines.
	 */
	@Override
	public void uncommentSelection( )
	{

		int start = Selection.getSelectionStart( this );
		int bound = Selection.getSelectionEnd( this );
		if( start > bound )
		{
			int swap = start;
			start = bound;
			bound = swap;
		}
		if( start < 0 || start > bound ) return;

		// One less than the line index, so each line starts after the previous line end, or at 0
		// for the first line.
		int i = this.lineBreaks.findIndex( start ) - 1;
		int j = this.lineBreaks.findIndex( bound ) - 1;
		while( i <= j )
		{
			int k = ( i < 0 ) ? 0 : this.lineBreaks.get( i ) + 1;
			final int len = this.length( );
			if( k < len && charAt( k ) == '%' )
			{
				// Removes "% " as written by commentSelection, or a lone '%'.
				if( ( k + 1 < len ) && charAt( k + 1 ) == ' ' )
					delete( k , k + 2 );
				else
					delete( k , k + 1 );
			}
			i += 1;
		}
	}

	/**A tree-view-ready structure that contains the indentations of the outline headings.*/
	public OutlineNode buildOutline() {
		if (commandOffsets == null || commandOffsets.size() <= 0)
			return null;
		// Headings nest at most 9 deep below the root.
		final int maxDepth = 10;
		final int count = commandOffsets.size();
		final DocumentNode root = EditableText.getOrCreate(document, null, 2);
		final OutlineNode TOC = new OutlineNode(this, -1, (byte) -1);
		final OutlineNode[] stack = new OutlineNode[maxDepth];
		stack[0] = TOC;
		int level = 0;
		final int length = length();
		OutlineNode section;
		for (int i = 0; i < count; i++) {
			final int offset = commandOffsets.get(i);
			// Only logged. The entry is still processed.
			if (offset >= length)
				Log.e("LaTeXDocument", "Outline position exceeds length: " + offset
					+ " >= " + length);
			section = new OutlineNode(this, offset, sectionLevel(offset));
			// Commands without an outline level, such as "\paragraph", are left out.
			if (section.level == -1) continue;
			if (section.level == 7 && (document) != null) {
				String subPath = readBraceArg(offset);
				int type = -1;
				// The extension check looks only after the last '/', so "v1.0/ch" still gets
				// ".tex".
				int substart = Math.max(subPath.lastIndexOf('/'), 0);
				// 1: image, 2: LaTeX input, 0: bibliography.
				if (matchesAt(offset, "\\includegraphics")) {
					type = 1;
				} else if (matchesAt(offset, "\\input")
					|| matchesAt(offset, "\\include")) {
					type = 2;
					if (subPath.indexOf('.', substart) < 0) {
						subPath += ".tex";
					}
				} else if (matchesAt(offset, "\\bibliography")) {
					type = 0;
					if (subPath.indexOf('.', substart) < 0) {
						subPath += ".bib";
					}
				}
				DocumentNode leaf = EditableText.getOrCreate(
					this.document.getParent().child(subPath),
					subPath, type);
				section.link = leaf;
				// The outline of an included LaTeX file is merged under its file entry.
				if (type == 2
					&& leaf.owner instanceof LaTeXDocument) {
					final LaTeXDocument doc = (LaTeXDocument) leaf.owner;
					OutlineNode subTOC = doc.buildOutline();
					if (subTOC != null) {
						section.addChildren(subTOC.children);
					}
				}
			} else {
				section.link = root;
			}
			// Go back to the nearest heading of a shallower level.
			while (level > 0 && stack[level].level >= section.level) {
				level -= 1;
			}
			// Example: section, subsection, section places the second section beside the first,
			// under the root.
			stack[level].addChild(section);
			level += 1;
			stack[level] = section;
		}
		return TOC;
	}
}
