/*
 * Wraps a ProgressDialog that announces a scan of local data in a DialogFragment, which builds the
 * dialog afresh each time onCreateDialog runs.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MyProgressDialog extends DialogFragment {


    private ProgressDialog mProgress;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Scansione dei dati locali...");
        // Back can dismiss it, but touches outside cannot.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        return mProgress;

    }

}
