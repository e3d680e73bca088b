/*
 * Holds one replacement at a text offset, with its removed and inserted strings, which undo and
 * redo replay in either direction.
 */
package app.explorer;

/**
 * modifications upon a change event
 */
class Change{
	public int offset;
	public String oldText, newText;
	
	public Change(int offset, String oldText, String newText){
		this.offset = offset;
		this.oldText = oldText;
		this.newText = newText;
	}
	
    @Override
    public String toString(){
    	// Offset 5 replacing "ab" with "c" prints as @5 ["ab" ==> "c"].
    	return "@" + offset + " [\""+oldText+"\" ==> \""+newText+"\"]";
    }
    
}
