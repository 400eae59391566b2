/*
 * Shows a user list for one fixed pseudo-area. It fills the child container with a UsrListFragment
 * of type 1 and shows a title plus an "a/b" subtitle fed by the shared MainViewModel's
 * firstCounts. The binding field outlives the view, so only the first onCreateView inflates the
 * layout and installs the list. Later calls reuse the binding and clear model.flag, as
 * onDestroyView also does.
 */
package com.activity.main.user;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.activity.main.MainViewModel;
import com.blankj.utilcode.util.FragmentUtils;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.FrameBinding;
import com.obrotix.android.android_aio_lite.model.area.Area;

public class AreaFilterFragment extends Fragment {

    private FrameBinding binding;

    /**
     * A null pair leaves the previous subtitle in place; a pair (3, 10) shows "3/10".
     */
    private void showPairLabel(Pair label) {
        if (label != null)
            binding.subtitleText.setText(label.first + "/" + label.second);
    }

    private void selectArea(Area area) {
        binding.titleText.setText(area.getName());
        FragmentUtils.replace(getChildFragmentManager(), UsrListFragment.newInstance(1, area.getId()), R.id.mainContainer);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainViewModel model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_user, null, false);
            Area area = new Area();
            area.setId("{-1}");
            area.setName(getString(R.string.all_users));
            selectArea(area);
        } else if (getActivity() != null) {
            model.flag = false;
        }
        // Registered on every view creation against the view lifecycle, so each observer goes away
        // with its view.
        model.firstCounts.observe(getViewLifecycleOwner(), pair -> showPairLabel(pair));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null)
            ViewModelProviders.of(getActivity()).get(MainViewModel.class).flag = false;
    }
}
