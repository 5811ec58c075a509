/*
 * Hosts the doctor's contact list by placing a MyContactsFragment into this screen's container
 * under the title 通讯录.
 */
package com.dortetec.agedhealth.doctor.contact;

import android.os.Bundle;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.fragment.MyContactsFragment;

/**
 * 通讯录: the doctor's friends.
 */
public class ContactListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setToolbarTitle("通讯录");
        // Adds the fragment only on a fresh start, because after a recreation the fragment manager
        // restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contact_list_container, new MyContactsFragment()).commit();
        }
    }
}
