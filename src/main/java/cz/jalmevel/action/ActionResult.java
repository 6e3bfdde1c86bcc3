/*
 * Holds a server reply's status and message, plus a Handler map that lets a caller swap in its own
 * message for chosen statuses.
 */
package cz.jalmevel.action;

import java.util.HashMap;

public class ActionResult {

    /**
     * Messages shown in place of the server's message, by status.
     */
    public static class Handler extends HashMap<String, String> {

        /**
         * Returns the same map so several replacements can be chained in one expression.
         */
        public Handler replaceMessage(String status, String message) {
            put(status, message);
            return this;
        }
    }

    public final String status;
    public final String message;

    public ActionResult(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public boolean is(String status) {
        // The argument is the receiver, so a null stored status gives false instead of throwing.
        return status.equals(this.status);
    }

    public static Handler createHandler() {
        return new Handler();
    }
}
