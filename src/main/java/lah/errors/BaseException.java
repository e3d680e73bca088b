package lah.errors;

/**
 * Base of the app's own checked exceptions.
 */
public class BaseException extends Exception {
}
