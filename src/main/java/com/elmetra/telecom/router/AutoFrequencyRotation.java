package com.elmetra.telecom.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Auto frequency rotation system for Router.
 *
 * Monitors channel interference and automatically shifts the access point
 * to an alternate 2.4 GHz or 5 GHz WiFi channel when congestion is detected.
 *
 * Channel interference is reported through {@link #reportInterference(int, int)}.
 * When the current channel exceeds the interference threshold, the system
 * scans all available channels and selects the one with the lowest measured
 * interference, then hops to it.
 *
 * The interference check runs only once every {@code rotationInterval}
 * calls to tick(), which prevents rapid flapping.
 */
public class AutoFrequencyRotation {

    // IEEE 802.11 channels for the 2.4 GHz band
    private static final int[] WIFI_CHANNELS_2_4GHZ = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    // IEEE 802.11 channels for the 5 GHz band
    private static final int[] WIFI_CHANNELS_5GHZ = {
            36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124,
            128, 132, 136, 140, 144, 149, 153, 157, 161, 165
    };

    private boolean enabled = false;
    /**
     * Channel 6 is one of the 2.4 GHz channels the constructor seeds, which matches the default
     * band.
     */
    private int currentChannel = 6;
    private boolean use5GHz = false;
    private int rotationInterval = 1200; // ticks between interference checks
    private int rotationTickCounter = 0;

    private final Map<Integer, Integer> channelInterference = new HashMap<>();
    private int interferenceThreshold = 50;

    public AutoFrequencyRotation() {
        // populate interference map with all 2.4 GHz channels defaulting to 0
        for (int ch : WIFI_CHANNELS_2_4GHZ) channelInterference.put(ch, 0);
    }

    /**
     * Advances the rotation counter by one tick.
     * After {@code rotationInterval} ticks, if interference on the current
     * channel exceeds the threshold, rotates to the lowest-interference channel.
     */
    public void tick() {
        if (!enabled) return;
        rotationTickCounter++;
        // With the default 1200, the check runs on every 1200th call while enabled. A disabled
        // tick returns before counting, so the counter keeps its value.
        if (rotationTickCounter < rotationInterval) return;
        rotationTickCounter = 0;

        int currentInterference = channelInterference.getOrDefault(currentChannel, 0);
        // Strictly greater: a total of exactly 50 against the default threshold does not rotate.
        if (currentInterference > interferenceThreshold) {
            rotateToBestChannel();
        }
    }

    /** Selects the channel with the lowest reported interference and switches to it.*/
    private void rotateToBestChannel() {
        int[] availableChannels = use5GHz ? WIFI_CHANNELS_5GHZ : WIFI_CHANNELS_2_4GHZ;
        int bestChannel = currentChannel;
        // start from the current channel (worst possible if unknown) and improve by comparison
        int lowestInterference = channelInterference.getOrDefault(currentChannel, Integer.MAX_VALUE);

        for (int channel : availableChannels) {
            // Channels with no entry count as 0. On ties, strict less-than keeps the current
            // channel, or else the earliest channel in band order.
            int interference = channelInterference.getOrDefault(channel, 0);
            if (interference < lowestInterference) {
                lowestInterference = interference;
                bestChannel = channel;
            }
        }

        if (bestChannel != currentChannel) {
            currentChannel = bestChannel;
            // Only the new channel's total is reset. The old channel keeps its total, since
            // reports never decay any other way.
            channelInterference.put(currentChannel, 0);
        }
    }

    /** Reports additional interference observed on the given channel.*/
    public void reportInterference(int channel, int level) {
        // Totals accumulate: reports of 30 then 25 on channel 6 give 55, which is above the
        // default threshold of 50.
        channelInterference.put(channel, channelInterference.getOrDefault(channel, 0) + level);
    }

    /** Directly sets the active channel (manual override).*/
    public void setCurrentChannel(int channel) {
        this.currentChannel = channel;
        if (!channelInterference.containsKey(channel)) {
            channelInterference.put(channel, 0);
        }
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUsing5GHz() {
        return use5GHz;
    }

    /** Selects the 2.4 GHz or 5 GHz band and resets the interference counters to that band's channels.*/
    public void setUse5GHz(boolean use5GHz) {
        this.use5GHz = use5GHz;
        // Clearing also drops manually added channels. currentChannel is kept, so after switching
        // to 5 GHz, channel 6 has no entry and reads as 0. It then does not rotate until
        // interference is reported on it.
        channelInterference.clear();
        int[] channels = use5GHz ? WIFI_CHANNELS_5GHZ : WIFI_CHANNELS_2_4GHZ;
        for (int ch : channels) channelInterference.put(ch, 0);
    }

    public int getRotationInterval() {
        return rotationInterval;
    }

    public void setRotationInterval(int interval) {
        // enforce minimum of 200 ticks
        this.rotationInterval = Math.max(200, interval);
    }

    public int getInterferenceThreshold() {
        return interferenceThreshold;
    }

    public void setInterferenceThreshold(int threshold) {
        // enforce minimum of 10
        this.interferenceThreshold = Math.max(10, threshold);
    }

    public Map<Integer, Integer> getChannelInterference() {
        return new HashMap<>(channelInterference);
    }
}
