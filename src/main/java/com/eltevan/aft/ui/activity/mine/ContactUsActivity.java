/*
 * Offers a contact button that opens the phone dialer with a fixed service number. A tap first
 * checks the CALL_PHONE permission: if it is granted the dialer opens at once, otherwise the
 * permission is requested under code 120, and onRequestPermissionsResult opens the dialer unless
 * the result for that code is a denial.
 */
package com.eltevan.aft.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

/** 
 * @desription 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    private Button contact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_contact_us);
        initTitleBar();
        contact=(Button)findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            dialNumber("4001234567");
        }else {
            // Both branches make the same request, so whether a rationale would be shown does not
            // change the behaviour; the outcome arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(ContactUsActivity.this,new String[]{Manifest.permission.CALL_PHONE},120);
            }else {
                ActivityCompat.requestPermissions(ContactUsActivity.this,new String[]{Manifest.permission.CALL_PHONE},120);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode ==120) {
            // Only the first grant result is read, since a single permission was requested; a
            // denial shows a failure toast instead of dialing.
            if (permissions.length !=0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast("请求权限失败");
            }else  {
                dialNumber("4001234567");
            }
        }
    }
    private void dialNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in from the tel: URI, and the user
        // still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }
}
