package app.explorer;

/**
 * inserts a snippet to a text editor
 */
public class EditAction {

    // start position, end position
    public int start, end;

    // contents
    public String text;

    // cursor position after the action is applied
    public int cursor;

    // target editor
    final EditableText editor;

    public EditAction(EditableText ed, int st, int en, String t, int c) {
        editor = ed;
        start = st;
        end = en;
        text = t;
        cursor = c;
    }

    /**
     * The replacement goes through undo recording; cursor is an absolute offset in the text after
     * the edit.
     */
    public void apply() {
        editor.replace(start, end, text);
        editor.setCursor(cursor);
    }

    @Override
    public String toString() {
        return text;
    }

}
