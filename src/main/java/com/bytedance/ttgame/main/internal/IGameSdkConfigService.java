package com.bytedance.ttgame.main.internal;

public interface IGameSdkConfigService {

    String getSdkVersion();
}
