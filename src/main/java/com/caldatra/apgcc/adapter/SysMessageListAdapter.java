/*
 * Binds system-message items to rows showing title and creation time, and reports row taps to an
 * optional listener with the row's adapter position. The list is kept by reference, so the caller
 * changes it and notifies the adapter itself.
 */
package com.caldatra.apgcc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatra.apgcc.R;
import com.caldatra.apgcc.bean.SysMessageListBean;

import java.util.List;

/**
 * 系统消息列表：每行显示标题和时间
 */
public class SysMessageListAdapter extends RecyclerView.Adapter<SysMessageListAdapter.ViewHolder> {
    private final List<SysMessageListBean.DataBean.ItemsBean> mData;
    /**
     * Optional; taps are ignored while it is null, and it may be set after rows exist because the
     * click handler reads it at tap time.
     */
    private OnItemClickListener mOnItemClickListener;

    public SysMessageListAdapter(List<SysMessageListBean.DataBean.ItemsBean> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_message_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it follows moved rows; during a pending
                    // data change it is RecyclerView.NO_POSITION (-1), and the listener receives
                    // that value as is.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvTitle.setText(mData.get(position).getTitle());
        holder.mTvTime.setText(mData.get(position).getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_sys_message_title);
            mTvTime = itemView.findViewById(R.id.tv_sys_message_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
