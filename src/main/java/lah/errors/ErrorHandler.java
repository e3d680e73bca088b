package lah.errors;

/**
 * Deals with an error; retry, when not null, repeats the failed operation.
 */
public interface ErrorHandler {
	public void handle(Exception e, Runnable retry);
}
