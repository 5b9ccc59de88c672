/*
 * Runs one poll of the given fine-tune screen, skipping it when the screen has no node.
 */
package app.commissioning;

public final class FineTuneUpdateTask implements Runnable {
	public final CwFineTuneTestFragment host;

	public FineTuneUpdateTask(CwFineTuneTestFragment ftf) {
		host = ftf;
	}

	@Override
	public final void run() {
		if(host.ventilationControl != null)
			CwFineTuneTestFragment.updateMinMax2(host);
	}
}
