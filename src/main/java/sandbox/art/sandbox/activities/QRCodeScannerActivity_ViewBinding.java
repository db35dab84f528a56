/*
 * Binds the scanner view and the info text of QRCodeScannerActivity from the given root view and
 * clears both again on unbind. The constructor throws, naming the field, if either id is missing
 * from the layout or its view has the wrong class.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import sandbox.art.sandboyksksb.R;

public class QRCodeScannerActivity_ViewBinding implements Unbinder {
    public QRCodeScannerActivity target;

    public QRCodeScannerActivity_ViewBinding(QRCodeScannerActivity target, View source) {
        this.target = target;
        target.scannerView = Utils.castView(Utils.findRequiredView(source, R.id.scanner_view, "field 'scannerView'"), R.id.scanner_view, "field 'scannerView'", ZBarScannerView.class);
        target.infoText = Utils.castView(Utils.findRequiredView(source, R.id.info_text, "field 'infoText'"), R.id.info_text, "field 'infoText'", TextView.class);
    }

    @Override
    public void unbind() {
        QRCodeScannerActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, so the binding may be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scannerView = null;
        target.infoText = null;
    }
}
