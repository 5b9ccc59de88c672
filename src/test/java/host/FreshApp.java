package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as each start of the app is a process of its own: the
 * app keeps its fragments and model in static fields for the life of its process.
 */
public class FreshApp extends RobolectricTestRunner {
	public FreshApp(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// a configuration that differs by the test's name gets a class loader of its own
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("host.fresh." + method.getDeclaringClass().getSimpleName() + "." + method.getName())
				.build();
	}
}
