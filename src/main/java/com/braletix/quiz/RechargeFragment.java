/*
 * Lets the user redeem the amount collected from play as a one-time mobile recharge. onCreateView
 * registers the fragment as the activity's back listener, wires the spinner and click targets
 * through init, and shows a dialog at once if the stored amount is out of range. The spinner
 * callback and plan radio clicks fill the operator and plan fields. A tap on the recharge view
 * reads the phone number and checks every field, and doRecharge then logs the request as an
 * analytics event and zeroes the amount. Every exit goes through moveToHomeScreen.
 */
package com.braletix.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braletix.common.CommonUtil;
import com.braletix.util.StorageHandler;
import com.braletix.util.TrackerUtil;

public class RechargeFragment extends Fragment implements View.OnClickListener,
        BackListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Filled only when the recharge view is tapped, from the phone number field.
     */
    private String phoneNumber = null;
    private String operator = null;
    /**
     * Set by the radio clicks; both stay false until a plan is tapped, and validateContent rejects
     * that state.
     */
    private boolean isPrePaid = false;
    private boolean isPostPaid = false;

    public RechargeFragment() {
    }

    private void init(View view) {
        // Read from StorageHandler's in-memory copy, which holds the stored value only after
        // StorageHandler.init has run.
        float amount = StorageHandler.getAmount();
        TextView amountView = (TextView) view.findViewById(R.id.amount);
        amountView.setText(String.valueOf(amount));

        Spinner spinner = (Spinner) view.findViewById(R.id.operator_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.operators, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setOnItemSelectedListener(this);
        spinner.setAdapter(adapter);

        LinearLayout recharge = (LinearLayout) view.findViewById(R.id.recharge);
        recharge.setOnClickListener(this);

        View layout = view.findViewById(R.id.pre_paid);
        layout.setOnClickListener(this);

        layout = view.findViewById(R.id.post_paid);
        layout.setOnClickListener(this);

    }

    private void onRechargeClick() {
        EditText editText = (EditText) getView().findViewById(R.id.phone_number_edit);
        phoneNumber = editText.getText().toString();

        if (validateContent()) {
            doRecharge();
        } else {
            Toast.makeText(getActivity(), R.string.provide_complete_info, Toast.LENGTH_SHORT).show();
        }
    }

    private void doRecharge() {
        float amount = StorageHandler.getAmount();
        // After the first successful recharge this branch is skipped, so later taps neither
        // recharge nor show a dialog.
        if (!StorageHandler.isRechargedOnce()) {
            if (validAmount(amount)) {
                StorageHandler.saveRechargedOnce(getActivity(), true);

                // The action carries the device identifiers, and the label carries phone, operator
                // and plan, with anything not post-paid reported as "Pre Paid". The value is the
                // amount cast to long, so 123.75 is sent as 123.
                TrackerUtil.trackEventHit("Recharge",
                        CommonUtil.getImeiid(getActivity()) + " : " + CommonUtil.getAndroidID(getActivity()),
                        phoneNumber + " : " + operator + " : " + (isPostPaid ? "Post Paid" : "Pre Paid"),
                        (long) amount);

                // Zeroing the amount means a later visit to this screen finds it below
                // RECHARGE_LOWER_LIMIT and shows the play dialog.
                StorageHandler.saveAmount(getActivity(), 0);

                Toast.makeText(getActivity(), R.string.recharge_success_message, Toast.LENGTH_SHORT).show();
                moveToHomeScreen();
            } else {
                showDialogToPlay();
            }
        }
    }

    /**
     * Both limits are inclusive: 100 and 150 pass, while 99.95 and 150.05 fail.
     */
    private boolean validAmount(float amount) {
        return amount >= StorageHandler.RECHARGE_LOWER_LIMIT &&
                amount <= StorageHandler.RECHARGE_UPPER_LIMIT;
    }

    /**
     * Reads the amount itself and is called both on entry and after a failed recharge; with an
     * amount in range it shows nothing.
     */
    private void showDialogToPlay() {
        float amount = StorageHandler.getAmount();
        if (!validAmount(amount)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // set title
            alertDialogBuilder.setTitle(getString(R.string.collect_enough_amount_message));
            // set positive button
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    moveToHomeScreen();
                }
            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    }

    private boolean validateContent() {
        // Only the length of the number is checked: any ten or more characters pass, and a
        // nine-character entry fails. The operator must be a non-empty string set by the spinner
        // callback.
        if (phoneNumber != null && phoneNumber.length() >= 10 &&
                operator != null && operator.length() > 0 && (isPrePaid || isPostPaid)) {
            return true;
        }
        return false;
    }

    private void moveBack() {
        moveToHomeScreen();
    }

    /**
     * Clears the activity's back listener before the replace, so back presses no longer reach this
     * fragment once MainActivityFragment takes its place.
     */
    private void moveToHomeScreen() {
        ((MainActivity) getActivity()).setBackListener(null);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is not added to the back stack, so back from the home screen does not
        // return here.
        transaction.replace(R.id.sample_content_fragment, new MainActivityFragment());
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setBackListener(this);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        init(view);
        showDialogToPlay();
        TrackerUtil.trackScreen("Recharge Screen");
        return view;
    }

    /**
     * Each plan's click sets its own flag and clears the other, so the plan tapped last is the one
     * that doRecharge reports.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.recharge) {
            onRechargeClick();
        } else if (id == R.id.pre_paid) {
            // The pre_paid and post_paid views are cast to RadioButton, so those layout entries
            // must be RadioButtons or the cast throws.
            boolean checked = ((RadioButton) view).isChecked();
            if (checked) {
                isPrePaid = true;
                isPostPaid = false;
            }
        } else if (id == R.id.post_paid) {
            boolean checked = ((RadioButton) view).isChecked();
            if (checked) {
                isPostPaid = true;
                isPrePaid = false;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the text of the chosen entry; validateContent needs it to be non-empty.
        operator = (String) adapterView.getItemAtPosition(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean handleBackPressed() {
        // Back always leads to the home screen, the same as the dialog's OK button.
        moveBack();
        return true;
    }

}
