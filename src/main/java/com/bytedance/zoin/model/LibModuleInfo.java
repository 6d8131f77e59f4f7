package com.bytedance.zoin.model;

import java.util.List;

/**
 * The build info of a native-library module: per ABI, its libraries, the names that they are
 * loaded under, and the blocks that hold them.
 */
public class LibModuleInfo extends AbstractModuleInfo {

    public List<AbiLibInfo> abiLibInfoList;

    public static class AbiLibInfo {
        public String abiName;
        public List<ZoinBuildFileInfo> libFileInfoList;
        public List<String> libDependencyList;
        public List<ZoinBlockInfo> blockInfoList;
    }
}
