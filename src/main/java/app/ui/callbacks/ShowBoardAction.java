/*
 * Runnable that reveals a board's animation view by id. It finds the view holder, makes the view
 * visible, starts its animated image if one is loaded and fades it to full alpha.
 */
package app.ui.callbacks;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

import app.board.preview.CollectionAdapter.BoardViewHolder;

public final class ShowBoardAction implements Runnable {
  public final PersonalBoardsListFragment viewModel;
  public final String boardId;
@Override public final void run() {
  // A null holder, for example a board that is not bound on screen, makes this a no-op.
  final BoardViewHolder holder = viewModel.findViewHolderById(boardId);
  if(holder != null) {
    holder.animationView.setVisibility(View.VISIBLE);

    DraweeController controller = holder.animationView.getController();
    if(controller != null) {
      Animatable anim = ((AbstractDraweeController) controller).getAnimatable();
      if (anim != null) {
        anim.start();
      }
    }
    // A running view animation is cancelled first, so the 200 ms fade to alpha 1 starts from the
    // current alpha.
    holder.animationView.animate().cancel();
    holder.animationView.animate().alpha(1).setDuration(200).start();
  }
}
public ShowBoardAction(PersonalBoardsListFragment viewModel,String boardId){
  super();
  this.viewModel=viewModel;
  this.boardId=boardId;
}
}
