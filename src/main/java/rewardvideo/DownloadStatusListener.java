/*
 * Keeps the activity's download status and both of its open-button labels in step whenever the
 * ad's download state changes.
 */
package rewardvideo;

import com.lanvivio.dz.data.DownloadStatue;
import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;

import interaction.InteractionHelper;

/** The reward video's open buttons say where the ad's app download stands. */
public class DownloadStatusListener implements InteractionHelper.StatusListener {

    private final DzRewardVideoActivity activity;

    public DownloadStatusListener(DzRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(DownloadStatue status) {
        // The status is stored before getButtonText runs, so both labels are built after the new
        // status is in place.
        activity.downloadStatus = status;
        activity.openText.setText(activity.getButtonText());
        activity.completeOpenText.setText(activity.getButtonText());
    }
}
