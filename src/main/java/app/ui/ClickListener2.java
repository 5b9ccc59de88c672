package app.ui;

/**
 * Called when a row or item is clicked.
 */
public interface ClickListener2 {
    void onClick();
}
