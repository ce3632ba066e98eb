/*
 * Lists RechargeProductBean entries as selectable recharge options, with the highlighted row
 * tracked by index in the adapter instead of on the beans. setProducts appends to or replaces the
 * list, and setSelectedPosition moves the highlight. getView reuses a cached ProductViewHolder per
 * row and passes it to bindProduct. bindProduct first wipes the row through resetHolder, then
 * fills the amount, product-and-bonus text, radio state and corner label, with colors that depend
 * on whether the row is selected.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.helper.DensityUtil;
import app.helper.StyledTextBuilder;

import com.tormedex.lib.utils.ColorUtils;
import com.dalreren.recharge.netbean.RechargeProductBean;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RechargeProductAdapter
 */
public class RechargeProductAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Owned by the adapter: setProducts copies entries into it, so later edits to a caller's list
     * are not seen here.
     */
    private List<RechargeProductBean> products;

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called; an
     * index outside the list highlights no row.
     */
    private int selectedPosition;

    public RechargeProductAdapter(Activity activity) {
        this.activity = activity;
        products = new ArrayList<>();
    }

    /**
     * With clear false, new entries are appended after the existing ones; with clear true and a
     * null or empty list, the adapter ends up empty. selectedPosition is not reset, so after a
     * replace it may point at a different product.
     */
    public void setProducts(List<RechargeProductBean> newproducts, boolean clear) {
        if (clear) {
            products.clear();
        }
        if (newproducts != null && newproducts.size() > 0) {
            for (int i = 0; i < newproducts.size(); i++) {
                products.add(newproducts.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_recharge_money, null);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        RechargeProductBean bean = products.get(position);
        // The adapter-wide selection is passed in, and bindProduct compares it with this row's
        // position to choose the row's look.
        bindProduct(bean, selectedPosition, position, holder);
        return convertView;
    }

    /**
     * Takes the selection as arguments, so it can style a holder for any chosen index. A null bean
     * leaves the row in the blank state set by resetHolder.
     */
    public void bindProduct(RechargeProductBean bean, int selectedPosition, int currentItemPosition, ProductViewHolder productViewHolder) {
        // The reset comes first because a reused convertView would otherwise carry over text,
        // checked state and corner visibility from another product.
        resetHolder(productViewHolder);
        boolean isSelected = false;
        if (selectedPosition == currentItemPosition) {
            isSelected = true;
        }

        // One builder collects the colored pieces of the product line, and only giveText receives
        // it.
        StyledTextBuilder builder = new StyledTextBuilder();

        int gray70Color = ColorUtils.getColor(activity, R.color.color_50_000000);

        if (bean != null) {
            productViewHolder.selectRadio.setChecked(isSelected);
            // Selected rows draw the amount and the whole product line in color_100_FFFFFF.
            // Unselected rows use color_100_FB6522 for the amount and bonus, and color_50_000000
            // for the product name.
            if (isSelected) {
                int color_100_FFFFFF = ColorUtils.getColor(activity, R.color.color_100_FFFFFF);
                productViewHolder.amountText.setTextColor(color_100_FFFFFF);
            } else {
                int color_100_ffffff = ColorUtils.getColor(activity, R.color.color_100_FB6522);
                productViewHolder.amountText.setTextColor(color_100_ffffff);
            }
            productViewHolder.amountText.setText(bean.amount);
            // For example, product "60 coins" with give "6" builds "60 coins+6", and when
            // unselected the two parts get separate colors.
            if (!TextUtils.isEmpty(bean.give)) {
                if (isSelected) {
                    int color_100_ffffff = ColorUtils.getColor(activity, R.color.color_100_FFFFFF);
                    builder.appendColored(bean.product, color_100_ffffff).appendColored("+" + bean.give, color_100_ffffff);
                    productViewHolder.giveText.setText(builder);
                } else {
                    int color_100_ffffff = ColorUtils.getColor(activity, R.color.color_100_FB6522);
                    builder.appendColored(bean.product, gray70Color).appendColored("+" + bean.give, color_100_ffffff);
                    productViewHolder.giveText.setText(builder);
                }
            } else {
                if (isSelected) {
                    int color_100_ffffff = ColorUtils.getColor(activity, R.color.color_100_FFFFFF);
                    builder.appendColored(bean.product, color_100_ffffff);
                    productViewHolder.giveText.setText(builder);
                } else {
                    builder.appendColored(bean.product, gray70Color);
                    productViewHolder.giveText.setText(builder);
                }
            }

            // The label text goes into rateText while cornerText is only shown or hidden; with no
            // corner, rateText stays empty from the reset.
            if (!TextUtils.isEmpty(bean.corner)) {
                productViewHolder.cornerText.setVisibility(View.VISIBLE);
                productViewHolder.rateText.setText(bean.corner + "");
            } else {
                productViewHolder.cornerText.setVisibility(View.GONE);
            }
        }
    }

    public void resetHolder(ProductViewHolder productViewHolder) {

        productViewHolder.amountText.setText("");
        productViewHolder.rateText.setText("");
        productViewHolder.giveText.setText("");

        productViewHolder.cornerText.setVisibility(View.GONE);
        productViewHolder.cornerText.setVisibility(View.GONE);
        productViewHolder.selectRadio.setChecked(false);

        // Row size is reapplied on every bind: full list width and 76 dp converted to pixels.
        AbsListView.LayoutParams maskParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 76));
        productViewHolder.rootView.setLayoutParams(maskParams);
    }

    /**
     * Redraws every row, so both the previously and the newly selected rows update their look.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * ProductViewHolder
     */
    private static class ProductViewHolder {
        public View rootView;
        public TextView amountText;
        public TextView rateText;
        public TextView giveText;
        public RadioButton selectRadio;
        public TextView cornerText;

        public ProductViewHolder(View convertView) {
            rootView = convertView;
            amountText = (TextView) convertView.findViewById(R.id.textview_money_name);
            rateText = (TextView) convertView.findViewById(R.id.tv_corner_rate);
            giveText = (TextView) convertView.findViewById(R.id.textview_money_tipsBL_BR);
            selectRadio = (RadioButton) convertView.findViewById(R.id.radiobutton_recharge_bg);
            cornerText = (TextView) convertView.findViewById(R.id.relative_corner);
        }
    }
}
