/*
 * Lists the users of one area in a ListView built in code, loading them through
 * MainViewModel.loadUsers with the area id and the type given to newInstance. An empty keyword
 * reloads the list, and any other keyword marks every row status "0". EventBus status events
 * either reload the list, when a batch names this area, or patch one row in place. A patch can
 * move the row to the front or end and posts fresh counts to firstCounts (type 1) or secondCounts
 * (type 2). Tapping a row whose status is not "0" opens an action menu or a MediaActivity,
 * depending on the stored call mode.
 */
package com.activity.main.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.dialog.DialogUtils;
import app.drawable.AppUtils;
import app.drawable.ShapeBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.activity.main.MainViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.UsrBaseBinding;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.xiaopan.android.preference.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import talvovio.view.ViewBindingAdapters;

public class UsrListFragment extends Fragment {

    /**
     * Kept across view recreation; its null check marks the first onCreateView, so setup and
     * EventBus registration run once.
     */
    private ListView listView;
    private String subareaId;
    /**
     * Either 1 or 2; passed to loadUsers, and it picks which count the row patch posts.
     */
    private int tp;

    public static UsrListFragment newInstance(int tp, String rootAreaId) {
        Bundle bundle = new Bundle();
        bundle.putString("subareaId", rootAreaId);
        bundle.putInt("tp", tp);
        UsrListFragment fragment = new UsrListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (listView == null) {
            // Paired with unregister in onDestroy rather than onDestroyView, because the list and
            // its registration outlive the view.
            EventBus.getDefault().register(this);
            if (getArguments() != null) {
                subareaId = getArguments().getString("subareaId");
                tp = getArguments().getInt("tp");
            }
            int spacing = ViewBindingAdapters.designToPx(16f);
            listView = new ListView(getContext());
            listView.setId(new Random().nextInt());
            listView.setPadding(spacing, 0, spacing, 0);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setScrollingCacheEnabled(false);
            listView.setDivider(ShapeBuilder.create().size(0, spacing).drawable);
            listView.setHeaderDividersEnabled(true);
            // Adding a header and footer makes getAdapter return a HeaderViewListAdapter, which is
            // why the code below unwraps it to reach UsrAdapter. Both are spaces that cannot be
            // selected.
            listView.addHeaderView(new Space(getContext()), null, false);
            listView.addFooterView(new Space(getContext()), null, false);
        }
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set once; creating the adapter registers its keyword observer, which drives the first
        // load.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new UsrAdapter());
        }
    }

    /**
     * Runs on the main thread, where the list reads its adapter. A batch update carries a list of
     * subarea ids and triggers a full reload. Any other update carries one Usr and patches its row
     * in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AppEvent event) {
        // Events of any other type are ignored.
        if ("type_usr_status_update".equals(event.getType())) {
            if (("usr_status_batch").equals(event.getInfo())) {
                ArrayList subareaIdList = (ArrayList) event.getObj();
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A list for all areas has a null subareaId, so it reloads only if the
                        // batch list contains null.
                        if (subareaIdList.contains(subareaId)) {
                            // Skipped when the fragment is no longer attached to an activity.
                            if (getActivity() != null)
                                ViewModelProviders.of(getActivity()).get(MainViewModel.class)
                                        .loadUsers(AppUtils.createObserved(requireActivity(), usrList -> updateAdapter(usrList)), subareaId, tp);
                        }
                    }

                    // Replaces the wrapped adapter's rows with the fresh load and redraws them.
                    private void updateAdapter(List<Usr> usrList) {
                        ((UsrAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).usrs = usrList;
                        ((UsrAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    }
                });
            } else {

                Usr usr = (Usr) event.getObj();
                // Every list takes the change, the list of all areas (null subareaId) and those of
                // sub-areas too; the row is found by id below.
                if (usr != null) {
                    // Before onResume sets the adapter there are no rows to patch, so the event is
                    // dropped.
                    if (listView != null && listView.getAdapter() != null) {
                        UsrAdapter usrAdapter = (UsrAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                        int i = 0;
                        for (Usr listed : usrAdapter.usrs) {
                            if (listed.getId().equals(usr.getId())) {

                                // Both statuses must be numeric strings. With statuses 0 and 1, a
                                // sum of 1 means the status flipped: old "0" and new "1" give 1,
                                // while "1" and "1" give 2 and no move.
                                int delta = Integer.parseInt(usr.getStatus()) + Integer.parseInt(listed.getStatus());
                                boolean hasSameNeighbor = true;
                                // A user switching from "0" to "1" moves to the front, from "1" to "0" to the end
                                if (delta == 1) {
                                    switch (listed.getStatus()) {
                                        case "0":
                                            // Moves only when the row above is also "0": in [1, 0,
                                            // 0], the user at index 2 going online moves to index
                                            // 0, while one directly after an online row stays put.
                                            if (i > 0 && ("0").equals(usrAdapter.usrs.get(i - 1).getStatus())) {
                                                usrAdapter.usrs.remove(i);
                                                usrAdapter.usrs.add(0, listed);
                                                hasSameNeighbor = false;
                                            }
                                            break;
                                        case "1":
                                            // Moves only when the row below is also "1", taking
                                            // the user to the end; the last row never moves.
                                            if (i != usrAdapter.usrs.size() - 1 && "1".equals(usrAdapter.usrs.get(i + 1).getStatus())) {
                                                usrAdapter.usrs.remove(i);
                                                usrAdapter.usrs.add(listed);
                                                hasSameNeighbor = false;
                                            }
                                            break;
                                    }
                                }
                                // The stored status is updated after the reorder checks, because
                                // they switch on the old value held in listed.
                                listed.setStatus(usr.getStatus());
                                // The online count is counted again from the list, as a load
                                // counts it (postValue).
                                MainViewModel model = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
                                // Type 1 posts to firstCounts and type 2 to secondCounts; any
                                // other type posts nothing.
                                if (tp == 1) model.postFirstCounts(usrAdapter.usrs);
                                else if (tp == 2) model.postSecondCounts(usrAdapter.usrs);
                                // An unmoved row only needs its own binding refreshed; a move
                                // shifts positions, so the whole list is redrawn.
                                Observable.just(hasSameNeighbor).subscribeOn(AndroidSchedulers.mainThread()).subscribe(unmoved -> {
                                    if (unmoved) {
                                        listed.notifyChange();
                                    } else {
                                        usrAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Stops at the first match; it is also needed because the list may
                                // just have been changed, and the for-each would throw
                                // ConcurrentModificationException on its next step.
                                break;
                            }
                            i++;
                        }
                    }
                }
            }

        }
    }

    private class UsrAdapter extends BaseAdapter {

        /**
         * Starts empty and is replaced whole by each load; only the row patch edits it in place.
         */
        private List<Usr> usrs = new ArrayList<>();

        private UsrAdapter() {
            // If the keyword holds a value, LiveData hands it over once the fragment is started,
            // which triggers the first load when it is empty.
            if (getActivity() != null)
                ViewModelProviders.of(getActivity()).get(MainViewModel.class).keyword.observe(UsrListFragment.this, s -> onFilterChanged(s));
        }

        private void onFilterChanged(String keyword) {
            // TextUtils.isEmpty is true for both null and "", so either one reloads the list for
            // this area and type.
            if (TextUtils.isEmpty(keyword)) {
                ViewModelProviders.of(getActivity()).get(MainViewModel.class).loadUsers(AppUtils.createObserved(UsrListFragment.this, usrList -> updateList(usrList)), subareaId, tp);
            } else {
                // A non-empty keyword does not filter; it marks every loaded user status "0" and
                // refreshes each row's binding.
                for (Usr usr : usrs) {
                    usr.setStatus("0");
                    usr.notifyChange();
                }
            }
        }

        private void updateList(List<Usr> usrs) {
            this.usrs = usrs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return usrs.size();
        }

        @Override
        public Usr getItem(int position) {
            return usrs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UsrBaseBinding binding;
            // A fresh row stores its binding as the view tag; a recycled row gets the binding back
            // from the tag below.
            if (convertView == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.adapter_user_subarea, null, false);
                binding.getRoot().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(60f)));
                convertView = binding.getRoot();
                convertView.setTag(binding);
                // The listener reads row.getUsr() at tap time, so a recycled row acts on the user
                // it currently shows.
                UsrBaseBinding row = binding;
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    // Holds the open menu; cleared when the menu is dismissed or cancelled.
                    private Dialog dialog;

                    @Override
                    public void onClick(final View v) {
                        // Rows with status "0" ignore taps; a row with no user goes on.
                        if (row.getUsr() != null)
                            if (("0").equals(row.getUsr().getStatus()))
                                return;
                        // Call mode 0 opens the action menu; any other value starts MediaActivity
                        // straight away with no action type.
                        if (PreferencesUtils.getInt(AppUtils.appContext, "call_mode") == 0) {
                            dialog = DialogUtils.createListDialog(v.getContext(), new ActionMenuAdapter(row.getUsr()), (parent, view, position, id) -> performAction(row, parent, view, position, id));
                            dialog.setOnDismissListener(dialog -> onDismissed(dialog));
                            dialog.setOnCancelListener(dialog -> onCancelled(dialog));
                            dialog.show();
                        } else {
                            MediaActivity.start(getContext(), row.getUsr(), null, null);
                        }

                    }

                    private void onCancelled(DialogInterface dialogInterface) {
                        dialog = null;
                    }

                    private void onDismissed(DialogInterface dialogInterface) {
                        dialog = null;
                    }

                    private void performAction(UsrBaseBinding binding, AdapterView parent, View view, int position, long id) {

                        // Matches the shown label against both language forms of each action; a
                        // label with no case only closes the menu.
                        switch (((ActionMenuAdapter) parent.getAdapter()).getItem(position)) {
                            case "监听":
                            case "监视":
                            case "Monitor":
                                MediaActivity.start(getContext(), binding.getUsr(), null, "type_monitor_usr");
                                break;
                            case "喊话":
                            case "Speak":
                                MediaActivity.start(getContext(), binding.getUsr(), null, "type_speak_usr");
                                break;
                            case "对讲":
                            case "Talk":
                                MediaActivity.start(getContext(), binding.getUsr(), null, "type_call_usr");
                                break;
                            case "关锁":
                            case "Lock":
                                NdkHelper.close(binding.getUsr().getId());
                                break;
                            case "开锁":
                            case "Unlock":
                                NdkHelper.open(binding.getUsr().getId());
                                break;
                            default:
                                break;
                        }
                        // Closing the menu fires onDismissed, which clears the dialog field.
                        dialog.dismiss();
                    }
                });

            } else {
                binding = (UsrBaseBinding) convertView.getTag();
            }
            binding.setUsr(usrs.get(position));
            return convertView;
        }
    }

    /**
     * Builds the menu labels for one user from its flags and from the local priority reported by
     * NdkHelper.
     */
    private class ActionMenuAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private ArrayList<Integer> itemIds = new ArrayList<>();

        ActionMenuAdapter(Usr usr) {
            // Talk appears only when has_talk is "1".
            if ("1".equals(usr.getHas_talk()))
                items.add(getString(R.string.talk));
            int priority = 0;
            try {
                // A priority that is missing or not a number stays 0.
                priority = Integer.parseInt(usr.getUsr_priority());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Speak and monitor appear only when the local priority is higher: a local 3 against a
            // user's "2" shows them, against "3" hides them.
            if (NdkHelper.getPriority() > priority) {
                items.add(getString(R.string.speak));
                // A has_vid of "1" picks the video monitor label; anything else picks the audio
                // one.
                items.add(getString(usr.getHas_vid().equals("1") ? R.string.monitor_video : R.string.monitor_audio));
            }
            // Unlock and lock appear only for users of tp "2" whose io_in2_tp is "1".
            if ("2".equals(usr.getTp())) {
                if ("1".equals(usr.getIo_in2_tp())) {
                    items.add(getString(R.string.unlock));
                    items.add(getString(R.string.lock));
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                float r = AppUtils.dpToPx(5);
                GradientDrawable normal = new GradientDrawable();
                normal.setShape(GradientDrawable.RECTANGLE);
                normal.setColor(0xFFC7DAFF);
                // Corner radii come in pairs from top-left clockwise, so row 0 rounds its top
                // corners, row 2 its bottom ones, and other rows stay square.
                switch (position) {
                    case 0:
                        normal.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
                        break;
                    case 2:
                        normal.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});
                        break;
                }

                StateListDrawable backgroundDrawable = new StateListDrawable();
                // StateListDrawable takes the first matching state, so the empty catch-all state
                // must come after the pressed one.
                backgroundDrawable.addState(new int[]{android.R.attr.state_pressed},
                        normal);
                backgroundDrawable.addState(new int[]{},
                        new ColorDrawable(Color.TRANSPARENT));
                TextView itemView = new TextView(parent.getContext());
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(55f)));
                itemView.setPadding(ViewBindingAdapters.designToPx(150f), 0, 0, 0);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setTextColor(0xFF212121);
                itemView.setBackground(backgroundDrawable);
                itemView.setCompoundDrawablePadding(ViewBindingAdapters.designToPx(16f));
                ViewBindingAdapters.bindTextSize(itemView, 15f);
                convertView = itemView;
            }
            ((TextView) convertView).setText(items.get(position));
            return convertView;
        }
    }
}
