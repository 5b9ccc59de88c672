package actions;

/**
 * Handles an event without arguments, e.g. the dismissal of a dialog.
 */
public interface Handler2 {

	void handle();
}
