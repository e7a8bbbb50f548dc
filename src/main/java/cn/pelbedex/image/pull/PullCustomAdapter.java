/*
 * Base RecyclerView adapter that keeps its own list of items and leaves holder creation and
 * binding to a subclass. setData replaces the items and notifies the view, while addDatas only
 * appends, so its caller must notify afterwards.
 */
package cn.pelbedex.image.pull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PullCustomAdapter<T> extends RecyclerView.Adapter<PullCustomAdapter.ViewHolder> {
    private ArrayList<T> mDataSet = new ArrayList<>();
    private Context mContext;

    public PullCustomAdapter(Context context, ArrayList<T> dataset) {
        this.mContext = context;
        // Copies the given items, so later adds or removes on the caller's list do not show here.
        this.mDataSet.addAll(dataset);
    }

    public abstract ViewHolder onCreateVHolder(ViewGroup parent, int viewType);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return onCreateVHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Passes the whole list together with the position, so the subclass picks its own item.
        onBindVHolder(holder, mDataSet, position);
    }

    public abstract void onBindVHolder(ViewHolder holder, ArrayList<T> dataSet, int position);

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void addDatas(List<T> data) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // Appends without notifying; PullBaseFragment calls the list's notify methods afterwards.
        mDataSet.addAll(data);
    }

    public void setData(List<T> data) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        } else {
            mDataSet.clear();
        }
        mDataSet.addAll(data);
        // Unlike addDatas, setData notifies at once.
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
