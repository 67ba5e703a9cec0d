/*
 * Gives fragments an optional layout: onCreateView inflates the id from getLayoutResId without
 * attaching it to the container, and binds ButterKnife fields to it before the hooks run.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. The layout from getLayoutId() or getLayoutResId() is inflated and
 * bound (ButterKnife); then initViews, loadNativeAd and onViewCreated(View) run in that order.
 */
public class BaseFragment extends Fragment {

    public Integer getLayoutId() {
        return null;
    }

    public Integer getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer layoutId = getLayoutResId();
        if (layoutId == null) {
            // With no layout id no view exists, and the framework then skips onViewCreated, so
            // none of the three hooks run.
            return null;
        }
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The one-argument onViewCreated is a separate overload; a subclass overriding this
        // two-argument method must call super or the hooks are skipped.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadNativeAd(view);
        onViewCreated(view);
    }

    public void initViews(View view) {
    }

    public void loadNativeAd(View view) {
    }

    public void onViewCreated(View view) {
    }

    public FragmentActivity getLifecycleActivity() {
        // getActivity returns null while the fragment is not attached.
        return getActivity();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }
}
