package com.example.servicejar;

interface ICondition {
	void doWork(String obj, int arg);

	void doErrWork();
}
