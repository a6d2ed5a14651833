package com.baijiayun.livecore.models.livereward;

public class LPRechargeParamsModel {
}
