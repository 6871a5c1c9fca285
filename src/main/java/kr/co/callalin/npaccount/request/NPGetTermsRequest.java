/*
 * A terms request whose answer is read into plain NPResult; setTermID adds which terms to fetch.
 */
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;

public class NPGetTermsRequest extends NPRequest {
    public NPGetTermsRequest(NPListener listener) {
        super(NPRequestType.GetTerms, listener);
    }

    public void setTermID(int termID) {
        put("termID", termID);
    }
}
