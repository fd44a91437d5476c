/*
 * Full-screen dialog fragment shown on network failure, with one reload button. Tapping it runs
 * the optional DialogListener and then always dismisses the dialog. The listener is set through
 * setListener and is not saved in the arguments, so it is lost when the fragment is recreated.
 */
package com.jalrevex.jingystore.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.listener.DialogListener;
import com.jalrevex.jingystore.utils.ScreenUtils;

/**
 * 网络异常时显示的对话框
 */
public class NetOutDialog extends DialogFragment implements View.OnClickListener {
    private DialogListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar before any content is set, which the window feature request
        // requires.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_netout, null,false);
        init(v);
        return v;
    }

    /**
     * 找到控件
     */
    private void init(View v) {
        v.findViewById(R.id.btn_reLoad).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The window is sized to the full screen width and height on each resume; the transparent
        // background lets the layout decide what is visible.
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity())
                , ScreenUtils.getScreenHeight(getActivity()));
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the button only closes the dialog.
        if(listener!= null)
        listener.click();
        dismiss();
    }

    public void setListener(DialogListener listener){
        this.listener = listener;
    }
}
