/*
 * Storage error whose getMessage returns exactly the constructor's message.
 */
package app.storage;

import lah.errors.BaseException;

public class StorageException extends BaseException {

	private String message;
	
	public StorageException(String message) {
		this.message = message;
	}
	
	@Override
	public String getMessage() { return message; }
	
}
