/*
 * Carries one user's id and linear volume from VoiceEventHandler to MainThreadAudioDispatcher.
 */
package gsdk.impl.rtc.DEFAULT;

public class VolumeInfo {
    public String uid;
    public int volume;

    public VolumeInfo(String uid, int linearVolume) {
        this.uid = uid;
        this.volume = linearVolume;
    }
}
