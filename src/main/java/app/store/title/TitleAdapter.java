/*
 * Shows one text heading in a vlayout page: createHolder inflates the item_task_title layout into
 * a TitleHolder, and bindHolder writes the title given at construction into its text view. The
 * title is only set in the constructor, so showing a different heading takes a new adapter.
 */
package app.store.title;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.ishugui.R;

public class TitleAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private String title;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TitleAdapter.TitleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TitleAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TitleHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_title, parent, false);
        TitleHolder holder = new TitleHolder(view);
        return holder;
    }

    public void bindHolder(TitleHolder holder, int position) {
        holder.titleView.setText(title);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 10001;
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        private TextView titleView;


        public TitleHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only has to set the text.
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
