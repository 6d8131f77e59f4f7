package com.bytedance.zoin.model;

import java.util.List;

/**
 * The build info of a dex module: its dex files and the blocks that hold them.
 */
public class DexModuleInfo extends AbstractModuleInfo {

    public List<ZoinBuildFileInfo> dexFileInfoList;
    public List<ZoinBlockInfo> blockInfoList;

    public List<ZoinBuildFileInfo> getOriginalDexFileInfoList() {
        return dexFileInfoList;
    }
}
