package app.parser;

/**
 * Outcome of a swipe request that a reader reports through ReaderManager.Callback.onResponse.
 */
public enum ResponseItem {
	SWIPE_DONE,
	CANCELED,
	REFRESHING,
	TIMED_OUT,
	DISCONNECTED
}
