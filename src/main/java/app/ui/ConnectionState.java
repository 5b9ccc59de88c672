package app.ui;

/**
 * Told which item of a list was selected.
 */
public interface ConnectionState<T> {
    void onItemSelected(T item);
}
