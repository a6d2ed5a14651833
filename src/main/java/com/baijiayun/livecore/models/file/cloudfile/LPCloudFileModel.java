package com.baijiayun.livecore.models.file.cloudfile;

public class LPCloudFileModel {
}
