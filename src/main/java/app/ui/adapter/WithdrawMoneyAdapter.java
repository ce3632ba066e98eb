/*
 * Binds each BeanWithdrawMoney by showing its amountStr and marking the cell selected from its
 * isSelect flag. Inflating, reusing and storing the cells is left to WithdrawOptionAdapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import hw.sdk.net.bean.BeanWithdrawMoney;

/**
 * The amounts of the withdraw screen's grid; the selected one is marked.
 */
public class WithdrawMoneyAdapter extends WithdrawOptionAdapter<BeanWithdrawMoney> {

    public WithdrawMoneyAdapter(Context context, List<BeanWithdrawMoney> list) {
        super(context, list);
    }

    @Override
    protected void bindOption(TextView view, BeanWithdrawMoney option) {
        view.setText(option.amountStr);
        // Clears compound drawables on every bind, so no icon sits beside an amount whatever the
        // cell showed before.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        view.setSelected(option.isSelect);
    }
}
