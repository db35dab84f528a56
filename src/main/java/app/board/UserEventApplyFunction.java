/*
 * Turns a Boolean into the next RxJava step. True returns the repository's stream that creates a
 * user event from the stored key, type, channel and model. False returns an already completed
 * Completable, so no event is created.
 */
package app.board;

import app.events.db.UserEventRepository;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandbox.user_events.entety.ChanelType;

public final class UserEventApplyFunction implements Function {

	public final UserEventRepository repository;
	public final String key;
	public final UserEventType type;
	public final ChanelType chanelType;
	public final UserEventModel model;

	public UserEventApplyFunction(final UserEventRepository repository,
								  final String key,
								  final UserEventType type,
								  final ChanelType chanelType,
								  final UserEventModel model) {
		this.repository = repository;
		this.key = key;
		this.type = type;
		this.chanelType = chanelType;
		this.model = model;
	}

	@Override
	public Object apply(Object o) {
		Boolean accepted = (Boolean) o;
		if (accepted) {
			return repository.createObservable(key, type, chanelType, model);
		}
		return io.reactivex.Completable.complete();
	}
}
