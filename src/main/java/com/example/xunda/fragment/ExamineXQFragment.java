/*
 * Inflates the examine-detail layout and, once the view hierarchy exists, fills its
 * scroll-embeddable list through an adapter built over a fixed four-entry string array. The list
 * lookup is done in onViewCreated because the inflated views are only reachable after onCreateView
 * returns.
 */
package com.example.xunda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.xunda.R;
import com.example.xunda.adapter.SafeExamineXQAdapter;
import com.example.xunda.uitls.ListViewForScrollView;

public class ExamineXQFragment extends Fragment {

    private Button btn_next;
    private Button btn_back;
    /**
     * The array length is four, so the adapter receives four entries. The same array is reused
     * whenever the view is rebuilt.
     */
    private String[] items = new String[]{"", "", "", ""};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_examine_xq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    private void initUI(View view) {
        ListViewForScrollView lv_list = view.findViewById(R.id.lv_list);
        SafeExamineXQAdapter adapter = new SafeExamineXQAdapter(getActivity(), items);
        lv_list.setAdapter(adapter);
    }
}
