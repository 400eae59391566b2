/*
 * Lists Usr entries in data-bound adapter_add_terminal rows and gives every row the editable flag
 * fixed at construction.
 */
package com.activity.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.UsrBindingBase;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    /**
     * Kept by reference and never copied, so getCount reads the caller's current size.
     */
    private List<Usr> users;
    private boolean editable;


    public UserListAdapter(List<Usr> users, boolean editable) {
        this.users = users;
        this.editable = editable;
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Usr getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        UsrBindingBase binding;
        View view;

        if (null == contentView) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_add_terminal, null, false);
            // Set only at inflation. Because editable never changes, a recycled row already
            // carries the right value.
            binding.setSelected(editable);

            view = binding.getRoot();
            view.setTag(binding);
        } else {
            view = contentView;
            binding = (UsrBindingBase) view.getTag();
        }

        // Only the user is rebound on each call.
        binding.setUsr(users.get(position));
        return view;
    }
}
