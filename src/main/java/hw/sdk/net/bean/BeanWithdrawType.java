/*
 * A withdrawal option built on the client, with an icon resource id and a selected flag.
 */
package hw.sdk.net.bean;

import java.io.Serializable;

/**
 * 提现方式（"0" 微信 "1" 支付宝），由客户端构造
 */
public class BeanWithdrawType implements Serializable {
    public String id;
    public String name;
    //图标资源
    public int icon;
    public boolean isSelect;
}
