package app.explorer;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.io.ProgressCallback;
import app.storage.CloudSyncService;
import app.storage.LocalFile;
import app.storage.StorageException;
import app.storage.StoragePath;
import lah.structures.GapIntList;

/**
 * editable text buffer with undo/redo support
 */

public abstract class EditableText extends SpannableStringBuilder {

    public static DocumentRegistry registry = new DocumentRegistry();
    public static boolean localOnly = false;

    public StoragePath document;

    private StoragePath localCopy;

    /**
     * null if project not determined
     */
    private File sourceFile;

    private File pdfFile;
    private File logFile;

    /**
     * associated EditText if any
     */
    private EditText editText;

    /**
     * change listener
     */
    protected ChangeListener listener;

    /**
     * line break positions
     */
    protected GapIntList lineBreaks = new GapIntList(1024);

    /**
     * saving status
     */
    private boolean modified;

    /**
     * undo/redo stacks
     */
    private LinkedList undoStack, redoStack;

    /**
     * constructs the conventional way
     *
     * @param listener          change listener (may be null)
     * @param initialText       initial text (may be empty string)
     * @param associatedDocument document where this text comes from
     */
    public EditableText(ChangeListener listener,
                        CharSequence initialText,
                        StoragePath associatedDocument) {
        // The text is copied in before the undo and redo stacks exist; the stacks are created
        // empty, so the initial content can never be undone.
        super(initialText);
        this.listener = listener;
        modified = false;
        undoStack = new LinkedList();
        redoStack = new LinkedList();
        setDocument(associatedDocument);
        lineBreaks.clear();
    }

    public abstract List getCompletions(int pos);

    /**
     * the registry's node of the given file, created on first use
     */
    public static DocumentNode getOrCreate(StoragePath file, String name, int type) {
        return registry.getOrCreate(file, name, type);
    }

    /**
     * forwards to parent, handling undo/redo stacking
     */
    @Override
    final public EditableText replace(int pos, int end, CharSequence tb, int st, int en) {
        // Final so no subclass can skip undo recording. The shorter replace and delete overloads
        // used in this class also end up here.
        return replaceRecorded(pos, end, tb, st, en, true);
    }

    /**
     * forwards to parent
     *
     * @param push false if performing undo or redo
     */
    protected EditableText replaceRecorded(int pos, int end, CharSequence tb,
                                           int st, int en, boolean push) {
        // Undo and redo pass push=false, so they neither record a new change nor clear the redo
        // stack.
        if (push) {
            // The old text must be captured before super.replace overwrites it.
            Change change = new Change(pos, // index
                    TextUtils.substring(this, pos, end), // old text
                    TextUtils.substring(tb, st, en)); // replacement

            // add at the beginning
            undoStack.addFirst(change);

            // flush all redo actions
            redoStack.clear();
        }

        super.replace(pos, end, tb, st, en);

        // This is set by undo and redo too, so undoing back to the saved text still counts as
        // modified.
        modified = true;

        return this;
    }

    public abstract void commentSelection();

    public void select(int p1, int p2) {
        if (editText != null) {
            editText.clearFocus();
            Selection.setSelection(this, p1, p2);
            editText.requestFocus();
        } else {
            Selection.setSelection(this, p1, p2);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    protected void setSourceFile(File file) {
        sourceFile = file;

        if (sourceFile != null) {
            File base = sourceFile.getParentFile();
            String name = sourceFile.getName();
            if (name.endsWith(".tex") || name.endsWith(".ltx")) {
                // Both extensions are four characters long: "main.tex" gives "main.pdf",
                // "main.log" and the local copy "main.tex~". Other names leave pdfFile, logFile
                // and localCopy as they were.
                String rad = name.substring(0, name.length() - 4); // remove extension
                pdfFile = new File(base, rad + ".pdf");
                logFile = new File(base, rad + ".log");
                localCopy = new LocalFile(new File(base, name + "~"));
            }
        }
    }

    /**
     * replaces / inserts text at the current caret
     */
    public void replaceSelection(CharSequence seq) {
        int start = Selection.getSelectionStart(this);
        int end = Selection.getSelectionEnd(this);

        // The selection may run backwards (end before start), so it is normalized first. If both
        // ends are negative, nothing happens.
        if (start >= 0 && start <= end)
            replace(start, end, seq);
        else if (end >= 0 && end <= start)
            replace(end, start, seq);
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * sets the document associated to the editable text
     */
    public void setDocument(StoragePath file) {
        document = file;
        // A null document leaves sourceFile and the derived files unchanged.
        if (document != null)
            setSourceFile(new File(document.getFilePath()));
    }

    /**
     * saves the text to the given destination
     */
    public void save(boolean refuseOverwrite, StoragePath dest, final Runnable postAction,
                     ProgressCallback callback) {
        try {
            // Encoded with the platform default charset.
            byte[] data = toString().getBytes();
            StorageException error = null;

            // Local-only mode uses the overload without refuseOverwrite. A remote destination is
            // queued for sync and reported through the error thrown at the end.
            if (localOnly) {
                // only write a local copy
                dest.writeBytes(data, callback);
                if (!(dest instanceof LocalFile)) {
                    error = new StorageException("Only local copy is updated");

                    // schedule to synchronize with the server
                    CloudSyncService.addToSync(dest);
                }
            } else {
                try {
                    dest.writeBytes(data, !refuseOverwrite, callback);
                } catch (Exception e) {
                    // A failed local write is rethrown here, skipping the bookkeeping below, so
                    // modified stays true.
                    if (dest instanceof LocalFile) {
                        // well we are already writing the file locally, there is an error
                        throw e;
                    }

                    // failed to write the file: write it locally
                    dest.writeBytes(data, callback);

                    // then schedule to synchronize with the server
                    CloudSyncService.addToSync(dest);

                    error = new StorageException("Cannot write "
                            + dest
                            + " to server so we save the content to a local file instead. Please make sure to synchronize it.\nError: "
                            + e.getMessage());
                }
            }

            // This runs even when error is set: the text is marked saved, the listener is told and
            // postAction runs before the warning is thrown.
            modified = false;
            setDocument(dest);
            if (listener != null)
                listener.onChanged();

            if (postAction != null)
                postAction.run();

            if (error != null) {
                throw error;
            }
        } catch (Throwable thrown) {
            // This lets checked exceptions escape without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * searches from the caret and selects the next match
     *
     * @param regex true to treat s as a regular expression, false for literal text
     * @return true if a match was found
     */
    public boolean find(String s, boolean regex) {
        boolean outcome = false;
        // Searching starts at the selection end, so repeated calls step through the matches. The
        // search does not wrap: a match only before idx gives false.
        int idx = getSelectionEnd();   // continue from current position
        if (idx < 0 || idx >= length())
            idx = 0;
        // With regex=true, an invalid pattern throws PatternSyntaxException.
        Pattern p = Pattern.compile(s, regex ? 0 : Pattern.LITERAL);
        Matcher m = p.matcher(this);

        if (m.find(idx)) {
            select(m.start(), m.end());
            outcome = true;
        }
        return outcome;
    }

    /**
     * deletes the selected text, if any
     */
    public void deleteSelection() {
        int start = Selection.getSelectionStart(this);
        int end = Selection.getSelectionEnd(this);

        if (start >= 0 && start <= end)
            delete(start, end);
        else if (end >= 0 && end <= start)
            delete(end, start);
    }

    /**
     * moves the caret to the beginning of the given line (1-based)
     */
    public void goToLine(int line) {
        if (line == 1)
            setCursor(0);
        else
            setCursor(lineBreaks.get(line - 2) + 1);
    }

    public void setCursor(int position) {
        if (editText != null) {
            editText.clearFocus();
            Selection.setSelection(this, position);
            editText.requestFocus();
        } else {
            Selection.setSelection(this, position);
        }
    }

    public abstract boolean expandSnippet();

    public DocumentNode[] getMarkers() {
        return null;
    }

    /**
     * @return log file name (may not exist)
     */
    public File getLogFile() {
        return logFile;
    }

    /**
     * @return PDF file name (may not exist)
     */
    public File getPdfFile() {
        return pdfFile;
    }

    public StoragePath getPdfDocument() {
        // This requires both document and pdfFile to be non-null.
        return document.getParent().child(pdfFile.getName());
    }

    public String getSelectedText() {
        // return selection if any
        String outcome = null;

        int start = Selection.getSelectionStart(this);
        int end = Selection.getSelectionEnd(this);

        if (start >= 0 && start <= end)
            outcome = TextUtils.substring(this, start, end);
        else if (end >= 0 && end <= start)
            outcome = TextUtils.substring(this, end, start);

        return outcome;
    }

    public int getSelectionEnd() {
        return Selection.getSelectionEnd(this);
    }

    public int getSelectionStart() {
        return Selection.getSelectionStart(this);
    }

    /**
     * @return current source file, may be null
     */
    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * @return true if has non-saved modifications
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * redo if applicable
     */
    public void redo() {
        if (!redoStack.isEmpty()) {
            // get the first element
            Change change = (Change) redoStack.removeFirst();
            int idx = change.offset;
            String s0 = change.oldText, s1 = change.newText;

            // The span that held oldText is replaced by newText again; the change goes back onto
            // the undo stack by hand.
            replaceRecorded(idx, idx + s0.length(), s1, 0, s1.length(), false);
            select(idx, idx + s1.length());

            undoStack.addFirst(change);
        }
    }

    /**
     * if caret is zero-width, selects the next occurrence of #INS# from the caret
     */
    public void selectInsertMarker() {
        int start = getSelectionStart(), end = getSelectionEnd();
        int len = length();
        // This only acts on a collapsed caret that is not at the end. The 5 is the length of
        // "#INS#".
        if (start == end && start >= 0 && end < len) {
            int posi = TextUtils.indexOf(this, "#INS#", start);
            if (posi >= start)
                select(posi, posi + 5);
        }
    }

    public abstract void uncommentSelection();

    /**
     * undo if applicable
     *
     * @return true if successful
     */
    public boolean undo() {
        if (!undoStack.isEmpty()) {
            // get first element 
            Change change = (Change) undoStack.pop();
            int idx = change.offset;
            String s = change.oldText;

            // The span now holds newText, hence its length. Change(10,"ab","xyz") replaces 10..13
            // with "ab" and selects 10..12.
            replaceRecorded(idx,
                    idx + change.newText.length(),
                    s, 0, s.length(), false);

            select(idx, idx + s.length());

            redoStack.addFirst(change);

            return true;
        }

        return false;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates unchanged. The return type lets callers write throw.
        throw (T) thrown;
    }
}
