package hw.sdk.net.bean;

import java.io.Serializable;

/**
 * The channel a click is recorded under, as ChannelStat keeps it per page ("type", ...).
 */
public class BeanNetInterface implements Serializable {
}
