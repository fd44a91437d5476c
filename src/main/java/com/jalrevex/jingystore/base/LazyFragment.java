/*
 * Base for fragments inside a pager that load data only when shown to the user. setUserVisibleHint
 * and onActivityCreated both call initDatas, covering the order where the hint arrives after the
 * view exists and the order where it is already true when the activity is created.
 * setMenuVisibility hides the root view while the page is not the current one. View setup, the
 * POST request, JSON parameters, the header envelope, the self-closing message dialogs and
 * requestPhoto work as in BaseFragment, and initViews must assign the view field.
 */
package com.jalrevex.jingystore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.MyApplication;
import com.jalrevex.jingystore.dialog.ShowMsgDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.update.AppUtils;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.view.CustomProgressDialog;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LazyFragment extends Fragment {

    protected View view;
    protected Context context;
    protected LayoutInflater inflater;
    protected Request<String> request;
    protected JSONObject paramesJson;
    protected JSONArray paramesJsonArray;
    protected CustomProgressDialog dialog;


    /**
     * 当用户可见的时候会回调这个方法，相当于之前的 onResume 并和 onResume 同级 ，那么我就不在需要
     * 在 onResume 中实现 getData() 方法。 这里所说的用户可见就是说：你当前所在的是这个Fragment ，比如
     * 在ViewPager 中 我们选中的是这个 Fragment ，此时我们就可以在这个方法中加载数据
     *
     * @param isVisibleToUser
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment is added with a view, so a hint arriving before
        // onCreateView loads nothing and onActivityCreated catches it instead. The check runs
        // before super, while getUserVisibleHint still holds the old value.
        if (isVisibleToUser && isVisible()) {
            initDatas();
        }
        // Printed on every call, whether or not data was loaded.
        System.out.println("=======setUserVisibleHint===initDatas()========");
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * 根据菜单可见性显示或隐藏根视图
     *
     * @param menuVisibility
     */

    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // getView is null before onCreateView and after onDestroyView, so the change is skipped
        // then; GONE also removes the page from layout.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 当 onActivityCreated 方法和 setUserVisibleHint 执行的
     * 时候，我们判断 getUserVisibleHint() 这个方法是否为true 就可以了
     *
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The hint defaults to true outside a pager, so a plain fragment loads here; in a pager
        // only the page already marked visible does.
        if (getUserVisibleHint()) {
            initDatas();
        }
        System.out.println("=======onActivityCreated===initDatas()=======");
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before onActivityCreated, so request and parameters exist when initDatas first
        // fires from there.
        this.inflater = inflater;
        context = getContext();
        request = NoHttp.createStringRequest("http://s.store-api.example/android", RequestMethod.POST);
        paramesJson = new JSONObject();
        paramesJsonArray = new JSONArray();
        initViews();
        return view;
    }

    /**
     * Must assign view; onCreateView returns it as the fragment's root.
     */
    protected abstract void initViews();

    /**
     * Not called from onResume here, so data reloads only on visibility changes and activity
     * creation.
     */
    protected abstract void initDatas();

    @Override
    public void onDestroyView() {
        // Only unbinds views; requests tagged with this fragment by requestPhoto are not cancelled
        // here.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Needs context, set in onCreateView, to be an Activity for the transition cast.
        super.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    protected void dialogCancle() {
        // Clearing after cancel makes repeated calls harmless.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    protected void requestJson(Request<String> request, JSONObject paramesJson, String method) throws Exception {
        JSONObject jsonObject = new JSONObject();//整个
        // The header and parameter envelope is serialised, encrypted and added as the sign field
        // of the given request.
        jsonObject.put("header", getHeaderJson(method));
        jsonObject.put("parameter", paramesJson);
        request.add("sign", AES.encrypt(jsonObject.toString()));
    }

    protected void requestJsonArray(Request<String> request, JSONArray paramesJsonArray, String method) throws Exception {
        JSONObject jsonObject = new JSONObject();//整个
        jsonObject.put("header", getHeaderJson(method));
        // Array variant of requestJson, with the same header.
        jsonObject.put("parameter", paramesJsonArray);
        request.add("sign", AES.encrypt(jsonObject.toString()));
    }

    @NonNull
    protected JSONObject getHeaderJson(String method) throws Exception {
        JSONObject headersJson = new JSONObject();
        headersJson.put("version", MyApplication.getVersionName());//当前版本

        // Versions are only logged; the header version comes from MyApplication.
        String versionName = AppUtils.getVersionName(context);
        Log.e("===fc==version==", versionName);
        String versionName1 = MyApplication.getVersionName();
        Log.e("===fc=app=version==", versionName1);

        // Defaults "1" and "storeuser" apply when no values were saved.
        headersJson.put("token", SPUtils.get(context, "token", "1"));//标识获取数据的合法性
        headersJson.put("username", SPUtils.get(context, "username", "storeuser"));
        headersJson.put("method", method);
        return headersJson;
    }


    /**
     * 显示一个自绘提示dialog，1秒后自动关闭
     *
     * @param title
     * @param message string.
     */
    public void showMessageDialog(String title, String message) {
        final ShowMsgDialog selfDialog = new ShowMsgDialog(context);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.show();
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Background sleep, then UI-thread dismissal; an interruption leaves the
                    // dialog showing.
                    Thread.sleep(1000);
                    selfDialog.dismissOnUiThread(activity);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * What use to show message in dialog.
     *
     * @param message {@link String}.
     */
    public void showMySelfDialog(String title, String message) {
        // Same behaviour as showMessageDialog, with the same 1000 ms auto-close.
        final ShowMsgDialog selfDialog = new ShowMsgDialog(context);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.show();

        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    selfDialog.dismissOnUiThread(activity);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Add request.
     *
     * @param what       what.
     * @param request    {@link Request}.
     * @param callback   {@link HttpListener}.
     * @param canCancel  是否允许用户取消请求。
     * @param isLoading  是否显示dialog。
     * @param <T>{@link T} baseActivity.
     */
    public <T> void requestPhoto(int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // Tags the request with this fragment before queuing it through CallServer; getContext
        // must be a BaseActivity.
        request.setCancelSign(this);
        CallServer.getRequestInstance().add((BaseActivity) getContext(), what, request, callback, canCancel, isLoading);
    }

}
