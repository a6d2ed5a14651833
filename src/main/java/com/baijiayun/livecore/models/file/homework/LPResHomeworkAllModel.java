package com.baijiayun.livecore.models.file.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's homework list (or the part of it a search found).
 */
public class LPResHomeworkAllModel {
    public List<LPHomeworkModel> list = new ArrayList<>();
}
