/*
 * Parses the invite-reward detail: a scrolling list of invited users with amounts under
 * data.scrollPage, plus a total count and amount. initBean builds each list entry as a child
 * TaskInviteDetailBean holding amount and userId. The entries are then split across up to three
 * line lists. The validity checks tell callers which lines have data.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskInviteDetailBean extends HwPublicBean<TaskInviteDetailBean> {

    public String amount;
    public String userId;

    /**
     * Both are -1 when "data" exists but the key is missing, and stay 0 when data is absent or the
     * response failed.
     */
    public int invitedCounts;
    public int invitedAmounts;
    public ArrayList<TaskInviteDetailBean> firstLine;
    public ArrayList<TaskInviteDetailBean> secondLine;
    public ArrayList<TaskInviteDetailBean> thirdLine;
    /**
     * All parsed entries in order; the three line lists are built from it.
     */
    private ArrayList<TaskInviteDetailBean> beanArrayList;

    public TaskInviteDetailBean() {
        super();
    }

    @Override
    public TaskInviteDetailBean parseJSON(JSONObject json) {
        super.parseJSON(json);

        if (isSuccess()) {
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                JSONArray jsonArray = jsonData.optJSONArray("scrollPage");
                if (jsonArray != null && jsonArray.length() > 0) {
                    beanArrayList = new ArrayList<>();
                    // Non-object entries are skipped, so when every entry is invalid the list is
                    // empty and no line is created.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null) {
                            beanArrayList.add(initBean(object));
                        }
                    }
                    if (beanArrayList != null && beanArrayList.size() > 0) {
                        int size = beanArrayList.size();
                        if (size >= 3) {
                            firstLine = new ArrayList<>();
                            secondLine = new ArrayList<>();
                            thirdLine = new ArrayList<>();
                            //数据划分成三段，小于三段的，另判断
                            int point1 = size / 3;
                            int point2 = (2 * size) / 3;
                            firstLine.addAll(beanArrayList.subList(0, point1));
                            secondLine.addAll(beanArrayList.subList(point1, point2));
                            thirdLine.addAll(beanArrayList.subList(point2, size));
                        } else {
                            if (size == 2) {
                                firstLine = new ArrayList<>();
                                secondLine = new ArrayList<>();
                                firstLine.add(beanArrayList.get(0));
                                secondLine.add(beanArrayList.get(1));
                            } else {
                                firstLine = new ArrayList<>();
                                firstLine.add(beanArrayList.get(0));
                            }
                        }

                    }

                }
                invitedCounts = jsonData.optInt("count", -1);
                invitedAmounts = jsonData.optInt("amount", -1);
            }
        }


        return this;
    }

    private TaskInviteDetailBean initBean(JSONObject json) {
        TaskInviteDetailBean bean = new TaskInviteDetailBean();
        bean.amount = json.optString("amount");
        bean.userId = json.optString("userId");
        return bean;
    }

    /**
     * True when at least one scrollPage entry was an object.
     */
    public boolean isValid() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean firstDataValid() {
        return firstLine != null && firstLine.size() > 0;
    }

    public boolean thirdDataValid() {
        return thirdLine != null && thirdLine.size() > 0;
    }

    public boolean secondDataValid() {
        return secondLine != null && secondLine.size() > 0;
    }
}
