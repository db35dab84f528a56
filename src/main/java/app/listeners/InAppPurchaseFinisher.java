/*
 * Closes the purchase screen after a purchase completes. It hides the loader, copies the target
 * board and sound ids from the launching intent into the result, and records board or preset stats
 * events. It then attaches the purchase model, refreshes the account through the receipt store,
 * and logs an analytics "purchase" event. Finally it returns RESULT_OK and finishes with a fade.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.boards.AccountStore;
import app.image.AppUtils;
import app.stats.StatsManager;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.stats.BoardEvent;
import sandbox.art.sandbox.stats.PresetEvent;
import sandbox.art.sandboyksksb.R;

public final class InAppPurchaseFinisher implements Runnable {
  public final InAppActivity owner;

  public InAppPurchaseFinisher(InAppActivity owner) {
    this.owner = owner;
  }

  @Override public final void run() {
    InAppActivity host = owner;
    host.loadingIndicator.hide();
    Intent result = new Intent();
    String boardId = host.getIntent().getStringExtra("target_board_id");
    if (boardId != null) {
      result.putExtra("target_board_id", boardId);
      StatsManager.addBoardEvent(boardId, BoardEvent.ACTION.PURCHASED_BY_BOARD);
    }
    // The preset id only feeds a stats event; unlike the board and sound ids, it is not copied
    // into the result intent.
    String presetId = host.getIntent().getStringExtra("target_filter_id");
    if (presetId != null) {
      StatsManager.addPresetEvent(presetId, PresetEvent.ACTION.PRESET_PURCHASED);
    }
    String soundId = host.getIntent().getStringExtra("target_sound_id");
    if (soundId != null) {
      result.putExtra("target_sound_id", soundId);
    }
    result.putExtra("PURCHASE_MODEL", host.purchaseEvent);
    AccountStore store = AppUtils.getReceiptStore(host.getApplicationContext());
    store.getAccountOrFetch(new AccountSubscriptionCallback(store));
    final FirebaseAnalytics analytics = host.analytics;
    if (analytics != null) {
      Bundle payload = new Bundle();
      analytics.logEvent("purchase", payload);
    }
    AppUtils.onPurchaseFinished();
    AppUtils.trackPurchase();
    // setResult comes before finish so the caller receives RESULT_OK together with these extras.
    host.setResult(Activity.RESULT_OK, result);
    host.finish();
    host.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
  }
}
