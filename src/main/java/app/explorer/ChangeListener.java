package app.explorer;

/**
 * notifies changes in status
 */
public interface ChangeListener {

    /**
     * triggered when saving a file
     */
    public void onSaved();
}
