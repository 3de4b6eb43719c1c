/*
 * Contact screen with one button that opens the phone dialer on a fixed number. A tap checks the
 * CALL_PHONE permission: if it is granted the dialer opens at once, otherwise the permission is
 * requested with code 120 and onRequestPermissionsResult then dials or shows a failure toast.
 */
package com.eltevan.aft.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;

public class ContactUsFragment extends BaseFragment {
    private View ctxView;
    private Button contact;

    public ContactUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctxView = inflater.inflate(R.layout.contact_us_fragment, container, false);
        contact = (Button) ctxView.findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        return ctxView;
    }

    /**
     * Both branches below ask for CALL_PHONE with request code 120; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            dialNumber("4000000000");
        } else { //申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 120);
            } else {
                //向系统申请授权
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 120);
            }
        }
    }

    /**
     * Acts only on request code 120, the one used in checkPermission. A denial shows "请求权限失败"
     * (permission request failed).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 120) {
            if (permissions.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialNumber("4000000000");
            } else {
                toast("请求权限失败");
            }
        }
    }

    /**
     * ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in; the user still
     * places the call.
     */
    private void dialNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
}
