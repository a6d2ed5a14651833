package com.baijiayun.livecore.models.file.cloudfile;

import java.util.List;

/**
 * The cloud drive's files (of one folder).
 */
public class LPResCloudFileAllModel {
    public List<LPCloudFileModel> list;
}
