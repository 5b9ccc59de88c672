// Stand-in for CameraX (androidx.camera, served only by Google Maven, and a device camera that a
// run does not have): only the members the app calls. The analysis use case: frames go to the analyser on its executor.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    /** Hands one frame to the analyser, if one is set. */
    public void deliver(final ImageProxy image) {
        final Executor e = executor;
        final Analyzer a = analyzer;
        if (e != null && a != null) {
            e.execute(() -> a.analyze(image));
        }
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
