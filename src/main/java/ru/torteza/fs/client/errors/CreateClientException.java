/*
 * Checked exception that only hands its message and cause on to Exception.
 */
package ru.torteza.fs.client.errors;

/**
 * Thrown when the HTTP client cannot be built.
 */
public class CreateClientException extends Exception {
    public CreateClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
