package app.board;

import app.model.Message;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class UserEventRequest implements Function {
    public final Message message;

    public UserEventRequest(Message message) {
        this.message = message;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Sends the message's board id, type and properties through the API passed in.
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) obj;
        return api.submitUserEvent(message.boardId, message.type, message.json);
    }
}
