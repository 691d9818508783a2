// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, which Balloon 1.4.0 needs at
// run time and which no reachable registry serves): the interface that Balloon's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
