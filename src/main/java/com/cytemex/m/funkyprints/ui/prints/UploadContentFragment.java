package com.cytemex.m.funkyprints.ui.prints;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytemex.m.funkyprints.R;

/**
 * The upload rows of UploadActivity: each image with its progress and status.
 */
public class UploadContentFragment extends Fragment {
    UploadProgressAdapter adapter;

    public interface UploadListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_list, container, false);
        RecyclerView list = view.findViewById(R.id.order_upload_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        UploadActivity activity = (UploadActivity) getActivity();
        adapter = new UploadProgressAdapter(activity, activity.uploadItems, activity);
        list.setAdapter(adapter);
        return view;
    }

    void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
