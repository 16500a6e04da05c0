// The data-binding toolchain generates this interface into the app; no binding compiler runs here,
// so it is written beside the checked-in DataBinderMapper. It has no members.
package android.databinding;

public interface DataBindingComponent {
}
