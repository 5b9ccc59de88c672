/*
 * Logs each error's message through the shared AppModel logger, prefixed "Error message: ", then
 * prints its stack trace.
 */
package com.zenberel.comfocontrol.model;

import io.reactivex.functions.Consumer;

/**
 * Consumes errors and logs them.
 */
public final class ErrorLogConsumer implements Consumer<Throwable> {

	@Override
	public void accept(Throwable error) {
		final String message = "Error message: " + error.getMessage();
		AppModel.log.error(message);
		error.printStackTrace();
	}
}
