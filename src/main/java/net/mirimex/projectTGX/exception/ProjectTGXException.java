/*
 * Checked exception for this program, with an optional message passed to Exception.
 */
package net.mirimex.projectTGX.exception;

public class ProjectTGXException extends Exception {
    public ProjectTGXException() {
    }

    public ProjectTGXException(String message) {
        super(message);
    }

}
