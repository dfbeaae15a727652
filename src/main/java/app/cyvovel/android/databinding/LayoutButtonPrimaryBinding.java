package app.cyvovel.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.cyvovel.android.presentation.common.views.LoadingButton;

public final class LayoutButtonPrimaryBinding implements ViewBinding {
    private LoadingButton rootView;

    @Override
    @NonNull
    public LoadingButton getRoot() {
        return rootView;
    }

}
