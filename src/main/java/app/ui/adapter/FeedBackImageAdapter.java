/*
 * Shows feedback upload entries in a RecyclerView, capped at three rows. Each row is a
 * FeedBackItemView built with the FeedbackPresenter given to the constructor, so every row shares
 * that presenter. setData replaces all entries and redraws. bindHolder gives each row its bean and
 * its index.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.FeedbackPresenter;

import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.view.person.FeedBackItemView;

import java.util.LinkedList;

public class FeedBackImageAdapter extends RecyclerView.Adapter {

    private LinkedList<PersonFeedBackActivity.FeedBackUploadBean> feedBacks;
    private FeedbackPresenter uploader;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeedBackHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedBackHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public FeedBackImageAdapter(FeedbackPresenter uploader){
        feedBacks = new LinkedList<>();
        this.uploader = uploader;
    }

    /**
     * Replaces the whole contents. The list must not be null, because LinkedList.addAll throws on
     * a null collection.
     */
    public void setData(LinkedList<PersonFeedBackActivity.FeedBackUploadBean> list) {
        feedBacks.clear();
        feedBacks.addAll(list);
        notifyDataSetChanged();
    }

    public FeedBackHolder createHolder(ViewGroup parent, int type) {
        // Each new row view gets the shared uploader, so uploads started from any row go through
        // the same presenter.
        return new FeedBackHolder(new FeedBackItemView(parent.getContext(), uploader));
    }

    /**
     * The bean's index is passed on with it, so the view knows which slot it fills.
     */
    public void bindHolder(FeedBackHolder holder, int position) {
        if (position < feedBacks.size()) {
            PersonFeedBackActivity.FeedBackUploadBean bean = feedBacks.get(position);
            if (bean != null) {
                holder.bind(bean, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Caps the count at three. With five stored entries only positions 0 to 2 are bound; the
        // other two stay in the list but are never shown.
        return feedBacks.size() > 3 ? 3 : feedBacks.size();
    }


    class FeedBackHolder extends RecyclerView.ViewHolder {

        private FeedBackItemView view;

        public FeedBackHolder(View itemView) {
            super(itemView);
            view = (FeedBackItemView) itemView;
        }

        public void bind(PersonFeedBackActivity.FeedBackUploadBean bean, int position) {
            view.bindData(bean, position);
        }

    }
}
