/*
 * Shows the signed-in user's personal centre and routes taps on it to other screens. initDatas
 * asks the server for the centre data; the reply is decrypted, parsed into orderStates, and used
 * to fill the avatar and name, to show or hide menu entries by permission flags, and to set the
 * order-count badges. Click, wired through the view binder, opens the screen for the tapped entry,
 * passing a status string to OrderActivity or permission-derived extras to SetActivity. Both
 * network calls reuse the inherited request and the single httpListener, which tells replies apart
 * by the what code: 0 for centre data, 1 for logout.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.AboutJingyActivity;
import com.jalrevex.jingystore.activity.AccountDetailActivity;
import com.jalrevex.jingystore.activity.JyTicketActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.OnlineServiceActivity;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.activity.SetActivity;
import com.jalrevex.jingystore.activity.WalletActivity;
import com.jalrevex.jingystore.activity.YingXiaoActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.BaseFragment;
import com.jalrevex.jingystore.bean.OrderStates;
import com.jalrevex.jingystore.bean.OutLoginBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.view.user.AfterSaleActivity;
import com.jalrevex.jingystore.view.user.UserMangerActivity;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * Fields marked with Bind are filled by UserFragment$$ViewBinder when initViews binds and are set
 * back to null on unbind.
 */
public class UserFragment extends BaseFragment {

    @Bind(R.id.circle_image)
    com.jalrevex.jingystore.widegt.CircleImageView circleImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.ll_look_all_orders)
    LinearLayout llLookAllOrders;
    @Bind(R.id.ll_order_show)
    LinearLayout llOrderShow;
    @Bind(R.id.rl_checked_order)
    RelativeLayout rl_checked_order;
    @Bind(R.id.rl_pay_order)
    RelativeLayout rl_pay_order;
    @Bind(R.id.rl_shopping_order)
    RelativeLayout rl_shopping_order;
    @Bind(R.id.rl_order_finish)
    RelativeLayout rl_order_finish;
    @Bind(R.id.tv_order_checked_number)
    TextView tvOrderCheckedNumber;
    @Bind(R.id.tv_order_pay_number)
    TextView tvOrderPayNumber;
    @Bind(R.id.tv_order_shopping_number)
    TextView tvOrderShoppingNumber;
    @Bind(R.id.tv_order_finish_number)
    TextView tvOrderFinishNumber;
    @Bind(R.id.tv_my_wallet)
    TextView tvMyWallet;
    @Bind(R.id.tv_jyq)
    TextView tvQyq;
    @Bind(R.id.tv_my_account)
    TextView tvAccount;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_after_sell)
    TextView tvAfterSell;
    @Bind(R.id.tv_yx)
    TextView tvYx;
    @Bind(R.id.tv_set)
    TextView tvSet;
    @Bind(R.id.tv_line)
    TextView tvLine;
    @Bind(R.id.tv_line2)
    TextView tvLine2;
    @Bind(R.id.btn_out_login)
    Button btnOutLogin;
    @Bind(R.id.btn_rightImg)
    ImageButton imageButton;
    /**
     * Last parsed centre reply; onSucceed assigns it for what 0, and Click reads it for the
     * settings extras. It stays null until a reply parses.
     */
    private OrderStates orderStates;
    /**
     * Per-status order counts from the last reply that had code OK and status 200; setView reads
     * them.
     */
    private List<OrderStates.DataBean.ScountBean> dataBeanList;

    public static final int REQUEST_CODE = 2;

    /**
     * 创建一个实例对象
     */
    public static UserFragment newInstance() {

        // No arguments are put on the fragment; all its data comes from the request in initDatas.
        UserFragment fragment = new UserFragment();

        return fragment;
    }

    /**
     * The listed ids match the ones the binder attaches listeners to; the order panel, badges and
     * dividers are not listed, so they never reach this switch.
     */
    @OnClick({R.id.btn_rightImg, R.id.tv_edit, R.id.ll_look_all_orders, R.id.rl_checked_order,
            R.id.rl_pay_order, R.id.rl_shopping_order, R.id.rl_order_finish, R.id.tv_my_account,
            R.id.tv_my_wallet, R.id.tv_jyq, R.id.tv_after_sell, R.id.tv_yx, R.id.tv_about_us, R.id.tv_set,
            R.id.btn_out_login})
    void Click(View v) {
        // Created on every click but started only by the five order cases, each with its own
        // status extra.
        Intent intentOrderState = new Intent(getContext(), OrderActivity.class);
        switch (v.getId()) {
            case R.id.btn_rightImg:
                startActivity(new Intent(getContext(), OnlineServiceActivity.class));
                break;
            case R.id.tv_edit://编辑用户信息
                startActivity(new Intent(getActivity(), UserMangerActivity.class));
                break;
            //查看全部订单
            case R.id.ll_look_all_orders:
                // ORDER_MORE is not one of the status strings that setView counts; the four
                // numeric strings below are.
                intentOrderState.putExtra("status", "ORDER_MORE");
                startActivity(intentOrderState);
                break;
            //待审核
            case R.id.rl_checked_order:
                intentOrderState.putExtra("status", "101300");
                startActivity(intentOrderState);
                break;
            //待付款
            case R.id.rl_pay_order:
                intentOrderState.putExtra("status", "201300");
                startActivity(intentOrderState);
                break;
            //待收货
            case R.id.rl_shopping_order:
                intentOrderState.putExtra("status", "201400");
                startActivity(intentOrderState);
                break;
            //已完成
            case R.id.rl_order_finish:
                intentOrderState.putExtra("status", "402300");
                startActivity(intentOrderState);
                break;
            //我的账户
            case R.id.tv_my_account:
                startActivity(new Intent(getContext(), AccountDetailActivity.class));
                break;
            //我的钱包
            case R.id.tv_my_wallet:
                startActivity(new Intent(getContext(), WalletActivity.class));
                break;
            case R.id.tv_jyq:
                startActivity(new Intent(getActivity(), JyTicketActivity.class));
                break;
            //售后
            case R.id.tv_after_sell:
                startActivity(new Intent(getActivity(), AfterSaleActivity.class));
                break;
            //营销
            case R.id.tv_yx:
                startActivity(new Intent(getContext(), YingXiaoActivity.class));
                break;
            //关于我们
            case R.id.tv_about_us:
                startActivity(new Intent(getContext(), AboutJingyActivity.class));
                break;
            //设置
            case R.id.tv_set:
                // Tapping settings does nothing until a reply with data has been parsed, because
                // both extras are read from it.
                if (orderStates != null && orderStates.getData() != null) {
                    Intent intent = new Intent(getContext(), SetActivity.class);
                    // Each flag is 1 only when the section permission and its sub-permission are
                    // both true; for example, isFinace true with isWallete false gives
                    // bankCardsType 0. Short-circuit evaluation means getFinace_vierfy is only
                    // called once isFinace is true.
                    if (orderStates.getData().isFinace() && orderStates.getData().getFinace_vierfy().isWallete()) {
                        intent.putExtra("bankCardsType", 1);
                    } else {
                        intent.putExtra("bankCardsType", 0);
                    }
                    if (orderStates.getData().isPersonal() && orderStates.getData().getPersonal_vierfy().isSecurity()) {
                        intent.putExtra("modifyPswType", 1);
                    } else {
                        intent.putExtra("modifyPswType", 0);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.btn_out_login:
                // The logout request is sent only after the user confirms in the dialog.
                outLogin();
                break;
        }
    }

    @Override
    protected void initViews() {
        // The inflated layout is kept in the inherited view field, so later calls reuse it instead
        // of inflating again.
        if (view == null) {
            Log.i("Test", "FindFragment onCreateView");
            view = inflater.inflate(R.layout.fragment_user, null);
        }
        // A reused view may still be attached to its previous container; it is detached here so it
        // can be added again without already having a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);// 释放已绑定的视图防止第二次绑定异常
        }
        // Binding again after each inflate or reuse points the fields and click listeners at the
        // current view.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initDatas() {
        // Sends an empty JSON body for find_cust_center as what 0. Any exception while building or
        // queuing is only printed, and the screen keeps its layout defaults.
        try {
            JSONObject jsonObject = new JSONObject();
            requestJson(request, jsonObject, "find_cust_center");
            // getContext() is cast to BaseActivity, so the host activity must be one; otherwise
            // the cast throws and the catch below handles it.
            CallServer.getRequestInstance().add((BaseActivity) getContext(),
                    0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出
     */
    public void outLogin() {
        // Held in a final local so both button listeners can dismiss it.
        final SelfDialog selfDialog = new SelfDialog(getContext());
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage("确认退出登录？");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                try {
                    JSONObject paramesJsonExit = new JSONObject();
                    // Reuses the inherited request that initDatas also uses, now for user_unlogin
                    // with what 1, so the reply goes to case 1 of httpListener.
                    requestJson(request, paramesJsonExit, "user_unlogin");
                    CallServer.getRequestInstance().add((BaseActivity) getContext(),
                            1, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissed whether or not queuing succeeded; a failure there is only printed.
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    //网络请求
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // what is the code given when the request was queued: 0 from initDatas and 1 from the
        // logout confirmation. Any other value is ignored.
        @Override
        public void onSucceed(int what, Response<String> response) {
            //在这里处理服务器返回的数据
            switch (what) {
                //获取个人中心页面数据
                case 0:
                    try {
                        LogUtil.i("=======get_order_state===" + AES.decrypt(response.get()));
                        // The body is decrypted again for parsing. orderStates is replaced even
                        // when the code checked below is not OK.
                        orderStates = new Gson().fromJson(AES.decrypt(response.get()), OrderStates.class);
                        // Views are filled only when code is OK and status is 200; code OK with
                        // any other status falls to the inner else.
                        if (orderStates.getCode().equals("OK")) {
                            if (orderStates.getStatus() == 200) {
                                dataBeanList = orderStates.getData().getScount();
                                OrderStates.DataBean.UserBean userBean = orderStates.getData().getUser();
                                System.out.println("======img=====http://static.store.example" + userBean.getPhoto());
                                // A null or empty photo path shows the default drawable; otherwise
                                // Glide loads the path appended to the fixed host prefix.
                                if (userBean.getPhoto() != null && !"".equals(userBean.getPhoto())) {
                                    Glide.with(getContext())
                                            .load("http://static.store.example" + userBean.getPhoto())
                                            .into(circleImage);
                                } else {
                                    circleImage.setImageResource(R.drawable.bg_default);
                                }
                                // Stores the photo path exactly as received, null or empty
                                // included, under the photo key.
                                SPUtils.put(getContext(), "photo", userBean.getPhoto());
                                tvUserName.setText(userBean.getRname());
                                //判断财务的权限
                                if (orderStates.getData().isFinace()) {
                                    tvLine.setVisibility(View.VISIBLE);
                                    //判断钱包权限
                                    if (orderStates.getData().getFinace_vierfy().isWallete()) {
                                        tvMyWallet.setVisibility(View.VISIBLE);
                                    } else {
                                        tvMyWallet.setVisibility(View.GONE);
                                    }
                                    //判断账户的权限
                                    if (orderStates.getData().getFinace_vierfy().isBill()) {
                                        tvAccount.setVisibility(View.VISIBLE);
                                    } else {
                                        tvAccount.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvAccount.setVisibility(View.GONE);
                                    tvMyWallet.setVisibility(View.GONE);
                                    tvLine.setVisibility(View.GONE);
                                }
                                //判断订单的权限
                                if (orderStates.getData().isBusinee()) {
                                    //订单统计的权限
                                    if (orderStates.getData().getBusinee_vierfy().isCustomer()) {
                                        llOrderShow.setVisibility(View.VISIBLE);
                                    } else {
                                        llOrderShow.setVisibility(View.GONE);
                                    }
                                    //售后 权限
                                    if (orderStates.getData().getBusinee_vierfy().isGreturn()) {
                                        tvLine2.setVisibility(View.VISIBLE);
                                        tvAfterSell.setVisibility(View.VISIBLE);
                                    } else {
                                        tvLine2.setVisibility(View.GONE);
                                        tvAfterSell.setVisibility(View.GONE);
                                    }
                                } else {
                                    llOrderShow.setVisibility(View.GONE);
                                    tvLine2.setVisibility(View.GONE);
                                    tvAfterSell.setVisibility(View.GONE);
                                }
                                //营销的系统
                                if (orderStates.getData().isActivity()) {
                                    tvYx.setVisibility(View.VISIBLE);
                                } else {
                                    tvYx.setVisibility(View.GONE);
                                }
                                // Badges are updated after the permission pass, using the
                                // dataBeanList assigned above.
                                setView();
                            } else {
                                if (orderStates.getCode().equals("ERROR_NO_LOGIN")) {
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                    getActivity().finish();
                                }
                            }
                        } else {
                            // Removes the token and is_login entries before opening login and
                            // finishing the host activity.
                            if (orderStates.getCode().equals("ERROR_NO_LOGIN")) {
                                ToastUtil.showShort(getContext(), orderStates.getMessage());
                                SPUtils.remove(getContext(), "token");
                                SPUtils.remove(getContext(), "is_login");
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //退出登录
                case 1:
                    try {
                        LogUtil.i("======exit_login==" + AES.decrypt(response.get()));
                        // token and is_login are cleared and login opened only for code OK with
                        // status 200; every other outcome just shows a toast.
                        OutLoginBean outLoginBean = new Gson().fromJson(AES.decrypt(response.get()), OutLoginBean.class);
                        if (outLoginBean.getCode().equals("OK")) {
                            if (outLoginBean.getStatus() == 200) {
                                SPUtils.remove(getActivity(), "token");
                                SPUtils.remove(getActivity(), "is_login");
                                ToastUtil.showShort(getContext(), "退出成功");
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                            } else {
                                ToastUtil.showShort(getContext(), "退出失败");
                            }
                        } else {
                            ToastUtil.showShort(getContext(), outLoginBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures of either request are only logged, so the screen and stored login state are
            // left unchanged. String.valueOf turns a null message into text instead of failing.
            Log.e("====UserFragment===", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Walks the per-status counts and updates one badge per known status string. Entries with any
     * other status are skipped, and a badge whose status is absent from the list keeps what it
     * showed before.
     */
    private void setView() {
        // An empty list leaves every badge untouched.
        if (dataBeanList.size() > 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                // The four strings are the same status values that Click passes to OrderActivity
                // for the matching rows.
                switch (dataBeanList.get(i).getStatus()) {
                    case "101300"://待审核
                        if (dataBeanList.get(i).getCount() > 0) {
                            tvOrderCheckedNumber.setVisibility(View.VISIBLE);
                            // A count of 7 shows "7", 150 shows "...", and 0 or less hides the
                            // badge.
                            if (dataBeanList.get(i).getCount() > 99) {
                                tvOrderCheckedNumber.setText("...");
                            } else {
                                tvOrderCheckedNumber.setText(String.valueOf(dataBeanList.get(i).getCount()));
                            }
                        } else {
                            tvOrderCheckedNumber.setVisibility(View.GONE);
                        }
                        break;
                    case "201300"://待付款
                        if (dataBeanList.get(i).getCount() > 0) {
                            tvOrderPayNumber.setVisibility(View.VISIBLE);
                            if (dataBeanList.get(i).getCount() > 99) {
                                tvOrderPayNumber.setText("...");
                            } else {
                                tvOrderPayNumber.setText(String.valueOf(dataBeanList.get(i).getCount()));
                            }
                        } else {
                            tvOrderPayNumber.setVisibility(View.GONE);
                        }
                        break;
                    // This case and the next follow the same count rules as the cases above, each
                    // for its own badge.
                    case "201400":
                        if (dataBeanList.get(i).getCount() > 0) {
                            tvOrderShoppingNumber.setVisibility(View.VISIBLE);
                            if (dataBeanList.get(i).getCount() > 99) {
                                tvOrderShoppingNumber.setText("...");
                            } else {
                                tvOrderShoppingNumber.setText(String.valueOf(dataBeanList.get(i).getCount()));
                            }
                        } else {
                            tvOrderShoppingNumber.setVisibility(View.GONE);
                        }
                        break;
                    case "402300":
                        if (dataBeanList.get(i).getCount() > 0) {
                            tvOrderFinishNumber.setVisibility(View.VISIBLE);
                            if (dataBeanList.get(i).getCount() > 99) {
                                tvOrderFinishNumber.setText("...");
                            } else {
                                tvOrderFinishNumber.setText(String.valueOf(dataBeanList.get(i).getCount()));
                            }
                        } else {
                            tvOrderFinishNumber.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
