/*
 * Runs the start screen. On API levels above 21 it asks for storage and audio permissions when any
 * is missing, and it wires buttons to rate, share and open MainActivity. The permission request
 * uses code 1 and a fixed order of three permissions, which onRequestPermissionsResult relies on
 * when reading grantResults. A back press is turned into a confirmation dialog, and the activity
 * finishes only when the user picks Yes.
 */
package com.weltalin.app2019.djmusicmixer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Home extends Activity  {
    ImageView rateButton, infoButton, shareButton, moreButton, playButton;
    TextView titleText;

    /**
     * Returns true when at least one of the three permissions is not granted yet.
     */
    private boolean hasMissingPermissions() {
        int writeStorageResult = ContextCompat.checkSelfPermission(Home.this, WRITE_EXTERNAL_STORAGE);
        int recordAudioResult = ContextCompat.checkSelfPermission(Home.this, RECORD_AUDIO);
        int readStorageResult = ContextCompat.checkSelfPermission(Home.this, READ_EXTERNAL_STORAGE);
        return writeStorageResult != PackageManager.PERMISSION_GRANTED || recordAudioResult != PackageManager.PERMISSION_GRANTED || readStorageResult != PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // The order here fixes the grantResults positions: 0 is write storage, 1 is record audio
        // and 2 is read storage.
        String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_EXTERNAL_STORAGE};
        // Request code 1 is the only case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // All three must be granted for the granted message. After the length check,
                // indexes 1 and 2 are read as well, so the result array is expected to hold all
                // three entries.
                boolean allGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED;

                String toastMessage = allGranted ? "Permission Granted." : "Permission Denied.";
                Toast.makeText(Home.this, toastMessage, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private void showExitDialog() {
        // Yes ends the activity through ExitListener; No only dismisses the dialog.
        new AlertDialog.Builder(Home.this).setTitle("Do you really want to shut down the app?").setPositiveButton("Yes", new ExitListener()).setNegativeButton("No", new CancelListener()).show();
    }

    private void shareApp() {
        // Sends a plain-text share with a subject and a store link as the body, through a chooser
        // so that the user picks the target app.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String sub = "The Best Dj Mixer, simple and cool!";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
        String body = "https://play.google.com/store/apps/details?id=com.example.sampleapp";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    private void showRateDialog() {
        // Both "Never" and "not now" just dismiss the dialog; only "Rate Now" opens the store page
        // with ACTION_VIEW.
        new AlertDialog.Builder(Home.this).setTitle("Do you want to rate this application?").setPositiveButton("Never", new NeverRateListener()).setNegativeButton("not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleapp")));
            }
        }).show();
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behavior; the activity stays open unless Yes is chosen.
        showExitDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_home);
        // Build.VERSION_CODES.LOLLIPOP is API 21, so this runs only on API 22 and up. The request
        // is made whenever hasMissingPermissions returns true, meaning any of the three is not
        // granted.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (hasMissingPermissions()) {
                requestPermissions();
            }
        }

        // Only the rate, share and play buttons get listeners below; titleText is set to the app
        // name.
        rateButton = findViewById(R.id.btnrate);
        infoButton = findViewById(R.id.btninfo);
        shareButton = findViewById(R.id.btnshare);
        moreButton = findViewById(R.id.btnmore);
        playButton = findViewById(R.id.btnplayhome);
        titleText = findViewById(R.id.txtJudul);
        titleText.setText(R.string.app_name);

        rateButton.setOnClickListener(new RateListener());
        shareButton.setOnClickListener(new ShareListener());
        playButton.setOnClickListener(new PlayListener());
    }



    class RateListener implements View.OnClickListener {
        public void onClick(View v) {
            showRateDialog();
        }
    }

    class ShareListener implements View.OnClickListener {
        public void onClick(View v) {
            shareApp();
        }
    }
    class PlayListener implements View.OnClickListener {
        public void onClick(View v) {
            // Starts MainActivity without calling finish, so Home stays on the back stack.
            startActivity(new Intent(Home.this, MainActivity.class));
        }
    }

    class NeverRateListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    class ExitListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
    class CancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
