package app.storage;

/**
 * Signals that no account has been connected yet.
 */
public class NoAccountException extends Exception {}
