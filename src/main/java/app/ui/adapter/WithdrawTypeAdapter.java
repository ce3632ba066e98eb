package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import hw.sdk.net.bean.BeanWithdrawType;

/**
 * The withdraw ways (WeChat, Alipay) of the withdraw screen's grid; the selected one is marked.
 */
public class WithdrawTypeAdapter extends WithdrawOptionAdapter<BeanWithdrawType> {

    public WithdrawTypeAdapter(Context context, List<BeanWithdrawType> list) {
        super(context, list);
    }

    @Override
    protected void bindOption(TextView view, BeanWithdrawType option) {
        view.setText(option.name);
        view.setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0);
        view.setSelected(option.isSelect);
    }
}
