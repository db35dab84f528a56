/*
 * Function that asks the restricted API for collection templates by the stored template id.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class GetCollectionTemplates implements Function {
    public final String templateId;

    public GetCollectionTemplates(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getCollectionTemplates(templateId);
    }
}
