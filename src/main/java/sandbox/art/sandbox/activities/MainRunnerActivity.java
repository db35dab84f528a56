/*
 * Trampoline activity. It opens MainScreenActivity at once, passes on the THEME_RECREATE_BUNDLE
 * extra, and finishes itself with transitions set to none so no animation shows.
 */
package sandbox.art.sandbox.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainRunnerActivity extends AppCompatActivity {
  public static Bitmap cachedScreenshot;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = new Intent(this, MainScreenActivity.class);

    // When the launch intent has extras but no such bundle, null is passed on under the same key.
    if (getIntent().getExtras() != null) {
      Bundle recreateBundle = getIntent().getExtras().getBundle("THEME_RECREATE_BUNDLE");
      intent.putExtra("THEME_RECREATE_BUNDLE", recreateBundle);
    }

    this.startActivity(intent);
    this.overridePendingTransition(0, 0);
    supportFinishAfterTransition();
    overridePendingTransition(0, 0);
  }
}
