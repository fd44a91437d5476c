/*
 * Lists the parts of an order in a RecyclerView; each row lets the user edit a part code and tap
 * add, minus or delete. Taps are not handled here. They are forwarded, with the row's bound
 * position, to the MidfyInterface the owner registers, which must be set before any button is
 * used. Code edits flow the other way. Each view holder owns one CustomTextWatch, kept as the
 * EditText's tag. onBindViewHolder points that watcher at the current position, so valid text is
 * written straight into the matching bean in the shared list.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.PartsList;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.ToastUtil;

import java.util.List;

public class PartCategoryAdapter extends RecyclerView.Adapter<PartCategoryAdapter.MyViewHolder> {
    private Context context;
    private List<PartsList.DataBean> partsBeanList;
    private LayoutInflater inflater;
    public MidfyInterface midfyInterface;

    // 定义修改接口
    public interface MidfyInterface {
        /**
         * Each callback receives the position captured when the row was bound; the adapter changes
         * no data itself on these taps.
         */
        void onAdd(int position);
        void onMinus(int position);
        void onDelete(int position);
    }

    public void setMidfyInterface(MidfyInterface midfyInterface) {
        this.midfyInterface = midfyInterface;
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return partsBeanList.size();
    }

    public PartCategoryAdapter(Context context, List<PartsList.DataBean> partsBeanList) {
        this.context = context;
        this.partsBeanList = partsBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_commit_parts_category, parent, false);

        // The holder gets the same list reference the adapter uses, so its watcher's writes land
        // in the adapter's own data.
        MyViewHolder myViewHolder = new MyViewHolder(itemView, partsBeanList);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PartsList.DataBean dataBean = partsBeanList.get(position);

        // The watcher is pointed at the new position before setText below. setText fires
        // afterTextChanged, and with the old position still set, the new row's text would be
        // written into the bean of the row this holder showed before. E.g. binding row 3 onto a
        // holder last used for row 0 would copy row 3's code into row 0.
        CustomTextWatch textWatch = (CustomTextWatch)holder.editTextCode.getTag();
        textWatch.setItemPosition(position);
        // A null or empty code clears the field; the resulting empty text still goes through the
        // watcher's format check.
        if ("".equals(dataBean.getParts_code())
                || dataBean.getParts_code() == null
                || dataBean.getParts_code().length() <= 0) {
            holder.editTextCode.setText(null);
        } else {
            holder.editTextCode.setText(dataBean.getParts_code());
        }

        holder.tv_parts_name.setText(dataBean.getParts_name());

        holder.tv_number.setText(""+dataBean.getParts_num());

        //增加
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midfyInterface.onAdd(position);
            }
        });

        //减少
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midfyInterface.onMinus(position);

            }
        });

        //删除
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midfyInterface.onDelete(position);
            }
        });


    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_del; //删除

        TextView tv_parts_name;

        EditText editTextCode;
        TextView tv_number;
        ImageView iv_minus, iv_add;

        public MyViewHolder(View itemView, List<PartsList.DataBean> partsBeanList) {
            super(itemView);

            // One watcher per holder, created here and reused across binds; its position stays -1
            // until the first bind, so text changes before then are ignored.
            CustomTextWatch customTextWatch = new CustomTextWatch(partsBeanList);

            tv_parts_name = (TextView) itemView.findViewById(R.id.tv_parts_name);
            editTextCode = (EditText) itemView.findViewById(R.id.et_parts_num);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            iv_minus = (ImageView) itemView.findViewById(R.id.iv_minus);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);

            editTextCode.addTextChangedListener(customTextWatch);
            // Stored as the tag so onBindViewHolder can find this exact watcher without an extra
            // holder field.
            editTextCode.setTag(customTextWatch);

        }

    }

    class CustomTextWatch implements TextWatcher {
        private List<PartsList.DataBean> partsBeanList;
        private int itemPosition = -1;

        public CustomTextWatch(List<PartsList.DataBean> partsBeanList) {
            this.partsBeanList = partsBeanList;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For invalid text only a toast is shown, and the bean keeps its last accepted code,
            // so the field and the data can differ until the user enters a valid value.
            if (itemPosition != -1) {
                if (!RegUtil.isCategoryParts(s.toString())) {
                    ToastUtil.showShort(context, "零件号格式为0-20位字母、数字组成");
                } else {
                    partsBeanList.get(itemPosition).setParts_code(s.toString());
                }

            }
        }
    }
}
