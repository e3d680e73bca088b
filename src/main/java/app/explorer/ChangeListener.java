package app.explorer;

/**
 * notifies changes in status
 */
public interface ChangeListener {

    /**
     * triggered when the text is edited or saved
     */
    public void onChanged();
}
