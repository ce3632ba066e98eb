/*
 * Checks CommonOrdersView under the zh-rCN locale by binding one OrdersCommonBean twice: first
 * with showStartChapter, then with showOrder. It asserts which rows each mode shows and how texts
 * are built from the bean's fields. The second bind proves that start-chapter mode does not stick,
 * and the VIP row's click is read from the host's recorded intents.
 */
package com.tormedex.view.order;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalreren.recharge.netbean.OrdersCommonBean;
import com.ishugui.R;
import com.tormedex.activity.vip.MyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order summary's modes: a start-chapter bind holds for one bind only, the next one shows the
 * book again; its VIP row opens the VIP centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CommonOrdersViewTest {

    /**
     * Reads a view's text as a String by id. If the id names a view that is not a TextView, the
     * cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aStartChapterBindIsOneShotAndTheVipRowOpensTheVipCentre() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built directly and set as the host's content, so the host's shadow is what
        // later records the activity the VIP row starts.
        CommonOrdersView view = new CommonOrdersView(host);
        host.setContentView(view);
        OrdersCommonBean bean = new OrdersCommonBean();
        bean.orderName = "第6章";
        bean.disTips = "限时折扣";
        bean.oldPrice = "20";
        bean.price = "10";
        bean.needPay = "10";
        bean.priceUnit = "看点";
        bean.remain = 3;
        bean.vipTips = "开通会员，本章免费读";

        // In start-chapter mode the order name gets a suffix, so orderName 第6章 becomes 第6章及之后的章节,
        // and the head layout is hidden.
        view.showStartChapter(bean);
        assertEquals("第6章及之后的章节", text(view, R.id.tv_serial_order_name));
        assertEquals(View.GONE, view.findViewById(R.id.orders_head_layout).getVisibility());
        // Amounts are shown as value, space, unit. needPay 10 with priceUnit 看点 gives "10 看点", and
        // remain 3 gives "3 看点".
        assertEquals("10 看点", text(view, R.id.tv_need_pay));
        assertEquals("3 看点", text(view, R.id.tv_remain));

        // Rebinding the same bean in order mode must undo start-chapter mode: the head layout
        // comes back, the serial name row is hidden, and the chapter row gets the purchase prefix.
        view.showOrder(bean);
        assertEquals(View.VISIBLE, view.findViewById(R.id.orders_head_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_serial_order_name).getVisibility());
        assertEquals("购买：第6章", text(view, R.id.order_book_chapter));

        view.findViewById(R.id.rl_open_vip).performClick();
        // The click only records an intent for MyVipActivity on the host; nothing is launched.
        assertEquals(MyVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
