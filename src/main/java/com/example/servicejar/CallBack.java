package com.example.servicejar;

import java.util.ArrayList;

interface CallBack {

	void callBack(ArrayList<RecommendInfo> list);

}
