package com.baijiayun.livecore.models.file.homework;

public class LPResDownloadBackModel {
}
