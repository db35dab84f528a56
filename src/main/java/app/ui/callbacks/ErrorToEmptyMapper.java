package app.ui.callbacks;

import androidx.annotation.NonNull;

/**
 * Stateless function that ignores its input and always yields an empty Maybe, so it can turn an
 * error into an empty stream.
 */
public final class ErrorToEmptyMapper implements io.reactivex.functions.Function
{
	public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper();

	@Override
	@NonNull
	public Object apply(@NonNull final Object error)
	{
		return io.reactivex.Maybe.empty();
	}
}
