/*
 * Reuses the barcode scanner's CaptureActivity unchanged, under the app's own activity class.
 */
package com.quavitec.motakamelinventory.Utilities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {

}
