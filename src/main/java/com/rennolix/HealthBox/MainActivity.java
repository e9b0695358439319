/*
 * Hosts the main screen, a row of five tab views whose clicks each put a newly built page fragment
 * into the container and mark only the tapped tab as selected. onCreate publishes the activity in
 * Constant.instance, wires the tabs, opens the doctor tab, and then binds a ConnectStubImp.
 * onDestroy unbinds that same stub.
 */
package com.rennolix.HealthBox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennolix.HealthBox.fragment.DoctorFragment;
import com.rennolix.HealthBox.fragment.DocumentFragment;
import com.rennolix.HealthBox.fragment.MySpaceFragment;
import com.rennolix.HealthBox.fragment.ReviewFragment;
import com.rennolix.HealthBox.fragment.SupermarketFragment;
import com.rennolix.HealthBox.stub.ConnectStubImp;

/**
 * The main page: five tabs, each replacing the container with its web page fragment. While it
 * lives, it stays bound to ConnectionService.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_doctor, R.id.tab_document, R.id.tab_review,
            R.id.tab_supermarket, R.id.tab_myspace};

    private ConnectStubImp mConnectStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constant.instance = this;
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // Passing the doctor tab's view to onClick shows the first page and sets the tab selection
        // exactly as a tap would.
        onClick(findViewById(R.id.tab_doctor));
        mConnectStub = new ConnectStubImp(this) {
        };
        mConnectStub.bind();
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.tab_document:
                fragment = new DocumentFragment();
                break;
            case R.id.tab_review:
                fragment = new ReviewFragment();
                break;
            case R.id.tab_supermarket:
                fragment = new SupermarketFragment();
                break;
            case R.id.tab_myspace:
                fragment = new MySpaceFragment();
                break;
            // Any id not listed above, including tab_doctor, lands here, so the doctor page is
            // also the fallback.
            default:
                fragment = new DoctorFragment();
                break;
        }
        // Every tab's selected state is rewritten on each click, so only the clicked tab ends up
        // selected.
        for (int tab : TABS) {
            findViewById(tab).setSelected(tab == v.getId());
        }
        // replace drops whatever fragment the container held, so each tap builds a fresh page that
        // loads its URL again.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Unbinding here pairs with the bind in onCreate, so the service connection does not
        // outlive the activity.
        mConnectStub.unbind();
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
