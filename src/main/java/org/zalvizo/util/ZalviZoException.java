package org.zalvizo.util;

/**
*  This class provides a custom exception for the framework to allow error messages
*  to exist that are the source of a problem.
 */
public class ZalviZoException extends RuntimeException {

    /** Serial version id. */
    private static final long serialVersionUID = 7880649708419831924L;

    /**
     * Exception with error message and exception.
     * @param message custom error message
     * @param ex Exception being wrapped by ZalviZoException
     */
    public ZalviZoException(final String message, final Exception ex) {
        // Unchecked, so callers need not declare it. The wrapped exception becomes the cause.
        super(message, ex);
    }

    /**
     * Exception with error message.
     * @param message custom error message
     */
    public ZalviZoException(final String message) {
        super(message);
    }
}
