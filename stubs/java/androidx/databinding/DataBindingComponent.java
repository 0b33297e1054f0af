// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates into
// each app (it is in no library). This app declares no instance binding adapters, so the generated
// interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
