// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see com.sybase.jaguar.management.JRepository).
package com.sybase.jaguar.util;

/**
 * Checked exception thrown by the repository API.
 */
public class JException extends Exception {
    public JException(String message) {
        super(message);
    }
}
