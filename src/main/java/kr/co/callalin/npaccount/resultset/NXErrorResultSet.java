package kr.co.callalin.npaccount.resultset;

/**
 * What an account-form request (NXLoginCallBack, NPGetNexonSNCallBack) fails with.
 */
public class NXErrorResultSet {
}
