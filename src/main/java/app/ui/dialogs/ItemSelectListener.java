/*
 * Resolves a tapped row of ItemListDialog back to its BoardAction by name and executes it.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.Objects;

import app.board.actions.BoardAction;

public final class ItemSelectListener implements DialogInterface.OnClickListener {

  public final ItemListDialog owner;
  public final ArrayAdapter adapter;

  /** Constructs the instance. */
  public ItemSelectListener(ItemListDialog owner, ArrayAdapter adapter) {
    this.owner = owner;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ItemListDialog owner = this.owner;
    ArrayAdapter adapter = this.adapter;
    Objects.requireNonNull(owner);

    String selectedItemText = (String) adapter.getItem(which);

    // Find the corresponding action & execute it.
    for (BoardAction item : owner.items) {
      if (Objects.equals(item.getName(), selectedItemText)) {
        item.execute();
        break;
      }
    }
  }
}
