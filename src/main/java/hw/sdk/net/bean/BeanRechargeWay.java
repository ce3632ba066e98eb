package hw.sdk.net.bean;

import java.io.Serializable;

/**
 * 充值方式，由 BeanRechargeInfo 从 channelList 填入
 */
public class BeanRechargeWay implements Serializable {
    public String id;
    //充值渠道类型
    public String channelType;
    public String name;
    public String iconUrl;
    public int sort;
    //支付选中状态
    public boolean isSelect;
}
