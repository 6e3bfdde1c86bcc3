/*
 * Carries an action's outcome to its listener: a null exception means success, otherwise it holds
 * the exception that made the action fail.
 */
package cz.jalmevel.action;

public class ActionEvent {

    public final Exception exception;

    private ActionEvent(Exception exception) {
        this.exception = exception;
    }

    public static ActionEvent success() {
        return new ActionEvent(null);
    }

    public static ActionEvent failure(Exception exception) {
        return new ActionEvent(exception);
    }
}
