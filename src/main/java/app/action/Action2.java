package app.action;

/**
 * An action without arguments, e.g. behind a dialog button.
 */
public interface Action2 {

	void perform();
}
