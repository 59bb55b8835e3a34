/*
 * Dialog fragment that shows a titled image in an alert dialog. newInstance stores the title and
 * bitmap in the arguments bundle, and onCreateDialog reads them back to fill the inflated layout.
 * onResume sets the window size once the dialog exists.
 */
package com.ixrivo.androidframe.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class ImageDialogFragment extends DialogFragment {

    public static ImageDialogFragment newInstance(String title, Bitmap image) {
        ImageDialogFragment frag = new ImageDialogFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        // Bitmap is Parcelable, so it can travel in the arguments and is restored with them when
        // the fragment is re-created.
        b.putParcelable("image", image);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is in pixels, and it is set here because the dialog and its window only exist
        // after onCreateDialog has run.
        getDialog().getWindow().setLayout(750, 600);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String title = getArguments().getString("title");
        Bitmap image = getArguments().getParcelable("image");
        View view = inflater.inflate(R.layout.image_dialog, null);
        // With a null image, the ImageView keeps whatever the image_dialog layout gives it.
        if (image != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setImageBitmap(image);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setView(view).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setCancelable(true).create();
    }
}
