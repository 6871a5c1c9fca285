package kr.co.callalin.npaccount.resultset;

/**
 * What an account-form request (NXLoginCallBack, NPGetNexonSNCallBack) completes with.
 */
public class NXResultSet {
}
