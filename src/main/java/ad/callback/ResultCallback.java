package ad.callback;

/**
 * 描述请求结果的回调
 *
 */

public interface ResultCallback {

    /**
     * 成功
     */
    public void onSuccess(String resultJson);

    /**
     * 失败
     */
    public void onFailure(String resultJson);

}
