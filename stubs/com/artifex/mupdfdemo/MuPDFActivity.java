/*
 * Stand-in for the MuPDF viewer SDK, written for this project: instead of rendering the PDF it
 * shows the path of the file it was opened with.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        TextView pathView = new TextView(this);
        pathView.setPadding(32, 32, 32, 32);
        pathView.setText(data == null ? "" : data.getPath());
        setContentView(pathView);
    }
}
