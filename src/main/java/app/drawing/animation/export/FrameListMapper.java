package app.drawing.animation.export;

import g.c.v;

import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class FrameListMapper implements g.c.e0.e_2 {

	public static final FrameListMapper INSTANCE = new FrameListMapper();

	@Override
	public Object apply(Object o) {
		AnimatedFrameIndex index = (AnimatedFrameIndex) o;
		return v.m(index.getFrames());
	}
}
