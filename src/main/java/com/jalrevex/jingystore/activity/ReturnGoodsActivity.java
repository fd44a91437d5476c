/*
 * Runs a return-goods application for one purchase order. requestData sends "return_find" as
 * request 0, and the shared listener fills the header, the reason list and the order rows shown by
 * ReturnGoodsAdapter. Adapter callbacks change the per-row state: checkList, quantities and photo
 * lists. getTotalPrice recomputes the refund after each change. Photos come from the camera or
 * gallery, are uploaded one at a time, and are attached to the row stored in mPosition. The submit
 * button leads to the case 10 branch of handlerMsg, which checks the input and sends
 * "return_record_save" as request 1.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.ReturnGoodsAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.ImageBean;
import com.jalrevex.jingystore.bean.ReturnGoodsApplyBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.ImageFactory;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.view.user.AfterSaleActivity;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货申请
 */
public class ReturnGoodsActivity extends BaseActivity {

	/**
	 * These fields are assigned and cleared by ReturnGoodsActivity$$ViewBinder, so they stay
	 * package-visible rather than private.
	 */
	@Bind(R.id.tv_return)
	TextView tvReturn;                      //返回按钮
	@Bind(R.id.tv_title)
	TextView tvTitle;                       //标题
	@Bind(R.id.tv_buy_code)
	TextView tvBuyCode;                     //采购单号
	@Bind(R.id.tv_buy_num)
	TextView tvBuyNum;                      //商品总数
	@Bind(R.id.tv_time)
	TextView tvTime;                        //采购时间
	@Bind(R.id.lv_return_goods)
	MyListView lvReturnGoods;               //退货列表
	@Bind(R.id.tv_money)
	TextView tvMoney;                       //退款金额
	@Bind(R.id.tv_reason)
	TextView tvReason;                      //请选择退货原因
	@Bind(R.id.et_note)
	EditText etNote;                        //留言
	@Bind(R.id.btn_commit)
	Button btnCommit;                       //提交
	@Bind(R.id.ll_layout)
	LinearLayout llLayout;                  //父布局
	/**
	 * Starts as the "uoid" intent extra and is replaced by the record's uoid from the load reply;
	 * the submission sends it as both coid and uoid.
	 */
	private String uoid;                    //退货单id
	/**
	 * Set only after a successful submission; initDatas checks it to reset the per-row state and
	 * load again.
	 */
	private boolean isReLoad = false;       //是否重新刷新
	private final String TAG = getClass().getSimpleName();
	/**
	 * Order rows from the load reply; an index here is the same row's index in checkList, in
	 * returnFinishedList and in mPosition.
	 */
	private List<ReturnGoodsApplyBean.DataBean.OrderBean> orderBeanList; //订单列表
	private ReturnGoodsAdapter adapter;     //订单适配器
	/**
	 * Stays null until a reason is tapped in the popup, and the submission is refused while it is
	 * null.
	 */
	private String returnGoodsReason;   //退货原因
	/**
	 * Replaced only when the reply carries a non-empty reason list.
	 */
	private List<String> reasons; //退货原因列表
	private List<String> oids;  //购物单类表
	private List<String> imgs; //退货图片例表
	/**
	 * One entry per order row: 1 when the row counts toward the refund and the submission, 0
	 * otherwise. The load handler appends to it, so it must be cleared before any reload.
	 */
	private List<Integer> checkList = new ArrayList<>();  //选择退货列表
	/**
	 * Indices of rows whose return_count is 0, passed to the adapter.
	 */
	private List<Integer> returnFinishedList = new ArrayList<>();  //已无可退数量的商品位置
	/**
	 * When true the refund is shown as asterisks instead of the amount; it is also passed to the
	 * adapter when the adapter is created.
	 */
	public boolean price_verify;
	private JSONObject itemsJsonObject;
	private List<JSONObject> itemsJsonArray;
	private ReturnGoodsApplyBean.DataBean.OrderBean.PhotoBean photoBean;

	/**
	 * Sum of number times price over the checked rows; it is recomputed by getTotalPrice and sent
	 * rounded as amount.
	 */
	private float totalPrice = 0;
	/**
	 * Request codes that let onRequestPermissionsResult resume byCamera or byPhoto after a grant.
	 */
	private static final int PERMISSIONS_REQUEST_BYCAMEAL = 22;
	private static final int PERMISSIONS_REQUEST_BYPHOTO = 33;
	/**
	 * Path of the image to upload. It is set before the camera is launched, because the capture
	 * result carries no path, or it is read from the gallery pick.
	 */
	private String imagePath;
	/**
	 * Row that the next uploaded photo is appended to; openCame sets it before the source chooser
	 * opens.
	 */
	private int mPosition=0;
	private List<ReturnGoodsApplyBean.DataBean.OrderBean.PhotoBean> imgList=null;

	/**
	 * Handles both requests made through it: what 0 is the load and what 1 is the submission. Each
	 * body is AES-decrypted before parsing, and any exception, including missing JSON keys, is
	 * only printed.
	 */
	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			try {
				switch (what) {
					case 0:
						LogUtil.i("=====ReturnGoodsApply===" + AES.decrypt(response.get()));
						ReturnGoodsApplyBean returnGoodsApplyBean = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoodsApplyBean.class);
						// A load is accepted only with code "OK" and status 200; any other reply
						// shows the server's message in a toast.
						if (returnGoodsApplyBean.getCode().equals("OK")) {
							if (returnGoodsApplyBean.getStatus() == 200) {
								if (returnGoodsApplyBean.getData() != null) {
									//获取记录信息
									if (returnGoodsApplyBean.getData().getRecord() != null) {
										price_verify = returnGoodsApplyBean.getData().isPrice_verify();
										ReturnGoodsApplyBean.DataBean.RecordBean record = returnGoodsApplyBean.getData().getRecord();
										// Later submissions therefore use the server's uoid rather
										// than the intent extra.
										uoid = record.getUoid();
										tvBuyCode.setText("采购单号：" + record.getUono());
										tvBuyNum.setText("商品总数：" + record.getQuantity() + "件");
										tvTime.setText("采购时间：" + record.getCreate_date());
									}
									//获取退货的理由
									if (returnGoodsApplyBean.getData().getReasons() != null) {
										if (returnGoodsApplyBean.getData().getReasons().size() > 0) {
											reasons = returnGoodsApplyBean.getData().getReasons();
										}
									}
									//获取订单信息
									if (returnGoodsApplyBean.getData().getOrder() != null) {
										if (returnGoodsApplyBean.getData().getOrder().size() > 0) {
											orderBeanList = returnGoodsApplyBean.getData().getOrder();
											//设置数量的默认值
											for (int i = 0; i < orderBeanList.size(); i++) {
												orderBeanList.get(i).setNumber(1);
											}

											// Adds one unchecked entry per row and records rows
											// with nothing left to return. Each row gets its own
											// new empty photo list, so a photo added to one row
											// does not appear on the others.
											for (int i = 0; i < orderBeanList.size(); i++) {
												checkList.add(0);
												if (orderBeanList.get(i).getReturn_count() == 0) {
													returnFinishedList.add(i);
												}
												imgList=new ArrayList<>();
												orderBeanList.get(i).setImgList(imgList);

											}

											// The adapter is created only once and is updated in
											// place on reload; the three listeners below are
											// attached again in both cases.
											if (adapter != null) {
												adapter.setOrderBeanList(orderBeanList);
												adapter.setCheckList(checkList);
												adapter.setReturnFinishedList(returnFinishedList);
												adapter.notifyDataSetChanged();
											} else {
												adapter = new ReturnGoodsAdapter(ReturnGoodsActivity.this, orderBeanList, price_verify);
												adapter.setCheckList(checkList);
												adapter.setReturnFinishedList(returnFinishedList);
												lvReturnGoods.setAdapter(adapter);
											}

											adapter.setCheckInterface(new ReturnGoodsAdapter.CheckInterface() {
												@Override
												public void checkItem(int position) {
													// A row is marked 1 only if the adapter reports it
													// selected and it still has returnable units. For
													// example, a selected row with return_count 0 stays
													// 0 and is left out of both the price and the
													// submission.
													if (orderBeanList.get(position).isSelected() && orderBeanList.get(position).getReturn_count() > 0) {
														checkList.set(position, 1);
													} else {
														checkList.set(position, 0);
													}

													adapter.setCheckList(checkList);
													adapter.setReturnFinishedList(returnFinishedList);
													adapter.notifyDataSetChanged();

													getTotalPrice();
												}
											});

											adapter.setModifyCountInterface(new ReturnGoodsAdapter.ModifyCountInterface() {
												@Override
												public void doIncrease(int position, View ivAddView) {
													// Once the quantity has reached return_count it no
													// longer rises. With return_count 3 the number goes
													// 1, 2, 3 and then stays at 3 on further presses.
													if (orderBeanList.get(position).getNumber() > orderBeanList.get(position).getReturn_count()) {
														ToastUtil.showShort(ReturnGoodsActivity.this, "已超出可退数量");
													} else {
														if (orderBeanList.get(position).getNumber() != orderBeanList.get(position).getReturn_count()) {
															orderBeanList.get(position).setNumber(orderBeanList.get(position).getNumber() + 1);
														}

														orderBeanList.get(position).setNumber(orderBeanList.get(position).getNumber());

														adapter.notifyDataSetChanged();

														getTotalPrice();
													}
												}

												@Override
												public void doDecrease(int position, View ivJianView) {
													// The lower bound is 1: a press at 1 only shows a
													// toast, so a row never drops to zero units.
													if (orderBeanList.get(position).getNumber() <= 1) {
														ToastUtil.showShort(ReturnGoodsActivity.this, "亲，不能再减了");
													} else {
														orderBeanList.get(position).setNumber(orderBeanList.get(position).getNumber() - 1);
														adapter.notifyDataSetChanged();
														getTotalPrice();
													}
												}
											});
											// camelPhoto removes photo pos from row i. openCame
											// only records row i and opens the chooser; the photo
											// is added later by the upload callback in
											// executeUpload.
											adapter.setOnPhoto(new ReturnGoodsAdapter.photoInterface() {
												@Override
												public void camelPhoto(int i, List<ReturnGoodsApplyBean.DataBean.OrderBean> list, int pos) {
													list.get(i).getImgList().remove(pos);
													adapter.notifyDataSetChanged();
												}

												@Override
												public void openCame(int i, List<ReturnGoodsApplyBean.DataBean.OrderBean> list, int pos) {
													mPosition=i;
													showPhotoPopwindow(llLayout);
												}
											});
										}
									}

								}
							} else {
								ToastUtil.showShort(ReturnGoodsActivity.this, returnGoodsApplyBean.getMessage());
							}
						} else {
							ToastUtil.showShort(ReturnGoodsActivity.this, returnGoodsApplyBean.getMessage());
						}
						break;
					case 1:
						LogUtil.i("=======ensure_order_commit===" + AES.decrypt(response.get()));
						// The submission reply is parsed as a plain JSONObject; getString and
						// getInt throw if a key is missing, which ends in the catch below.
						JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
						if (jsonObject.getString("code").equals("OK")) {
							if (jsonObject.getInt("status") == 200) {
								// On success the screen opens the after-sale list and finishes;
								// isReLoad is set so initDatas reloads if it runs again.
								isReLoad = true;
								startActivity(new Intent(ReturnGoodsActivity.this, AfterSaleActivity.class));
								finish();
							} else {
								ToastUtil.showShort(ReturnGoodsActivity.this, jsonObject.getString("message"));
							}
						} else {
							ToastUtil.showShort(ReturnGoodsActivity.this, jsonObject.getString("message"));
						}

						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// String.valueOf turns a null exception message into the text "null" before logging.
			Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
		}
	};


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_return_goods;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		tvReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("退货申请");
		// uoid must be read before requestData, which sends it as the only parameter.
		uoid = getIntent().getStringExtra("uoid");
		requestData();

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 10 matches the case in handlerMsg that builds and sends the submission.
				handler.sendEmptyMessage(10);
			}
		});

		tvReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow(llLayout);
			}
		});
	}

	/**
	 * 请求接口
	 */

	private void requestData() {
		try {
			JSONObject paramesJson = new JSONObject();
			paramesJson.put("uoid", uoid);

			// Sent with what 0, so the shared listener handles the reply in its load branch.
			requestJson(request, paramesJson, "return_find");
			CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDatas() {
		// Clearing first keeps checkList and returnFinishedList in step with the new rows, because
		// the load handler appends to them instead of replacing them.
		if (isReLoad) {
			checkList.clear();
			returnFinishedList.clear();
			if (returnGoodsReason != null) {
				tvReason.setText("请选择退货原因");
			}
			etNote.setText(null);
			requestData();
			isReLoad = false;

		}

	}

	@Override
	public void handlerMsg(Message msg) {
		switch (msg.what) {
			case 10:

				try {
					// Rebuilt on every submit press so that earlier attempts leave nothing behind.
					itemsJsonArray = new ArrayList<>();
					oids = new ArrayList<>();
					// Visits the rows in order; for each checked row it collects the photo URLs
					// that are not null.
					for (int i = 0; i < checkList.size(); i++) {
						if (checkList.get(i)==0) {
						} else {
							oids.add(orderBeanList.get(i).getOid());
							imgs = new ArrayList<>();
							for (int j = 0; j < orderBeanList.get(i).getImgList().size(); j++) {
								if (orderBeanList.get(i).getImgList().get(j).getImgUrl() !=null){
									imgs.add(orderBeanList.get(i).getImgList().get(j).getImgUrl());
								}
							}
							// A checked row with no photo stops the whole submission with a
							// dialog, and rows after it are not examined.
							if (imgs.size()<=0){
								showMySelfDialog("温馨提示", "请至少上传一张照片");
								return;
							}
							try {
								itemsJsonObject = new JSONObject();
								itemsJsonObject.put("oid", orderBeanList.get(i).getOid());
								// The quantity is sent as a string; img is the list of URLs
								// collected for this row.
								itemsJsonObject.put("quantity", String.valueOf(orderBeanList.get(i).getNumber()));
								itemsJsonObject.put("img", new JSONArray(imgs));
								itemsJsonArray.add(itemsJsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Reached only when every checked row had a photo; an empty oids list means no
					// row was checked.
					if (oids.size() == 0) {
						showMySelfDialog("温馨提示", "商品无可退数量或没选择退货商品");
					} else {
						JSONObject recordJson = new JSONObject();
						if (returnGoodsReason != null) {
							recordJson.put("reason", returnGoodsReason);
							// amount is the rounded totalPrice from the last getTotalPrice call,
							// so it matches the checks and quantities at that moment.
							recordJson.put("amount", BigDecimalUtils.round(totalPrice));
							recordJson.put("coid", uoid);
							recordJson.put("uoid", uoid);
							recordJson.put("oid", new JSONArray(oids));
							// The note is trimmed and passed through RegUtil.filterSpecial before
							// it is sent as comnon.
							String s = RegUtil.filterSpecial(etNote.getText().toString().trim());
							recordJson.put("comnon", s);
							// The body has the shape {record: {reason, amount, coid, uoid, oid[],
							// comnon}, items: [{oid, quantity, img[]}]}.
							JSONObject rerurnApply = new JSONObject();
							rerurnApply.put("record", recordJson);
							rerurnApply.put("items", new JSONArray(itemsJsonArray));

							requestJson(request, rerurnApply, "return_record_save");

							// Sent with what 1, so the shared listener handles the reply in its
							// submission branch.
							CallServer.getRequestInstance().add(ReturnGoodsActivity.this, 1, request, httpListener, false, true);

						} else {
							showMySelfDialog("温馨提示", "请选择退货原因");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		}
	}

	/**
	 * Starts from zero and sums only the rows marked 1. For example, 2 units at 12.5 plus 1 unit
	 * at 3.0 give 28.0. When price_verify is true the label hides the amount, but totalPrice is
	 * still kept for the submission.
	 */
	private void getTotalPrice() {
		totalPrice = 0;
		for (int i = 0; i < checkList.size(); i++) {
			if (checkList.get(i)==1) {
				totalPrice += orderBeanList.get(i).getNumber() * orderBeanList.get(i).getPrice();
			}
		}
		if (price_verify) {
			tvMoney.setText("退货金额：***");
		} else {
			tvMoney.setText("退货金额： ¥ " + BigDecimalUtils.round(totalPrice));
		}
	}

	//弹窗显示退货原因列表
	private void showPopWindow(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		//整个弹窗的布局
		View view = inflater.inflate(R.layout.item_text, null);
		ListView lvReason = (ListView) view.findViewById(R.id.lv_reason);
		// A focusable popup takes touches away from the screen behind it until it is dismissed.
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x55000000);
		window.setBackgroundDrawable(dw);
		// The whole window's alpha drops to 0.5 while the reason list is open; the dismiss
		// listener sets it back to 1.
		backgroundAlpha(this, 0.5f);
		window.setAnimationStyle(R.style.popwindow_anim_style);
		window.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Each row shows reasons.get(position). Tapping a row stores that reason, shows it in
		// tvReason and closes the popup, which also restores the alpha.
		lvReason.setAdapter(new CommonAdapter<String>(this, R.layout.item_realson, reasons) {
			@Override
			protected void convert(ViewHolder viewHolder, String item, final int position) {
				viewHolder.setText(R.id.tv_return_reason, reasons.get(position));
				viewHolder.setOnClickListener(R.id.tv_return_reason, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						returnGoodsReason = reasons.get(position);
						tvReason.setText(returnGoodsReason);
						window.dismiss();
					}
				});
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(ReturnGoodsActivity.this, 1f);
			}
		});
	}

	/**
	 * 此方法用于改变背景的透明度，从而达到“变暗”的效果
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Sets the alpha of the given activity's whole window; FLAG_DIM_BEHIND is added on every
		// call and is not cleared here.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	//弹窗选择拍照或相册
	private void showPhotoPopwindow(View imageview) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		//整个弹窗的布局
		View view = inflater.inflate(R.layout.popwindow_sex, null);
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		// The 0.4f set here is undone by the 1f call in the dismiss listener below.
		backgroundAlpha(0.4f);
		window.setAnimationStyle(R.style.popwindow_in_out_anim);
		window.showAtLocation(imageview, Gravity.BOTTOM, 0, 0);
		Button btn_title = (Button) view.findViewById(R.id.btn_title);
		Button btn_1 = (Button) view.findViewById(R.id.btn_1);
		Button btn_2 = (Button) view.findViewById(R.id.btn_2);

		// The shared popup layout's three buttons are relabelled as take photo, choose from album
		// and cancel.
		btn_title.setText("拍照");
		btn_1.setText("从相册中选取");
		btn_2.setText("取消");

		btn_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byCamera();
				window.dismiss();
			}
		});

		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				byPhoto();
				window.dismiss();
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A grant resumes the action that asked for the permission; a denial or an empty result
		// only shows a toast.
		if (requestCode == PERMISSIONS_REQUEST_BYPHOTO) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				byPhoto();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}

		if (requestCode == PERMISSIONS_REQUEST_BYCAMEAL) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				byCamera();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void byCamera() {

		// The permission request is asynchronous, so the camera is launched from the result
		// callback once the user grants it.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYCAMEAL);
			return;
		}

		// The photo is written to external storage, so capture requires that storage to be
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String PATH = Environment.getExternalStorageDirectory().getPath() + "/";

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式


			// The file name is the current time to the second plus .jpg, placed under the storage
			// root, so two shots taken within the same second get the same name.
			String filename = df.format(new Date()) + ".jpg";
			imagePath = PATH + filename;
			// EXTRA_OUTPUT tells the camera where to save the photo, which is why the result
			// handler reads imagePath rather than data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
			startActivityForResult(intent, 100);
		} else {
			Toast.makeText(this, "请确保已插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	private void byPhoto() {

		// Reading from the gallery needs READ_EXTERNAL_STORAGE; without it, the permission is
		// requested and byPhoto runs again from the permission callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYPHOTO);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 is the camera request and 200 the gallery request, matching the codes passed to
		// startActivityForResult.
		switch (requestCode) {
			case 100:
				if (resultCode == RESULT_OK) {
					if (imagePath != null) {
						executeUpload(imagePath);
					}
				} else {
					Toast.makeText(this, "放弃拍照", Toast.LENGTH_SHORT).show();
				}
				break;

			case 200:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							ContentResolver cr = getContentResolver();
							// Turns the picked content URI into a file path through its DATA
							// column; the cursor is closed whether or not a row was found.
							Cursor cursor = cr.query(uri, null, null, null, null);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
									imagePath = cursor.getString(columnIndex);
									executeUpload(imagePath);
								}
								cursor.close();
							}
						}
					}

				} else {
					Toast.makeText(this, "放弃从相册选择", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

	private void executeUpload(String imagePath) {
		// Uploads go to their own endpoint with their own listener, not through requestJson or the
		// shared httpListener.
		String url = "http://upload.shop.example/mobile/upload.go?sort=02";
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		Bitmap bitmap = ImageFactory.getimage(imagePath);
		BitmapBinary bitmapBinary = new BitmapBinary(bitmap, imagePath);
		// The bitmap is sent as a multipart field named userHead.
		request.add("userHead", bitmapBinary);


		// Sent with what 520; the reply is parsed directly, without AES decryption.
		request(520, request, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				System.out.println("======response======="+response.get());
				ImageBean imageBean = new Gson().fromJson(response.get(), ImageBean.class);
				// Only the first returned entry is used. It is wrapped in a PhotoBean and appended
				// to row mPosition, which is the row whose add button was pressed most recently.
				if (imageBean.getData() != null && !"".equals(imageBean.getData()) && imageBean.getData().size()>0) {
                   orderBeanList.get(mPosition).getImgList().add(new ReturnGoodsApplyBean.DataBean.OrderBean.PhotoBean(imageBean.getData().get(0)));
                   adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// An upload failure shows the exception message in a dialog.
				showMessageDialog("温馨提示", exception.getMessage());
			}
		}, false, true);
	}

}
