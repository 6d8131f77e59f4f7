package com.bytedance.ttgame.audio;

/**
 * Receives each captured frame of the game's sound as bytes: the first sampleCounts * channelCount
 * * bitWidth bytes of data (bitWidth is bytes per sample). The array is reused for the next frame.
 */
public interface AudioCallback {

    void onHandleData(long trackId, long userId, int actualLength, int channelCount, int bitWidth, int sampleCounts, int audioFormat, byte[] data);
}
