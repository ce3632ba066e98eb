/*
 * Shows category tiles with an image and a title in a RecyclerView. setData stores the items
 * together with the source page, tag and position that every click reports. A click, limited to
 * one per second across all tiles, logs a statistics event and a channel click record, then opens
 * the category detail screen. When a tile is recycled, its image request is cleared and a
 * placeholder load is issued.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.MainTypeDetailActivity;
import com.ishugui.R;

import app.helper.ChannelStat;
import app.helper.ImageLoader;
import statistics.StatisticsManager;
import com.tormedex.lib.utils.StringUtils;
import app.toast.ToastHelper;

import hw.sdk.net.bean.BeanNetInterface;
import hw.sdk.net.bean.type.BeanMainTypeRight;

import java.util.ArrayList;

public class TypeRightAdapter extends RecyclerView.Adapter {

    private ArrayList<BeanMainTypeRight> items = new ArrayList<>();
    private Context context;
    /**
     * Source page name sent with each click. It is set to an empty string on the first click if it
     * is null or empty.
     */
    private String source;
    private String sourceExtra;
    private int sourcePosition;
    /**
     * Time of the last accepted click. It is shared by all rows, so the one-second limit applies
     * to the whole adapter.
     */
    private long lastClickTime = 0;

    public TypeRightAdapter(Context context) {
        this.context = context;
    }

    /**
     * Old items are cleared first; items must not be null because addAll is called on it.
     */
    public void setData(ArrayList<BeanMainTypeRight> items,String fromPage,String intoTag,int position) {
        this.items.clear();

        this.source=fromPage;
        this.sourceExtra=intoTag;
        this.items.addAll(items);
        this.sourcePosition=position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TypeRightHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast holds because only TypeRightHolder is ever created. recycleItem calls
        // super.onViewRecycled itself.
        recycleItem((TypeRightHolder) holder);
    }

    public TypeRightAdapter.TypeRightHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_native_type_index_right, parent,false);
        return new TypeRightHolder(itemView);
    }

    public void bindItem(TypeRightHolder holder, int position) {
        if (items != null && items.size() > 0) {
            BeanMainTypeRight normalType = items.get(position);
            bindRightItem(normalType, holder, position);
        }
    }

    public void recycleItem(TypeRightHolder holder) {
        // Clears any Glide request bound to this image view, so an image for the old item cannot
        // finish loading into the reused tile.
        com.bumptech.glide.Glide.with(context).clear(holder.imageView);
        ImageLoader.getInstance().loadImageWithPlaceholder(context,holder.imageView,null,0);
        super.onViewRecycled(holder);
    }

    private void bindRightItem(final BeanMainTypeRight item, final TypeRightHolder holder, final int position) {
        // The title is blanked before the new one is set, so the old text never shows through.
        clearTitle(holder);
        holder.titleView.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long firstClickTime = System.currentTimeMillis();
                // Example: a click at 5000 ms is accepted, one at 5600 ms is dropped because only
                // 600 ms have passed, and one at 6000 ms is accepted. Only accepted clicks update
                // lastClickTime.
                if (firstClickTime - lastClickTime >= 1000) {
                    lastClickTime = firstClickTime;

                    // Both cid and title are needed to open the detail screen; if either is empty
                    // a toast is shown instead.
                    if (StringUtils.isAnyEmpty(item.cid,item.title)) {
                        ToastHelper.showLongToast(R.string.load_data_failed);
                    } else {

                        if (TextUtils.isEmpty(source)) {
                            source = "";
                        }
                        StatisticsManager.getInstance().onEvent("flyj", source, item.cid, null, "");

                        // The channel bean is looked up under the key "type" and cast to
                        // BeanNetInterface.
                        BeanNetInterface beanNetInterface = (BeanNetInterface) ChannelStat.getChannelMap().get("type");
                        // String concatenation turns a null sourceExtra into the text "null". The
                        // title is read back from the view, so it matches what is displayed.
                        ChannelStat.recordClick(beanNetInterface,
                                source,sourceExtra+"",
                                sourcePosition+"",
                                item.cid,
                                holder.titleView.getText().toString(),
                                position+"","type","","",""
                        );

                        MainTypeDetailActivity.launch(context, item.title, item.cid, source);
                    }


                }
            }
        });
        // The context is cast to Activity here, so the adapter must be built with an Activity.
        ImageLoader.getInstance().loadImage((Activity) context, holder.imageView, item.imgUrl);
    }
    private void clearTitle(final TypeRightHolder holder) {
        holder.titleView.setText("");
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TypeRightHolder  extends RecyclerView.ViewHolder {


        public ImageView imageView;
        public TextView  titleView;
        public TypeRightHolder (View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            titleView = view.findViewById(R.id.tv_name);
        }
    }
}
