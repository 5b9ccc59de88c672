/*
 * One class serves as a handler for three callback interfaces, so a caller can pass a do-nothing
 * handler wherever Action2, Cloud.BooleanCallback or Callback is expected.
 */
package com.zenberel.comfocontrol.model;

import app.action.Action2;
import app.protocol2.Callback;

import org.slf4j.Logger;

/**
 * In both perform and onResult every kind returns without side effects, so these callbacks
 * change no state.
 */
public final class IntCallback implements Action2, Cloud.BooleanCallback, Callback {

	public final int kind;

	public IntCallback(final int kind) {
		this.kind = kind;
	}

	@Override
	public final void perform() {
		// kind only picks a branch; break and return end the same way.
		switch (kind) {
			case 0:
				break;
			case 1: {
				final Logger logger = AppModel.log;
				break;
			}
			case 6: {
				final Logger logger = AppModel.log;
				return;
			}
			default: {
				final Logger logger = AppModel.log;
				return;
			}
		}
	}

	@Override
	public final void onResult(final boolean ok) {
		// Every kind ignores ok.
		switch (kind) {
			case 2: {
				final Logger logger = AppModel.log;
				return;
			}
			case 3: {
				final Logger logger = AppModel.log;
				return;
			}
			case 4: {
				final Logger logger = AppModel.log;
				return;
			}
			default: {
				final Logger logger = AppModel.log;
				return;
			}
		}
	}

}
