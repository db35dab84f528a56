package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class GetCollectionTemplates implements g.c.e0.e_2 {
    public final String templateId;

    public GetCollectionTemplates(String templateId) {
        this.templateId = templateId;
    }

    /**
     * A non-SandboxRestrictedAPI argument throws ClassCastException before any request.
     */
    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getCollectionTemplates(templateId);
    }
}
