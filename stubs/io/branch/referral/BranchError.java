// Stand-in for Branch's io.branch.referral.BranchError (io.branch.sdk.android:library, which no
// registry here serves): the error a session listener receives.
package io.branch.referral;

public class BranchError {

    private final String errorMessage;

    private final int errorCode;

    public BranchError(String failMsg, int statusCode) {
        this.errorMessage = failMsg;
        this.errorCode = statusCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
