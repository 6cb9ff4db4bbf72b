/*
 * Displays a list screen: onCreateView inflates the layout, then onViewCreated binds the list
 * inside it to an adapter fed by a fixed string array.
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
import com.example.xunda.adapter.SafeInspectXQAdapter;
import com.example.xunda.uitls.ListViewForScrollView;

/*
 * 项目细则模块
 * */
public class ManageXQFragment extends Fragment{
    private Button btn_next,btn_back;
    /**
     * Five empty strings passed to the list adapter as its only data.
     */
    private String[] str={"","","","","",};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_manage_xq,container,false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for this callback because findViewById needs the view returned by
        // onCreateView.
        initUI(view);
    }

    private void initUI(View view) {
        ListViewForScrollView vlist = (ListViewForScrollView) view.findViewById(R.id.lv_list);
        vlist.setAdapter(new SafeInspectXQAdapter(getActivity(),str));
    }
}
