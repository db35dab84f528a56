package sandbox.art.sandbox.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import app.listeners.BaseActivity;
import app.listeners.FadeInRunnable;
import app.listeners.QrScannerSetupTask;

import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

/**
 * Reads a QR code with the camera. With the "SYNC_CONTENT" extra it returns a content transfer id
 * under "TRANSFER_ID"; otherwise (family mode) it returns a family member's JSON under "member".
 */
public class QRCodeScannerActivity extends BaseActivity implements ZBarScannerView.ResultHandler {

    @BindView(R.id.scanner_view) public ZBarScannerView scannerView;
    @BindView(R.id.info_text) public TextView infoText;

    public boolean familyMode;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
        ButterKnife.bind(this);

        familyMode = !getIntent().getBooleanExtra("SYNC_CONTENT", false);
        scannerView.setFormats(Collections.singletonList(BarcodeFormat.QRCODE));
        // FadeInRunnable brings the camera view in once it runs.
        scannerView.setAlpha(0F);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted camera starts in onResume, which follows; without it there is nothing to scan.
        if (requestCode == 400 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    public final void startScanner() {
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        handler.post(new QrScannerSetupTask(this, this));
        handler.postDelayed(new FadeInRunnable(this), 300L);
    }

    @Override
    public void handleResult(Result result) {
        String contents = result.getContents();
        // A family code must hold a member; anything else is shown as an error and scanning goes
        // on after 2 s.
        boolean valid = familyMode ? Account.FamilyMember.memberFromString(contents) != null : !TextUtils.isEmpty(contents);
        if (!valid) {
            infoText.setText(getString(R.string.default_error_text));
            infoText.setTextColor(Color.RED);
            handler.postDelayed(new QrScannerSetupTask(this, this), 2000L);
            return;
        }

        Intent data = new Intent();
        data.putExtra(familyMode ? "member" : "TRANSFER_ID", contents);
        setResult(RESULT_OK, data);
        finish();
    }
}
