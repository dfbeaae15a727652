package app.cyvovel.android.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only its CoordinatorLayout root; no child views are bound here.
 */
public final class FragmentVehicleReportsBinding implements ViewBinding {
    private CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

}
