package com.example.servicejar;

interface ICondition {
	void doWork(String result, int type);

	void doErrWork();
}
