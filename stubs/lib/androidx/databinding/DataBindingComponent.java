// Stand-in for androidx.databinding.DataBindingComponent, which the Android Gradle plug-in generates
// per app. The app declares no instance binding adapters, so the interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
