package cz.jalmevel.action;

/**
 * The outcome of one run of an Action.
 */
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
