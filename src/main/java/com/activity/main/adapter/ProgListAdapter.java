/*
 * Shows a mixed list in which Prog items become data-bound rows and any other object becomes a
 * small section label showing its toString. getItemViewType splits the two kinds, so the ListView
 * only hands back a recycled view of the same kind. getView relies on that when it casts the
 * recycled view or its tag. Each Prog row checks its next neighbour to learn whether it is the
 * last Prog before a label or before the end of the list.
 */
package com.activity.main.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.AudioPickBinding;
import com.obrotix.android.android_aio_lite.model.Prog;

import java.util.ArrayList;

import talvovio.view.ViewBindingAdapters;

public class ProgListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept, not copied, and getItems returns that same list, so edits made
     * through it show once the adapter is told the data changed.
     */
    private ArrayList<Object> items;


    public ProgListAdapter(ArrayList<Object> items) {
        if (null == items) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }


    public ArrayList<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns: 0 for a Prog and 1 for everything
        // else.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Prog) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (0 == getItemViewType(position)) {
            AudioPickBinding binding;
            View view;
            if (null == contentView) {
                // The binding is stored as the root's tag, so a recycled row reuses it instead of
                // inflating again.
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_add_audio, null, false);
                // The row is inflated with no parent, so it gets explicit list params: full width
                // and 47 design units tall.
                binding.getRoot().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewBindingAdapters.designToPx(47.0F)));
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                view = contentView;
                binding = (AudioPickBinding) view.getTag();
            }

            // True when this Prog is last or the next item is also a Prog; false only when a label
            // follows. Example: [label, p1, p2, label, p3] gives p1 true, p2 false, p3 true. The
            // size check comes first, so the last row never reads past the end.
            boolean loading = (items.size() - 1) == position || items.get(position + 1) instanceof Prog;
            binding.setLoading(loading);
            binding.setProg((Prog) items.get(position));
            return view;
        } else {
            View view;
            TextView textView;
            if (null == contentView) {
                textView = new TextView(parent.getContext());
                // Each label is 46 by 16 design units and sits inside a LinearLayout that supplies
                // the background colour.
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewBindingAdapters.designToPx(46.0F), ViewBindingAdapters.designToPx(16.0F)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xff212121);
                ViewBindingAdapters.bindTextSize(textView, 10.0F);

                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setBackgroundColor(0xffd5d8db);
                linearLayout.addView(textView);
                contentView = linearLayout;

                view = contentView;
            } else {
                view = contentView;
                // The TextView is the layout's only child, added when the layout was built.
                textView = (TextView) ((LinearLayout) view).getChildAt(0);
            }

            textView.setText(items.get(position).toString());
            return view;
        }
    }
}
