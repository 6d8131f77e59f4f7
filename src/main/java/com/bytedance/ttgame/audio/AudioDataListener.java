/*
 * Receives native capture errors and each captured audio block, which arrives as a ByteBuffer plus
 * its format metadata.
 */
package com.bytedance.ttgame.audio;

import java.nio.ByteBuffer;

public interface AudioDataListener {
   void onStateError(int state, int errorCode, String msg);

   void onHandleData(long trackId, long userId, int actualLength, int channelCount, int bitWidth, int sampleCounts, int audioFormat, ByteBuffer buffer, long reserved);
}
