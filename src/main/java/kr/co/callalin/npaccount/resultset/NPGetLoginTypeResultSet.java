/*
 * Holds the login type number read from the server's answer.
 */
package kr.co.callalin.npaccount.resultset;

public class NPGetLoginTypeResultSet {
    public int loginType;
}
