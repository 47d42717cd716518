/*
 * Exit confirmation screen. Yes closes the app's activity stack. No or back returns to a fresh
 * home screen. The rate row opens this app's Play Store page.
 */
package com.veltavel.villagemap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class New_ExitActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView txtYes;
    public TextView txtNo;
    public LinearLayout llRateUs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_exit);
        this.txtYes = findViewById(R.id.txtYes);
        this.txtYes.setOnClickListener(this);
        this.txtNo = findViewById(R.id.txtNo);
        this.txtNo.setOnClickListener(this);
        this.llRateUs = findViewById(R.id.llRateUs);
        this.llRateUs.setOnClickListener(this);
       }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtYes) {
            // finishAffinity finishes this activity and every activity below it in the task that
            // shares its affinity, so no screen of the app stays open.
            finishAffinity();
        } else if (v.getId() == R.id.txtNo) {
            // A new home screen has to be started before this one finishes, because the home
            // screen finished itself when it opened this one.
            startActivity(new Intent(this, New_Third_Activity.class));
            finish();
        } else if (v.getId() == R.id.llRateUs) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like No: it starts a fresh home screen and then finishes this one.
        startActivity(new Intent(this, New_Third_Activity.class));
        finish();
    }
}
