package net.mirimex.projectTGX.billing;

/**
 * Outcome of a billing operation: the store's response code (0 is success) or one of the
 * helper's own negative codes, with a message.
 */
public class BillingResult {
	/** The buy screen was closed without buying. */
	public static final int USER_CANCELLED = -1005;
	/** The store's answer could not be read. */
	public static final int BAD_RESPONSE = -1002;
	/** The purchase's signature does not verify against the app's licence key. */
	public static final int VERIFICATION_FAILED = -1003;

	final int response;
	final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
