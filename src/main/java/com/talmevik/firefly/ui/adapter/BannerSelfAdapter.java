/*
 * Shows groups of tasks as banner pages, where each page is one inner List of TaskCenterList
 * rendered as a vertical RecyclerView. On every bind, onBindView builds a fresh BaseQuickAdapter
 * that fills each row's title, content, amount and a status badge chosen from is_ok, type and
 * bili. A click on a row is passed to the optional OnTaskItemClickListener with only that task's
 * type. The listener field is read when the click happens, so setting it after pages are bound
 * still takes effect.
 */
package com.talmevik.firefly.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.TaskCenterList;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerSelfAdapter extends BannerAdapter<List<TaskCenterList>, BannerSelfAdapter.ViewHolder> {

    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnTaskItemClickListener onTaskItemClickListener;

    public BannerSelfAdapter(List<List<TaskCenterList>> datas) {
        super(datas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of banner_task must be a RecyclerView, because the holder casts it again.
        RecyclerView recyclerView = (RecyclerView) BannerUtils.getView(parent, R.layout.banner_task);
        return new ViewHolder(recyclerView);
    }

    @Override
    public void onBindView(ViewHolder holder, List<TaskCenterList> data, int position, int size) {
        // A new inner adapter and layout manager are created on each bind, so a recycled page
        // never keeps the rows of the list it showed before.
        BaseQuickAdapter<TaskCenterList, BaseViewHolder> quickAdapter = new BaseQuickAdapter<TaskCenterList, BaseViewHolder>(R.layout.item_task_self, data) {
            @Override
            protected void convert(BaseViewHolder holder, TaskCenterList taskCenterList) {
                holder.setText(R.id.tv_task_name, taskCenterList.getTitle());
                holder.setText(R.id.tv_task_content, taskCenterList.getCon());
                holder.setText(R.id.tv_task_money, String.valueOf(taskCenterList.getMdnum()));

                TextView tvStatus = holder.getView(R.id.tv_task_status);
                // The size is reset to 14 on every row because the partly-done branch below
                // shrinks it to 12, and a recycled row would otherwise keep the smaller text.
                tvStatus.setTextSize(14);

                // An is_ok of 0 with type 2 and bili strictly between 0 and 100 shows progress:
                // bili 40 gives "已完成40%". Any other is_ok of 0 (bili 0 or 100, or another type)
                // shows "去完成", and any nonzero is_ok shows "已完成".
                if (taskCenterList.getIs_ok() == 0) {
                    if (taskCenterList.getType() == 2 && taskCenterList.getBili() > 0 && taskCenterList.getBili() < 100) {
                        holder.setBackgroundResource(R.id.tv_task_status, R.mipmap.ic_task_status_wcbf);
                        holder.setTextColorRes(R.id.tv_task_status, R.color.color_B2B2B2);
                        holder.setText(R.id.tv_task_status, "已完成" + taskCenterList.getBili() + "%");
                        tvStatus.setTextSize(12);
                    } else {
                        holder.setBackgroundResource(R.id.tv_task_status, R.mipmap.ic_task_status_qzrw);
                        holder.setTextColorRes(R.id.tv_task_status, R.color.color_E65A1F);
                        holder.setText(R.id.tv_task_status, "去完成");
                    }
                } else {
                    holder.setBackgroundResource(R.id.tv_task_status, R.mipmap.ic_task_status_yjwc);
                    holder.setTextColorRes(R.id.tv_task_status, R.color.color_B2B2B2);
                    holder.setText(R.id.tv_task_status, "已完成");
                }
            }
        };
        quickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (onTaskItemClickListener != null) {
                    // The position indexes the same list that was given to the inner adapter, so
                    // it picks the clicked task as long as that list is not changed in between.
                    onTaskItemClickListener.onItemClick(data.get(position).getType());
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setAdapter(quickAdapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        ViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view;
        }
    }

    public void setOnTaskItemClickListener(OnTaskItemClickListener onTaskItemClickListener) {
        this.onTaskItemClickListener = onTaskItemClickListener;
    }

    /**
     * Receives the type of the task whose row was clicked.
     */
    public interface OnTaskItemClickListener {
        void onItemClick(int type);
    }
}
