/*
 * Base for game actions: each keeps the board fragment it was built with and acts on it in
 * execute.
 */
package app.game.action;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

// 游戏动作抽象类
public abstract class GameAction {
    public ServerBoardGameFragment fragment;

    public GameAction(ServerBoardGameFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void execute();
}
