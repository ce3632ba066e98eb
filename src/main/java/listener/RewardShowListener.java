package listener;

/**
 * What the reward video's screen (DzRewardVideoActivity) is handed by the loader that shows it.
 */
public interface RewardShowListener {
}
