package app.ui.callbacks;

import androidx.annotation.NonNull;

/**
 * Maps any error to the same fixed value and discards the error.
 */
public final class ErrorToEmptyMapper implements g.c.e0.e_2
{
	public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper();

	@Override
	@NonNull
	public Object apply(@NonNull final Object error)
	{
		return g.c.f0.e.c.b_2.a;
	}
}
