/*
 * Serializable holder for a response with an integer ret code and a nested DataBean carrying
 * clickid and dstlink strings, each reached through plain getters and setters.
 */
package com.lanvivio.dz.data;

import java.io.Serializable;

public class GdtDonlodInfoBean implements Serializable {

    public DataBean data;
    public int ret;

    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Also Serializable, because the outer bean's data field holds one and serializing the outer
     * bean writes it too.
     */
    public static class DataBean implements Serializable {

        public String clickid;
        public String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }
    }
}
