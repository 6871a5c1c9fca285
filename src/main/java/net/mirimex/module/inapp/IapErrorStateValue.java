package net.mirimex.module.inapp;

/**
 * Error details handed to the native failure callback.
 */
public class IapErrorStateValue {
	public String errorCode;		// error code
	public String errorValue;		// error value
	public String errorMsg;			// error message
}
