/*
 * Function that downloads the image whose URL is given in the stored submission response, through
 * the restricted API.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import io.reactivex.functions.Function;

public final class GetImageFileMapper implements Function {
    public final SubmissionResponseModel submissionResponse;

    public GetImageFileMapper(SubmissionResponseModel submissionResponse) {
        this.submissionResponse = submissionResponse;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getFile(submissionResponse.getImgUrl());
    }
}
