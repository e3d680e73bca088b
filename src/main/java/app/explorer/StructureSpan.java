/*
 * Colors and emboldens LaTeX markup when text is drawn. LaTeXDocument.getSpans fills pooled
 * instances with a start position and a kind code, getSpanEnd works out where each one ends, and
 * these methods pick the paint changes by kind.
 */
package app.explorer;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.UpdateAppearance;

class StructureSpan extends MetricAffectingSpan implements UpdateAppearance
{
	public byte kind;
	public int position;

	/**
	 * On API level 14 and above NONE is null, otherwise a kind-6 placeholder; getSpans treats
	 * slots equal to NONE as free.
	 */
	static final StructureSpan NONE = ( Build.VERSION.SDK_INT >= 14 ) ? null : new StructureSpan((byte) 6);
	
	/**Constructs a span without kind or position.*/
	public StructureSpan()
	{
	}

	public StructureSpan( byte kind )
	{
		this.kind = kind;
		this.position = 0;
	}

	/**Updates the colors of the painted characters.*/
	@Override
	public void updateDrawState( TextPaint paint )
	{
		updateMeasureState( paint );
		// Kind codes as set in getSpans: 0 command, 1 environment command, 2 comment, 3 markup
		// character, 4 math background.
		switch( kind )
		{
		case 0 :
			paint.setColor( LaTeXDocument.commandColor );
			break;
		case 1 :
			paint.setColor( LaTeXDocument.environmentColor );
			break;
		case 2 :
			paint.setColor( LaTeXDocument.commentColor );
			break;
		case 3 :
			paint.setColor( LaTeXDocument.markupColor );
			break;
		case 4 :
			// Math only changes the background, not the text color.
			paint.bgColor = LaTeXDocument.mathColor;
			break;
		case 5 :
			paint.setColor( LaTeXDocument.errorColor );
			break;
		default :
		break;
		}
	}

	@Override
	public void updateMeasureState( TextPaint paint )
	{
		switch( kind )
		{
		case 1 :
		case 3 :
			paint.setTypeface( Typeface.create( paint.getTypeface( ) , Typeface.BOLD ) );
			// When the requested bold typeface is not actually bold, the flags fake bold instead.
			if( paint.getTypeface( ).isBold( ) != true )
				paint.setFlags( paint.getFlags( ) | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG );
			break;
		default :
		break;
		}
	}
}
