package org.apache.cordova.api;

/**
 * Stand-in for the Cordova 2.x-style host API: a plug-in's answer, a status and a message (text,
 * or a boolean or number as text), and whether the page's callback stays open for a later answer.
 */
public class PluginResult {

	public enum Status {
		NO_RESULT, OK, IO_EXCEPTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, (String) null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		// Stored as given, where Cordova stores the string JSON-quoted.
		this.message = message;
	}

	public PluginResult(Status status, boolean b) {
		this(status, String.valueOf(b));
	}

	public PluginResult(Status status, int i) {
		this(status, String.valueOf(i));
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public void setKeepCallback(boolean b) {
		keepCallback = b;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	@Override
	public String toString() {
		return status + " " + message + (keepCallback ? " (keep callback)" : "");
	}
}
