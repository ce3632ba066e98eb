package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

import hw.sdk.net.bean.BeanWithdrawType;

/**
 * The withdraw ways (WeChat, Alipay) of the withdraw screen's grid; the selected one is marked.
 */
public class WithdrawTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<BeanWithdrawType> list = new ArrayList<>();

    public WithdrawTypeAdapter(Context context, List<BeanWithdrawType> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<BeanWithdrawType> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BeanWithdrawType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_withdraw_option, parent, false));
        BeanWithdrawType bean = getItem(position);
        view.setText(bean.name);
        view.setCompoundDrawablesWithIntrinsicBounds(bean.icon, 0, 0, 0);
        view.setSelected(bean.isSelect);
        return view;
    }
}
