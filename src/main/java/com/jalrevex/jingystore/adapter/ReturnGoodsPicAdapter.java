/*
 * Shows one order line's return photos in a grid capped at maxImgCount, plus a trailing add slot
 * while there is room. Views are reused through a tagged ViewHolder. Add, preview and delete taps
 * are not handled here: they go through FreshImgCallBack with the slot position, so setOnFreshImg
 * must be called before slots are tapped. The photo list is the caller's own list, so a change to
 * it followed by notifyDataSetChanged redraws the grid.
 */
package com.jalrevex.jingystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.bean.ReturnGoodsApplyBean;

import java.util.List;

/**
 * @description: 售后申请上传图片Adapter
 */
public class ReturnGoodsPicAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnGoodsApplyBean.DataBean.OrderBean.PhotoBean> imgList;
    private LayoutInflater inflater;
    /**
     * Upper bound on slots shown, the add slot included.
     */
    private int maxImgCount;//最多能显示的图片数
    private FreshImgCallBack onFreshImg;
    public void setOnFreshImg(FreshImgCallBack onFreshImg) {
        this.onFreshImg = onFreshImg;
    }

    public ReturnGoodsPicAdapter(Context context, List<ReturnGoodsApplyBean.DataBean.OrderBean.PhotoBean> imgList, int maxImgCount) {
        this.context = context;
        this.imgList = imgList;
        this.maxImgCount = maxImgCount;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a cap of 3: no photos gives 1 slot (add only), 2 photos give 3 (two photos plus
        // add), 3 photos give 3, and 5 photos give 3, so only the first three are shown.
        return imgList.size() < maxImgCount ? imgList.size() + 1 : maxImgCount;
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_return_goods_pic, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //+号
        viewHolder.ivItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreshImg.openGallery(position);
            }
        });
        //回显(正常显示)
        viewHolder.ivItemAdd.setVisibility(View.GONE);
        viewHolder.rlItemShow.setVisibility(View.GONE);

        // Below the cap the last slot is the add button. For example, 2 photos with a cap of 3 put
        // photos at 0 and 1 and the add slot at 2.
        if (imgList.size() < maxImgCount) {
            if (position == getCount() - 1) {
                viewHolder.ivItemAdd.setVisibility(View.VISIBLE);
            } else if (getCount() > 1) {
                showImg(position, viewHolder);
            }
        } else {
            // At or above the cap every slot is a photo.
            showImg(position, viewHolder);
        }
        viewHolder.sdvItemShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreshImg.previewImg(position);
            }
        });

        //删除图片
        viewHolder.ivDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the host, which then refreshes the grid.
                onFreshImg.updateGvImgShow(position);
            }
        });
        return convertView;
    }

    /**
     * Shows the photo view and loads the image from the static host with the stored relative path
     * appended.
     */
    private void showImg(int position, ViewHolder viewHolder) {
        viewHolder.ivItemAdd.setVisibility(View.GONE);
        viewHolder.rlItemShow.setVisibility(View.VISIBLE);
        Glide.with(context).load("http://static.shop.example"+imgList.get(position).getImgUrl()).into(viewHolder.sdvItemShowImg);
    }

    class ViewHolder {
        @Bind(R.id.rlItemShow)
        FrameLayout rlItemShow;
        @Bind(R.id.sdvItemShowImg)
        ImageView sdvItemShowImg;
        @Bind(R.id.ivDeleteImg)
        ImageView ivDeleteImg;
        @Bind(R.id.ivItemAdd)
        ImageView ivItemAdd;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public interface FreshImgCallBack{
        void openGallery(int pos);
        void previewImg(int pos);
        void updateGvImgShow(int pos);
    }
}
